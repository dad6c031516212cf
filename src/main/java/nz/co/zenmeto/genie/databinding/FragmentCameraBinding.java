/*
 * Exposes the camera fragment layout's overlay view and texture view as final typed fields, along
 * with the ways to get the binding. A caller can inflate the layout fresh, optionally into a
 * parent, or wrap a view already inflated from it. The short overloads supply DataBindingUtil's
 * default component and delegate to the deprecated overloads, which name the layout resource.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.canvas.CameraOverlayView;
import nz.co.zenmeto.genie.view.texture.AutoFitTextureView;

public abstract class FragmentCameraBinding extends ViewDataBinding {
  public final CameraOverlayView fragmentCameraOverlay;

  public final AutoFitTextureView fragmentCameraTextureView;

  /**
   * Called by the concrete subclass with the two views it found; neither field changes afterwards.
   */
  protected FragmentCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CameraOverlayView fragmentCameraOverlay, AutoFitTextureView fragmentCameraTextureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentCameraOverlay = fragmentCameraOverlay;
    this.fragmentCameraTextureView = fragmentCameraTextureView;
  }

  public static FragmentCameraBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot decides whether the inflated tree is added to root or only sized by it.
    return (FragmentCameraBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, component);
  }

  public static FragmentCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned tree is detached.
    return (FragmentCameraBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_camera, null, false, component);
  }

  public static FragmentCameraBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraBinding bind(View view, Object component) {
    // Wraps an existing view of the camera layout instead of inflating a new one.
    return (FragmentCameraBinding)bind(component, view, R.layout.fragment_camera);
  }
}
