/*
 * Exposes three views of the activity_live_drive_setting layout as final fields: a
 * SwipePickerView, a SingleValuePicker and the LinearLayout container. Callers obtain an instance
 * by inflating the layout with an inflate overload or by wrapping an existing tree with bind. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call into ViewDataBinding.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;

public abstract class ActivityLiveDriveSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwipePickerView liveDriveSettingSwipePickerView;

  @NonNull
  public final SingleValuePicker liveDriveSettingValuePickerView;

  @NonNull
  public final LinearLayout viewholderLiveDriveSettingContainer;

  /**
   * Fields are set once here from views the subclass located, and _localFieldCount goes straight
   * to ViewDataBinding.
   */
  protected ActivityLiveDriveSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwipePickerView liveDriveSettingSwipePickerView,
      SingleValuePicker liveDriveSettingValuePickerView,
      LinearLayout viewholderLiveDriveSettingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveDriveSettingSwipePickerView = liveDriveSettingSwipePickerView;
    this.liveDriveSettingValuePickerView = liveDriveSettingValuePickerView;
    this.viewholderLiveDriveSettingContainer = viewholderLiveDriveSettingContainer;
  }

  @NonNull
  public static ActivityLiveDriveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveDriveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned root is detached, and its layout
    // parameters are not resolved against a parent.
    return (ActivityLiveDriveSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_drive_setting, null, false, component);
  }

  @NonNull
  public static ActivityLiveDriveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveDriveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root before the binding is returned.
    return (ActivityLiveDriveSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_drive_setting, root, attachToRoot, component);
  }

  public static ActivityLiveDriveSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveDriveSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a tree inflated from activity_live_drive_setting, and the cast assumes
    // ViewDataBinding returns the binding for that layout.
    return (ActivityLiveDriveSettingBinding)bind(component, view, R.layout.activity_live_drive_setting);
  }
}
