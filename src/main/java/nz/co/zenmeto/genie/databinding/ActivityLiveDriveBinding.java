/*
 * Holds five views of the activity_live_drive layout as final fields: two JoystickCrossHairsView
 * instances, the axis RecyclerView, an ImageView and a Space. Instances come from the inflate
 * overloads, which build the tree, or from bind, which wraps an existing tree. Each overload
 * resolves through ViewDataBinding, and the subclass supplies the located views to the protected
 * constructor.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;

public abstract class ActivityLiveDriveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityLiveDriveAdvancedSettings;

  @NonNull
  public final RecyclerView activityLiveDriveAxisRecyclerView;

  @NonNull
  public final JoystickCrossHairsView activityLiveDriveLeftStick;

  @NonNull
  public final JoystickCrossHairsView activityLiveDriveRightStick;

  @NonNull
  public final Space activityLiveDriveSpacer;

  /**
   * Parameter order must line up with the subclass's arguments. The two JoystickCrossHairsView
   * parameters share a type, so swapping left and right would compile yet bind the wrong sticks.
   */
  protected ActivityLiveDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityLiveDriveAdvancedSettings, RecyclerView activityLiveDriveAxisRecyclerView,
      JoystickCrossHairsView activityLiveDriveLeftStick,
      JoystickCrossHairsView activityLiveDriveRightStick, Space activityLiveDriveSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLiveDriveAdvancedSettings = activityLiveDriveAdvancedSettings;
    this.activityLiveDriveAxisRecyclerView = activityLiveDriveAxisRecyclerView;
    this.activityLiveDriveLeftStick = activityLiveDriveLeftStick;
    this.activityLiveDriveRightStick = activityLiveDriveRightStick;
    this.activityLiveDriveSpacer = activityLiveDriveSpacer;
  }

  @NonNull
  public static ActivityLiveDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, through the deprecated overload with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLiveDriveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_drive, null, false, component);
  }

  @NonNull
  public static ActivityLiveDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument overload with the default component; with attachToRoot false,
    // root only supplies LayoutParams.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLiveDriveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_drive, root, attachToRoot, component);
  }

  public static ActivityLiveDriveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveDriveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id, since ViewDataBinding returns the binding for
    // activity_live_drive.
    return (ActivityLiveDriveBinding)bind(component, view, R.layout.activity_live_drive);
  }
}
