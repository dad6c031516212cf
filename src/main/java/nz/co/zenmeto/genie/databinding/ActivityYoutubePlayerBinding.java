/*
 * Gives typed access to the activity_youtube_player layout. Its single field is the FrameLayout
 * into which YouTubeActivity adds its player fragment. The static inflate and bind factories all
 * end in DataBindingUtil.inflate or ViewDataBinding.bind with that layout id. The concrete
 * subclass locates the frame and passes it to the constructor. YouTubeActivity itself uses
 * setContentView and the container's id rather than this class.
 */
package nz.co.zenmeto.genie.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;

public abstract class ActivityYoutubePlayerBinding extends ViewDataBinding {
    /**
     * Container that receives the player fragment; it is set once in the constructor.
     */
    public final FrameLayout fragmentYoutubePlayerContainerView;
    protected ActivityYoutubePlayerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout fragmentYoutubePlayerContainerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentYoutubePlayerContainerView = fragmentYoutubePlayerContainerView;
    }
    /**
     * The overloads without a component argument delegate using androidx.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the hierarchy is added to root. With false, root only supplies layout
     * parameters.
     */
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityYoutubePlayerBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_youtube_player, root, attachToRoot, bindingComponent);
    }
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflating with a null parent leaves the root's layout_ attributes unapplied, and the caller
     * must attach getRoot() itself.
     */
    public static ActivityYoutubePlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityYoutubePlayerBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_youtube_player, null, false, bindingComponent);
    }
    public static ActivityYoutubePlayerBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Expects the root view of an activity_youtube_player hierarchy, and casts the binding looked
     * up for that layout id to this type.
     */
    public static ActivityYoutubePlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityYoutubePlayerBinding)bind(bindingComponent, view, R.layout.activity_youtube_player);
    }
}
