/*
 * Concrete binding for the single-media gallery layout. The public constructor maps the root into
 * a three-slot array. The private constructor passes the pager from slot 2 and the toolbar from
 * slot 1 to the superclass, and keeps the root LinearLayout from slot 0 in a private field.
 * Without variables or observables, binding only clears the dirty flag that invalidateAll sets.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.zenmeto.genie.R;

public class ActivitySingleMediaGalleryBindingImpl extends ActivitySingleMediaGalleryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // toolbar maps to slot 1 and the pager to slot 2. The superclass takes the pager first, so
        // bindings[2] is passed before bindings[1] below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.activity_single_media_pager, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySingleMediaGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySingleMediaGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (nz.co.zenmeto.genie.view.pager.LockableViewPager) bindings[2]
            , (nz.co.zenmeto.genie.view.toolbar.SyrpToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after it is captured, and setRootTag then ties this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout uses. The field starts with all bits set
                // until the constructor's invalidateAll narrows it.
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
            // Swapping in 0 under the lock means hasPendingBindings returns false afterwards until
            // the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
