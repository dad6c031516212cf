/*
 * Exposes the views of the activity_keyframing layout as final fields, so callers reach them
 * without repeated lookups. A binding comes from one of the static inflate overloads, which build
 * the view tree, or from bind, which wraps a tree that already exists. Each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart,
 * and those call into ViewDataBinding. ActivityKeyframingBindingImpl fills the fields by passing
 * each located view into the protected constructor. The fields are assigned once there and never
 * reassigned, so a binding stays tied to one view tree.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;
import nz.co.zenmeto.genie.view.chart.Scrubber;
import nz.co.zenmeto.genie.view.error.ErrorView;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.time.TimeValuePicker;
import nz.co.zenmeto.genie.view.picker.value.EaseValuePicker;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.genie.view.slider.EaseInOutSliderView;
import nz.co.zenmeto.genie.view.slider.SyrpSingleSliderView;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;
import nz.co.zenmeto.genie.view.texture.AutoFitTextureView;

public abstract class ActivityKeyframingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView advancedKeyframeManualShutterButton;

  @NonNull
  public final ImageView advancedKeyframePlayPreviewButton;

  @NonNull
  public final ImageView advancedKeyframeRecordButton;

  @NonNull
  public final ImageView advancedKeyframeReturnHome;

  @NonNull
  public final ImageView advancedKeyframeReturnOnCurve;

  @NonNull
  public final LinearLayout advancedKeyframeRightSideLayout;

  @NonNull
  public final ImageView advancedKeyframeStopButton;

  @NonNull
  public final KeyFrameChart allAxisChart;

  @NonNull
  public final FrameLayout allAxisChartParentLayout;

  @NonNull
  public final ImageView axisAdjustmentAxesConfigure;

  @NonNull
  public final RecyclerView axisAdjustmentRecycleView;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final EaseInOutSliderView keyFrameEaseInOutSliderView;

  @NonNull
  public final SyrpSingleSliderView keyFrameEaseOutSliderView;

  @NonNull
  public final EaseValuePicker keyFrameEaseValuePickerView;

  @NonNull
  public final ErrorView keyFrameErrorView;

  @NonNull
  public final SwipePickerView keyFrameIconPickerView;

  @NonNull
  public final SingleValuePicker keyFrameSingleValuePickerView;

  @NonNull
  public final TimeValuePicker keyFrameTimePickerView;

  /**
   * Typed as plain View, so callers get no subtype-specific methods here without a cast.
   */
  @NonNull
  public final View keyFrameTourguideView;

  @NonNull
  public final AutoFitTextureView keyframeCameraCaptureTextureView;

  @NonNull
  public final TypefaceTextView keyframeChartNoDevicesConnectedText;

  @NonNull
  public final Scrubber keyframeCurrentFrameScrubber;

  @NonNull
  public final FrameLayout keyframeRootView;

  @NonNull
  public final Scrubber keyframeUserFrameScrubber;

  @NonNull
  public final ImageView workspaceButton;

  /**
   * Receives every view already located and cast by the subclass. The parameter order must match
   * the order of the arguments the subclass passes, because many parameters share a type: nine are
   * ImageView, two are Scrubber and two are FrameLayout. A swapped pair would still compile but
   * would bind the wrong views.
   */
  protected ActivityKeyframingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView advancedKeyframeManualShutterButton, ImageView advancedKeyframePlayPreviewButton,
      ImageView advancedKeyframeRecordButton, ImageView advancedKeyframeReturnHome,
      ImageView advancedKeyframeReturnOnCurve, LinearLayout advancedKeyframeRightSideLayout,
      ImageView advancedKeyframeStopButton, KeyFrameChart allAxisChart,
      FrameLayout allAxisChartParentLayout, ImageView axisAdjustmentAxesConfigure,
      RecyclerView axisAdjustmentRecycleView, ImageView cameraButton,
      EaseInOutSliderView keyFrameEaseInOutSliderView,
      SyrpSingleSliderView keyFrameEaseOutSliderView,
      EaseValuePicker keyFrameEaseValuePickerView, ErrorView keyFrameErrorView,
      SwipePickerView keyFrameIconPickerView, SingleValuePicker keyFrameSingleValuePickerView,
      TimeValuePicker keyFrameTimePickerView, View keyFrameTourguideView,
      AutoFitTextureView keyframeCameraCaptureTextureView,
      TypefaceTextView keyframeChartNoDevicesConnectedText, Scrubber keyframeCurrentFrameScrubber,
      FrameLayout keyframeRootView, Scrubber keyframeUserFrameScrubber, ImageView workspaceButton) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedKeyframeManualShutterButton = advancedKeyframeManualShutterButton;
    this.advancedKeyframePlayPreviewButton = advancedKeyframePlayPreviewButton;
    this.advancedKeyframeRecordButton = advancedKeyframeRecordButton;
    this.advancedKeyframeReturnHome = advancedKeyframeReturnHome;
    this.advancedKeyframeReturnOnCurve = advancedKeyframeReturnOnCurve;
    this.advancedKeyframeRightSideLayout = advancedKeyframeRightSideLayout;
    this.advancedKeyframeStopButton = advancedKeyframeStopButton;
    this.allAxisChart = allAxisChart;
    this.allAxisChartParentLayout = allAxisChartParentLayout;
    this.axisAdjustmentAxesConfigure = axisAdjustmentAxesConfigure;
    this.axisAdjustmentRecycleView = axisAdjustmentRecycleView;
    this.cameraButton = cameraButton;
    this.keyFrameEaseInOutSliderView = keyFrameEaseInOutSliderView;
    this.keyFrameEaseOutSliderView = keyFrameEaseOutSliderView;
    this.keyFrameEaseValuePickerView = keyFrameEaseValuePickerView;
    this.keyFrameErrorView = keyFrameErrorView;
    this.keyFrameIconPickerView = keyFrameIconPickerView;
    this.keyFrameSingleValuePickerView = keyFrameSingleValuePickerView;
    this.keyFrameTimePickerView = keyFrameTimePickerView;
    this.keyFrameTourguideView = keyFrameTourguideView;
    this.keyframeCameraCaptureTextureView = keyframeCameraCaptureTextureView;
    this.keyframeChartNoDevicesConnectedText = keyframeChartNoDevicesConnectedText;
    this.keyframeCurrentFrameScrubber = keyframeCurrentFrameScrubber;
    this.keyframeRootView = keyframeRootView;
    this.keyframeUserFrameScrubber = keyframeUserFrameScrubber;
    this.workspaceButton = workspaceButton;
  }

  @NonNull
  public static ActivityKeyframingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached; the default component is handed
    // to the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyframingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout's root gets no LayoutParams from a
    // parent. The cast holds because inflateInternal returns the binding made for
    // R.layout.activity_keyframing.
    return (ActivityKeyframingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_keyframing, null, false, component);
  }

  @NonNull
  public static ActivityKeyframingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the value of DataBindingUtil.getDefaultComponent() as the component and otherwise behaves like the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeyframingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root; when it is false, root only
    // supplies LayoutParams. Either way the result is the binding for the inflated layout, not for
    // root.
    return (ActivityKeyframingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_keyframing, root, attachToRoot, component);
  }

  public static ActivityKeyframingBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from activity_keyframing and passes the default component
    // to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeyframingBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's protected static bind with this layout id, so the returned
    // object is the binding for activity_keyframing, and the cast depends on that.
    return (ActivityKeyframingBinding)bind(component, view, R.layout.activity_keyframing);
  }
}
