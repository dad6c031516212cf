/*
 * Builds the concrete binding for activity_connection. A static table maps the layout's view ids
 * to slots of an Object array, which ViewDataBinding.mapBindings fills from the root. The
 * constructor then casts those slots into the inherited view fields. No variables or observed
 * fields exist, so the dirty flag only records that a rebind was asked for, and executeBindings
 * clears it without touching any view.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.loading.GenieSliderAnimationView;

public class ActivityConnectionBindingImpl extends ActivityConnectionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so id'd views start at 1. The slot count of 3 passed to
        // mapBindings is these two views plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_connection_recycler_view, 1);
        sViewsWithIds.put(R.id.activity_connection_searching_view, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags;

    public ActivityConnectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityConnectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow the table above. For example, activity_connection_searching_view was
        // put at 2, so bindings[2] is cast to GenieSliderAnimationView.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (GenieSliderAnimationView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Resets the root's tag to null before setRootTag stores this binding against the root.
        this.mboundView0.setTag(null);
        // Starts with all bits set until invalidateAll narrows it to the single bit 0x1L.
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on the binding so that writes here and reads in hasPendingBindings and
        // executeBindings don't interleave across threads.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as handled and stores nothing; no field here holds a variable.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so a rebind only resets the flag, which makes
            // hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
