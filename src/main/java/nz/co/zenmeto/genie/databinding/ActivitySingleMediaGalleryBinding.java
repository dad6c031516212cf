/*
 * Declares typed handles for the single-media gallery layout: a LockableViewPager and a
 * SyrpToolbar. Creation is routed to the library: each inflate overload ends in inflateInternal
 * with activity_single_media_gallery, and each bind overload ends in the library bind for that
 * layout. The overloads without a component use DataBindingUtil.getDefaultComponent(). The root
 * view is not a field, so callers reach it through getRoot().
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.view.pager.LockableViewPager;
import nz.co.zenmeto.genie.view.toolbar.SyrpToolbar;

public abstract class ActivitySingleMediaGalleryBinding extends ViewDataBinding {
  @NonNull
  public final LockableViewPager activitySingleMediaPager;

  @NonNull
  public final SyrpToolbar toolbar;

  /**
   * A subclass supplies both views already cast from its mapped array, and the count tells the
   * superclass how many observable fields need listeners.
   */
  protected ActivitySingleMediaGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LockableViewPager activitySingleMediaPager, SyrpToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitySingleMediaPager = activitySingleMediaPager;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySingleMediaGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates without a parent and leaves attaching to
    // the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySingleMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component keeps this overload on the same inflateInternal path as the
    // others.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySingleMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySingleMediaGalleryBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_single_media_gallery, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySingleMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySingleMediaGalleryBinding>inflateInternal(inflater, nz.co.zenmeto.genie.R.layout.activity_single_media_gallery, null, false, component);
  }

  public static ActivitySingleMediaGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySingleMediaGalleryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the library's result, which the layout id selects for the
    // activity_single_media_gallery layout.
    return (ActivitySingleMediaGalleryBinding)bind(component, view, nz.co.zenmeto.genie.R.layout.activity_single_media_gallery);
  }
}
