/*
 * Holds typed references to the activity_settings layout's ViewPager and its CircleIndicator, and
 * provides static factories to inflate the layout or attach to an existing view. The inflate
 * overloads hand R.layout.activity_settings to ViewDataBinding.inflateInternal, and bind hands it
 * to the inherited ViewDataBinding.bind. The overloads without a component argument forward to
 * their deprecated versions with DataBindingUtil.getDefaultComponent(). The factories cast the
 * library result to this type, while the views themselves come from a concrete subclass through
 * the protected constructor.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import nz.co.zenmeto.genie.R;

public abstract class ActivitySettingsBinding
    extends ViewDataBinding {
    @NonNull
    public final CircleIndicator activityGridViewPagerIndicator;

    @NonNull
    public final ViewPager activitySettingsViewPager;

    /**
     * Stores the two views it receives. The final fields leave no way to replace them later, so
     * the subclass must resolve both before it calls this constructor.
     */
    protected ActivitySettingsBinding(Object _bindingComponent, View _root,
       int _localFieldCount, CircleIndicator activityGridViewPagerIndicator,
       ViewPager activitySettingsViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityGridViewPagerIndicator = activityGridViewPagerIndicator;
        this.activitySettingsViewPager = activitySettingsViewPager;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses whatever DataBindingUtil.getDefaultComponent() returns as the component. Attaching to root is the caller's
        // choice.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot pass through unchanged. The cast relies on the library
        // choosing the binding class from this layout id.
        return (ActivitySettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and disables attaching, so the caller gets a detached root to add
        // where needed.
        return (ActivitySettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, null, false, component);
    }

    public static ActivitySettingsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from activity_settings, or the cast to this type fails.
        return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
    }
}
