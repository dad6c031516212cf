/*
 * Declares typed handles for the setup selection layout: a root LinearLayout and two
 * TypefaceTextView entries. Every way of creating the binding is funnelled into the library. The
 * inflate overloads end in inflateInternal with the activity_setup_selection layout, and the bind
 * overloads cast the result of the library bind for that layout. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent().
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public abstract class ActivitySetupSelectionBinding extends ViewDataBinding {
  public final LinearLayout mainContent;

  public final TypefaceTextView setupSelectionActivityAdvanced;

  public final TypefaceTextView setupSelectionActivitySimple;

  /**
   * The fields are final and set only here. A concrete subclass passes views already cast from its
   * mapped bindings array, and _localFieldCount tells the superclass how many observable fields it
   * tracks.
   */
  protected ActivitySetupSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainContent, TypefaceTextView setupSelectionActivityAdvanced,
      TypefaceTextView setupSelectionActivitySimple) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContent = mainContent;
    this.setupSelectionActivityAdvanced = setupSelectionActivityAdvanced;
    this.setupSelectionActivitySimple = setupSelectionActivitySimple;
  }

  @NonNull
  public static ActivitySetupSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySetupSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and delegates, so both short overloads end in the same
    // inflateInternal path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetupSelectionBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_setup_selection, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySetupSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Root is null and attachToRoot is false, so the caller must attach the returned binding's
    // root view itself.
    return ViewDataBinding.<ActivitySetupSelectionBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_setup_selection, null, false, component);
  }

  public static ActivitySetupSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetupSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library find the binding for this layout before the cast to this
    // type.
    return (ActivitySetupSelectionBinding)bind(component, view, nz.co.zenmeto.genie.R.layout.activity_setup_selection);
  }
}
