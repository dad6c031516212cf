/*
 * Exposes the wizard selection layout's two arrows, OK button and view pager as final typed
 * fields. It also provides the ways to get the binding: inflate a fresh copy of the layout,
 * optionally into a parent, or bind to a view already inflated from it. Each short overload
 * supplies the default component from DataBindingUtil and delegates to a deprecated overload that
 * takes one. Two of those overloads name the layout resource for inflating, and one names it for
 * binding.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;

public abstract class ActivityWizardSelectionBinding extends ViewDataBinding {
  public final ImageView activityWizardSelectionLeftArrow;

  public final TypefaceButton activityWizardSelectionOkButton;

  public final ImageView activityWizardSelectionRightArrow;

  public final ViewPager activityWizardSelectionViewPager;

  /**
   * Called by the concrete subclass once it has found each view in the inflated tree; the fields
   * never change afterwards.
   */
  protected ActivityWizardSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView activityWizardSelectionLeftArrow,
      TypefaceButton activityWizardSelectionOkButton, ImageView activityWizardSelectionRightArrow,
      ViewPager activityWizardSelectionViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityWizardSelectionLeftArrow = activityWizardSelectionLeftArrow;
    this.activityWizardSelectionOkButton = activityWizardSelectionOkButton;
    this.activityWizardSelectionRightArrow = activityWizardSelectionRightArrow;
    this.activityWizardSelectionViewPager = activityWizardSelectionViewPager;
  }

  public static ActivityWizardSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWizardSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot decides whether the new tree is added to root or only takes its layout
    // parameters from it.
    return (ActivityWizardSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_wizard_selection, root, attachToRoot, component);
  }

  public static ActivityWizardSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWizardSelectionBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent, so the returned root is not attached anywhere.
    return (ActivityWizardSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_wizard_selection, null, false, component);
  }

  public static ActivityWizardSelectionBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWizardSelectionBinding bind(View view,
      Object component) {
    // Gets a binding for an existing view of this layout instead of inflating a new one.
    return (ActivityWizardSelectionBinding)bind(component, view, R.layout.activity_wizard_selection);
  }
}
