/*
 * Exposes five buttons and the welcome view of activity_home as typed final fields. It also
 * provides static factories that inflate that layout or bind to an already inflated copy of it.
 * Inflation calls ViewDataBinding.inflateInternal with R.layout.activity_home and binding calls
 * ViewDataBinding.bind. The short overloads add DataBindingUtil's default component, each result
 * is cast to this type, and ActivityHomeBindingImpl passes all six views through the protected
 * constructor.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.welcome.WelcomeView;

/**
 * Holds the id'd views of activity_home.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
    /**
     * Comes from slot 5, although it is the first parameter of the constructor.
     */
    @NonNull
    public final TypefaceButton homeActivityCommunity;

    /**
     * Comes from slot 1, the first id in the subclass's table.
     */
    @NonNull
    public final TypefaceButton homeActivityCreate;

    @NonNull
    public final TypefaceButton homeActivityGallery;

    @NonNull
    public final TypefaceButton homeActivityHelp;

    @NonNull
    public final TypefaceButton homeActivitySettings;

    /**
     * Comes from slot 6, the last entry of the table.
     */
    @NonNull
    public final WelcomeView welcomeView;

    /**
     * Parameters follow field order, so the subclass supplies slots 5, 1, 2, 3, 4, 6 in that
     * sequence.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, TypefaceButton homeActivityCommunity, TypefaceButton homeActivityCreate, TypefaceButton homeActivityGallery, TypefaceButton homeActivityHelp, TypefaceButton homeActivitySettings, WelcomeView welcomeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeActivityCommunity = homeActivityCommunity;
        this.homeActivityCreate = homeActivityCreate;
        this.homeActivityGallery = homeActivityGallery;
        this.homeActivityHelp = homeActivityHelp;
        this.homeActivitySettings = homeActivitySettings;
        this.welcomeView = welcomeView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component; root and attachToRoot pass through.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Detached inflation with a null parent.
        return (ActivityHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, null, false, component);
    }

    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the binding made for view is of another type.
        return (ActivityHomeBinding) ViewDataBinding.bind(component, view, R.layout.activity_home);
    }
}
