/*
 * Fills the workspace binding from the inflated layout. A static table gives the six button ids
 * slots 1 to 6, and mapBindings fills a seven-slot array from the view tree. The private
 * constructor passes every slot to the parent, and the root LinearLayout in slot 0 becomes the
 * main content field. No variables, includes or observed fields are bound, so a rebind only clears
 * the flags.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityWorkspaceBindingImpl extends ActivityWorkspaceBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout includes no other bound layouts, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.workspace_activity_advanced_setup, 1);
        sViewsWithIds.put(R.id.workspace_activity_live_view, 2);
        sViewsWithIds.put(R.id.workspace_activity_live_drive, 3);
        sViewsWithIds.put(R.id.workspace_activity_home, 4);
        sViewsWithIds.put(R.id.workspace_activity_gallery, 5);
        sViewsWithIds.put(R.id.workspace_activity_settings, 6);
    }

    public ActivityWorkspaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root in 0 and the six buttons registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityWorkspaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow field order, not slot order; for example, the gallery id is in slot 5
        // but is the third argument, and live view, in slot 2, is the sixth.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[1]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[5]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[4]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[3]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[2]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[6]
            );
        // The root came from slot 0, so its marker tag is cleared through the public main content
        // field.
        this.mainContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 replaces the initial all-ones flags and marks one full refresh,
                // which requestRebind then schedules.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every variable id as accepted without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Cleared under the lock, so hasPendingBindings reports false from here until the next
            // invalidation.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
