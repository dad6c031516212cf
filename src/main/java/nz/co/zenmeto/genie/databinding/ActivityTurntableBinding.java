/*
 * Declares typed handles for the turntable layout: a time picker, a swipe value picker, the axis
 * container and the turntable control widget. This abstract class only stores the four references,
 * and a concrete subclass supplies the views through the protected constructor. The inflate and
 * bind overloads route to the library with the activity_turntable layout. They fall back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.view.control.TurntableControlView;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;

public abstract class ActivityTurntableBinding extends ViewDataBinding {
  @NonNull
  public final TimeValuePicker axisTimePicker;

  @NonNull
  public final SwipePickerView axisValuePicker;

  @NonNull
  public final FrameLayout singleAxisContainer;

  @NonNull
  public final TurntableControlView turntableWidget;

  /**
   * Arguments follow field-name order, and each must be the view of that type from the
   * activity_turntable tree, since the fields are final and set only here.
   */
  protected ActivityTurntableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimeValuePicker axisTimePicker, SwipePickerView axisValuePicker,
      FrameLayout singleAxisContainer, TurntableControlView turntableWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.axisTimePicker = axisTimePicker;
    this.axisValuePicker = axisValuePicker;
    this.singleAxisContainer = singleAxisContainer;
    this.turntableWidget = turntableWidget;
  }

  @NonNull
  public static ActivityTurntableBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component and inflates with no parent, so the caller attaches the root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTurntableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form adds the default component and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTurntableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_turntable into root when attachToRoot is true, and returns the binding for
    // the new tree.
    return ViewDataBinding.<ActivityTurntableBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_turntable, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTurntableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTurntableBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_turntable, null, false, component);
  }

  public static ActivityTurntableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTurntableBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding that matches the activity_turntable
    // layout id.
    return (ActivityTurntableBinding)bind(component, view, nz.co.zenmeto.genie.R.layout.activity_turntable);
  }
}
