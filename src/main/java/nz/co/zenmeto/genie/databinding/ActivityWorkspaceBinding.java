/*
 * Gives the workspace layout's main content container and its six navigation buttons as final
 * typed fields, along with the ways to get the binding. A caller can inflate the layout fresh,
 * optionally into a parent, or bind to a view already inflated from it. The short overloads supply
 * the default component from DataBindingUtil and delegate to the deprecated overloads that take a
 * component. Those deprecated overloads are the only places that name the layout resource. The
 * concrete subclass locates the views and passes them to the constructor.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;

public abstract class ActivityWorkspaceBinding extends ViewDataBinding {
  public final LinearLayout mainContent;

  public final TypefaceButton workspaceActivityAdvancedSetup;

  public final TypefaceButton workspaceActivityGallery;

  public final TypefaceButton workspaceActivityHome;

  public final TypefaceButton workspaceActivityLiveDrive;

  public final TypefaceButton workspaceActivityLiveView;

  public final TypefaceButton workspaceActivitySettings;

  /**
   * Receives the views the subclass found; each field is assigned once and stays fixed for the
   * binding's life.
   */
  protected ActivityWorkspaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainContent, TypefaceButton workspaceActivityAdvancedSetup,
      TypefaceButton workspaceActivityGallery, TypefaceButton workspaceActivityHome,
      TypefaceButton workspaceActivityLiveDrive, TypefaceButton workspaceActivityLiveView,
      TypefaceButton workspaceActivitySettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContent = mainContent;
    this.workspaceActivityAdvancedSetup = workspaceActivityAdvancedSetup;
    this.workspaceActivityGallery = workspaceActivityGallery;
    this.workspaceActivityHome = workspaceActivityHome;
    this.workspaceActivityLiveDrive = workspaceActivityLiveDrive;
    this.workspaceActivityLiveView = workspaceActivityLiveView;
    this.workspaceActivitySettings = workspaceActivitySettings;
  }

  public static ActivityWorkspaceBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component before delegating.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkspaceBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the workspace layout; with attachToRoot false, root only lends layout parameters
    // and the tree is returned unattached.
    return (ActivityWorkspaceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_workspace, root, attachToRoot, component);
  }

  public static ActivityWorkspaceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkspaceBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent, so the new tree gets no parent layout parameters and is not attached.
    return (ActivityWorkspaceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_workspace, null, false, component);
  }

  public static ActivityWorkspaceBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkspaceBinding bind(View view, Object component) {
    // Wraps a view already inflated from the workspace layout instead of creating one.
    return (ActivityWorkspaceBinding)bind(component, view, R.layout.activity_workspace);
  }
}
