/*
 * Holds the typed handles for the single-axis screen. These are twelve views: time, ease, value
 * and swipe pickers, four axis control widgets, and the containers around them. The abstract class
 * only stores references and offers factory methods, while a concrete subclass supplies the views
 * through the protected constructor. Every inflate and bind overload resolves to the library with
 * the activity_single_axis layout and uses the default component when none is given. The left
 * parameters container also hosts an included layout, whose binding the subclass keeps privately
 * rather than exposing it here.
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

import nz.co.zenmeto.genie.view.control.FullCircularRingView;
import nz.co.zenmeto.genie.view.control.PanningCircularControlView;
import nz.co.zenmeto.genie.view.control.TiltingControlView;
import nz.co.zenmeto.genie.view.control.TurntableControlView;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.EaseValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;

public abstract class ActivitySingleAxisBinding extends ViewDataBinding {
  @NonNull
  public final TimeValuePicker axisTimePicker;

  @NonNull
  public final EaseValuePicker easeValuePickerView;

  @NonNull
  public final SwipePickerView keyFrameIconPickerView;

  @NonNull
  public final SingleValuePicker keyFrameSingleValuePickerView;

  /**
   * Hosts the included simple_setup_left_parameters layout. Its nested binding is not a public
   * field, so callers reach only this container.
   */
  @NonNull
  public final FrameLayout leftParametersContainer;

  @NonNull
  public final FrameLayout rightParametersContainer;

  /**
   * Typed as a plain View, so callers can only use View methods on it unless they cast.
   */
  @NonNull
  public final View simpleSetupBottomControls;

  @NonNull
  public final FullCircularRingView singleAxisCameraWidget;

  @NonNull
  public final FrameLayout singleAxisContainer;

  @NonNull
  public final PanningCircularControlView singleAxisPanningWidget;

  @NonNull
  public final TiltingControlView singleAxisTiltingWidget;

  @NonNull
  public final TurntableControlView singleAxisTurntableWidget;

  /**
   * Arguments follow alphabetical field-name order rather than layout position, so a subclass must
   * pass each view in exactly this order. Two FrameLayout slots sit next to each other, and
   * swapping them would not be caught by the types.
   */
  protected ActivitySingleAxisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimeValuePicker axisTimePicker, EaseValuePicker easeValuePickerView,
      SwipePickerView keyFrameIconPickerView, SingleValuePicker keyFrameSingleValuePickerView,
      FrameLayout leftParametersContainer, FrameLayout rightParametersContainer,
      View simpleSetupBottomControls, FullCircularRingView singleAxisCameraWidget,
      FrameLayout singleAxisContainer, PanningCircularControlView singleAxisPanningWidget,
      TiltingControlView singleAxisTiltingWidget, TurntableControlView singleAxisTurntableWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.axisTimePicker = axisTimePicker;
    this.easeValuePickerView = easeValuePickerView;
    this.keyFrameIconPickerView = keyFrameIconPickerView;
    this.keyFrameSingleValuePickerView = keyFrameSingleValuePickerView;
    this.leftParametersContainer = leftParametersContainer;
    this.rightParametersContainer = rightParametersContainer;
    this.simpleSetupBottomControls = simpleSetupBottomControls;
    this.singleAxisCameraWidget = singleAxisCameraWidget;
    this.singleAxisContainer = singleAxisContainer;
    this.singleAxisPanningWidget = singleAxisPanningWidget;
    this.singleAxisTiltingWidget = singleAxisTiltingWidget;
    this.singleAxisTurntableWidget = singleAxisTurntableWidget;
  }

  @NonNull
  public static ActivitySingleAxisBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with the default component, which inflates without a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySingleAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the inflated tree is added to that parent. With
    // false, the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySingleAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySingleAxisBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_single_axis, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySingleAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the binding's root view itself.
    return ViewDataBinding.<ActivitySingleAxisBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_single_axis, null, false, component);
  }

  public static ActivitySingleAxisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySingleAxisBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library return the binding for a view already inflated from
    // activity_single_axis before the cast.
    return (ActivitySingleAxisBinding)bind(component, view, nz.co.zenmeto.genie.R.layout.activity_single_axis);
  }
}
