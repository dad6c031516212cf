/*
 * Concrete binding for the setup selection layout. The public constructor maps the root's views
 * into a three-slot array, with slot 0 as the root and slots 1 and 2 taken from the id table. The
 * private constructor casts them into the superclass fields. With no variables or observables, the
 * dirty flag only goes from set at construction to cleared in executeBindings.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.zenmeto.genie.R;

public class ActivitySetupSelectionBindingImpl extends ActivitySetupSelectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.setup_selection_activity_simple, 1);
        sViewsWithIds.put(R.id.setup_selection_activity_advanced, 2);
    }

    public ActivitySetupSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySetupSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes advanced before simple, so bindings[2]
        // (setup_selection_activity_advanced) is passed before bindings[1]
        // (setup_selection_activity_simple). Swapping these indices would give each field the
        // other view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[2]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[1]
            );
        // Clears the root LinearLayout's tag after mapping and ties this binding to the root view
        // before the first invalidation.
        this.mainContent.setTag(null);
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it, so a concurrent clear is never half seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
