/*
 * Abstract data-binding holder for the simple_setup_left_parameters layout, exposing three
 * DoubleLevelTextView fields for the top, middle and bottom axis parameters. It also offers static
 * bind and inflate entry points. The non-deprecated overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take a
 * component. Those call ViewDataBinding's bind or inflateInternal with
 * R.layout.simple_setup_left_parameters and cast the result to this type.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.DoubleLevelTextView;

public abstract class SimpleSetupLeftParametersBinding extends ViewDataBinding {

  /**
   * The three view fields are final and assigned only in the constructor, so they stay fixed for
   * the life of the binding.
   */
  @NonNull
  public final DoubleLevelTextView axisParameterBottom;

  @NonNull
  public final DoubleLevelTextView axisParameterMiddle;

  @NonNull
  public final DoubleLevelTextView axisParameterTop;

  protected SimpleSetupLeftParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DoubleLevelTextView axisParameterBottom, DoubleLevelTextView axisParameterMiddle,
      DoubleLevelTextView axisParameterTop) {
    // _localFieldCount is the number of observable fields the subclass tracks; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.axisParameterBottom = axisParameterBottom;
    this.axisParameterMiddle = axisParameterMiddle;
    this.axisParameterTop = axisParameterTop;
  }

  @NonNull
  public static SimpleSetupLeftParametersBinding bind(@NonNull View view) {
    // Passes DataBindingUtil.getDefaultComponent() as the component. The overloads that take a component directly are
    // deprecated.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SimpleSetupLeftParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleSetupLeftParametersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the binding created for this layout id is a subclass of this type;
    // inflateInternal below depends on the same.
    return (SimpleSetupLeftParametersBinding)bind(component, view, R.layout.simple_setup_left_parameters);
  }

  @Deprecated
  @NonNull
  public static SimpleSetupLeftParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SimpleSetupLeftParametersBinding)inflateInternal(inflater, R.layout.simple_setup_left_parameters, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleSetupLeftParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleSetupLeftParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view is attached nowhere and
    // the caller must add it to a hierarchy.
    return (SimpleSetupLeftParametersBinding)inflateInternal(inflater, R.layout.simple_setup_left_parameters, null, false, component);
  }
}
