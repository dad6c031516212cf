/*
 * Concrete binding for the axis state configuration layout. The layout declares no variables or
 * observed fields, so the work here is locating the views and keeping one dirty flag. Construction
 * maps the tree, tags the root and marks everything dirty. executeBindings later only clears that
 * flag.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;

public class ActivityAxisStateConfigurationBindingImpl extends ActivityAxisStateConfigurationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array: the recycler view goes to slot 1 and the OK
     * button to slot 2. Slot 0 holds the root view, which is found by its layout tag rather than
     * by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.axis_configuration_activity_recycler_view, 1);
        sViewsWithIds.put(R.id.axis_configuration_ok_button, 2);
    }

    private long mDirtyFlags;

    public ActivityAxisStateConfigurationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the bindings array for the root plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityAxisStateConfigurationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The array slots used here must
        // match the sViewsWithIds entries, or the casts throw.
        super(bindingComponent, root,0, (RecyclerView) bindings[1], (TypefaceButton) bindings[2], (LinearLayout) bindings[0]);
        // Clears the tag that marked this view for mapping, so that tag is not left on the view
        // after binding.
        this.mainContent.setTag(null);
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit 0x1 means "rebind all". requestRebind then schedules executeBindings,
            // which resets the flags to 0.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen under one lock, so a flag set by another thread is
            // either seen here or kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
