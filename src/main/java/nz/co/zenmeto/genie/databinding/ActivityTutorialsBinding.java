/*
 * Gives typed, final fields for the views of the tutorials layout, along with the ways to get a
 * binding for it. A caller either inflates a fresh copy of the layout or wraps a view already
 * inflated from it. The short overloads fetch the default component from DataBindingUtil and pass
 * it to the deprecated overloads that take a component. Only those deprecated overloads name the
 * layout resource. The concrete subclass fills the fields from its own slot table.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public abstract class ActivityTutorialsBinding extends ViewDataBinding {
  public final FrameLayout activityGridViewLeftSideLayout;

  public final RecyclerView activityGridViewRecycler;

  public final FrameLayout activityGridViewRoot;

  public final TypefaceTextView activityPresetSelectionBottomButton;

  public final TypefaceTextView activityPresetSelectionTopButton;

  public final LinearLayout tutorialWelcomeTextLayout;

  /**
   * Receives views the subclass has already located; each field is set once here and cannot change
   * afterwards.
   */
  protected ActivityTutorialsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout activityGridViewLeftSideLayout, RecyclerView activityGridViewRecycler,
      FrameLayout activityGridViewRoot, TypefaceTextView activityPresetSelectionBottomButton,
      TypefaceTextView activityPresetSelectionTopButton,
      LinearLayout tutorialWelcomeTextLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityGridViewLeftSideLayout = activityGridViewLeftSideLayout;
    this.activityGridViewRecycler = activityGridViewRecycler;
    this.activityGridViewRoot = activityGridViewRoot;
    this.activityPresetSelectionBottomButton = activityPresetSelectionBottomButton;
    this.activityPresetSelectionTopButton = activityPresetSelectionTopButton;
    this.tutorialWelcomeTextLayout = tutorialWelcomeTextLayout;
  }

  public static ActivityTutorialsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTutorialsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the tutorials layout; with attachToRoot false, root only supplies layout parameters
    // and the new tree is not added to it.
    return (ActivityTutorialsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorials, root, attachToRoot, component);
  }

  public static ActivityTutorialsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTutorialsBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the returned tree is detached and gets no layout parameters from a
    // parent.
    return (ActivityTutorialsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorials, null, false, component);
  }

  public static ActivityTutorialsBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTutorialsBinding bind(View view, Object component) {
    // Wraps a view already inflated from the tutorials layout instead of inflating a new one.
    return (ActivityTutorialsBinding)bind(component, view, R.layout.activity_tutorials);
  }
}
