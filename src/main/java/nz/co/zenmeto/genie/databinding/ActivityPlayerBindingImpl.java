/*
 * Concrete binding for activity_player: it gathers the layout's views into an array once, hands
 * them to the abstract parent, and keeps a dirty flag that the data binding library checks before
 * rebinding. The layout declares no variables and no observable fields. As a result, setVariable,
 * onFieldChange and executeBindings have no values to apply, and a rebind only clears the flag.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityPlayerBindingImpl extends ActivityPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The constructor reads slot 1 as
     * toolbar, 2 as videoFrame, 3 as surfaceView, 4 as shutter and 5 as mediaPlayerAnchor, and it
     * takes slot 0 as the root FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.video_frame, 2);
        sViewsWithIds.put(R.id.surface_view, 3);
        sViewsWithIds.put(R.id.shutter, 4);
        sViewsWithIds.put(R.id.media_player_anchor, 5);
    }

    /**
     * Starts at -1, with all bits set, and invalidateAll in the constructor sets it to 1. Any
     * nonzero value means a rebind is still pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root at index 0 plus the five mapped ids at indices 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.SurfaceView) bindings[3]
            , (android.view.View) bindings[1]
            , (com.google.android.exoplayer.AspectRatioFrameLayout) bindings[2]
            );
        // Clears the tag on the root FrameLayout that marked it for mapBindings, so the view
        // carries no tag after binding.
        this.root.setTag(null);
        // Records this binding on the root view so that later lookups of the root's binding find
        // this instance.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first executeBindings pass resets
        // mDirtyFlags to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId without storing anything, because the layout has no
        // variables to hold.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The captured flags are not read afterwards. Clearing mDirtyFlags under the lock is the
        // only effect, which makes hasPendingBindings return false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
