/*
 * Holds typed references to the six views of the activity_player layout and provides static
 * factories that inflate the layout or attach to an already inflated view. The inflate overloads
 * pass R.layout.activity_player to ViewDataBinding.inflateInternal, and bind passes it to the
 * inherited ViewDataBinding.bind. The overloads without a component argument forward to their
 * deprecated versions with DataBindingUtil.getDefaultComponent(). The constructor is protected, so
 * callers get instances from these factories, which cast the library's result to this type, while
 * a concrete subclass resolves the actual views.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import nz.co.zenmeto.genie.R;

public abstract class ActivityPlayerBinding
    extends ViewDataBinding {
    @NonNull
    public final LinearLayout mediaPlayerAnchor;

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final View shutter;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final View toolbar;

    @NonNull
    public final AspectRatioFrameLayout videoFrame;

    /**
     * Only stores the views it is given and passes _localFieldCount straight to the superclass.
     * Because the fields are final and cannot be reassigned later, a subclass must locate every
     * view before it calls this constructor.
     */
    protected ActivityPlayerBinding(Object _bindingComponent, View _root,
       int _localFieldCount, LinearLayout mediaPlayerAnchor, FrameLayout root,
       View shutter, SurfaceView surfaceView, View toolbar,
       AspectRatioFrameLayout videoFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaPlayerAnchor = mediaPlayerAnchor;
        this.root = root;
        this.shutter = shutter;
        this.surfaceView = surfaceView;
        this.toolbar = toolbar;
        this.videoFrame = videoFrame;
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses whatever DataBindingUtil.getDefaultComponent() returns as the component. The inflated root joins the parent only
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot reach the library unchanged. The cast holds because the
        // library picks the binding class from the layout id given here, so a different layout id
        // would produce a ClassCastException.
        return (ActivityPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_player, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and false for attaching, so the returned root view has no parent
        // and the caller must add it to a hierarchy.
        return (ActivityPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_player, null, false, component);
    }

    public static ActivityPlayerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_player. The layout id tells the library which binding
        // class to build, and the cast depends on it.
        return (ActivityPlayerBinding)bind(component, view, R.layout.activity_player);
    }
}
