/*
 * Concrete binding for activity_preset_selection: it collects the layout's views into an array,
 * passes five of them to the abstract parent and keeps a sixth, an inner LinearLayout, in a
 * private field. A dirty flag tracks whether a rebind is pending. The layout has no variables and
 * no observable fields, so a rebind only resets that flag.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityPresetSelectionBindingImpl extends ActivityPresetSelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sets slot 2 as the left side layout, 3 as the top button, 4 as the bottom button and 5 as
     * the recycler. Slot 0 is the root FrameLayout, and slot 1 has no id here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_grid_view_left_side_layout, 2);
        sViewsWithIds.put(R.id.activity_preset_selection_top_button, 3);
        sViewsWithIds.put(R.id.activity_preset_selection_bottom_button, 4);
        sViewsWithIds.put(R.id.activity_grid_view_recycler, 5);
    }
    /**
     * Filled from slot 1, which has no entry in sViewsWithIds. This LinearLayout is reachable only
     * through this private field, because the abstract parent declares no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Starts at -1, then invalidateAll sets it to 1 in the constructor. A nonzero value means a
     * rebind is still pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityPresetSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots hold the root at index 0, the unnamed LinearLayout at 1 and the four mapped
        // ids at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPresetSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[4]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[3]
            );
        this.activityGridViewRoot.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root view so that later lookups of the root's binding find
        // this instance.
        setRootTag(root);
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
        // Accepts any variableId and stores nothing, because the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The captured flags are not used. Resetting mDirtyFlags to 0 under the lock is what makes
        // hasPendingBindings return false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
