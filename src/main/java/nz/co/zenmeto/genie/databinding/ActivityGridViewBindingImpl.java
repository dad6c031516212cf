/*
 * Maps activity_grid_view onto its binding. mapBindings fills a five-slot array, with slot 0 for
 * the root and slots 1 to 4 for the ids in the static table, and the private constructor casts
 * these into the superclass's fields. Because the root is a public field here, no private root
 * field is kept, and the root's tag is reset through activityGridViewRoot. No values are bound, so
 * the only state is the dirty flag shared by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public class ActivityGridViewBindingImpl extends ActivityGridViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_grid_view_left_side_layout, 1);
        // For example, the top button id maps to 2, so bindings[2] becomes
        // activityPresetSelectionTopButton.
        sViewsWithIds.put(R.id.activity_preset_selection_top_button, 2);
        sViewsWithIds.put(R.id.activity_preset_selection_bottom_button, 3);
        sViewsWithIds.put(R.id.activity_grid_view_recycler, 4);
    }


    private long mDirtyFlags;

    public ActivityGridViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityGridViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root FrameLayout and becomes activityGridViewRoot, the third
        // argument.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (RecyclerView) bindings[4], (FrameLayout) bindings[0], (TypefaceTextView) bindings[3], (TypefaceTextView) bindings[2]);
        // Uses the inherited field set by super above, since this class keeps no separate root
        // reference.
        this.activityGridViewRoot.setTag(null);
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without keeping the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
