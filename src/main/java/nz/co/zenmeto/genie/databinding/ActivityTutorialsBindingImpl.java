/*
 * Connects the tutorials layout's views to its binding. A static table gives each view id a slot,
 * and mapBindings fills a six-slot array from the inflated tree. The private constructor passes
 * those slots to the parent's fields, and the root itself, in slot 0, becomes the grid view root
 * field. With no variables, includes or observed fields, a rebind only clears the dirty flags.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityTutorialsBindingImpl extends ActivityTutorialsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout includes no other bound layouts, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tutorial_welcome_text_layout, 1);
        sViewsWithIds.put(R.id.activity_grid_view_left_side_layout, 2);
        sViewsWithIds.put(R.id.activity_preset_selection_top_button, 3);
        sViewsWithIds.put(R.id.activity_preset_selection_bottom_button, 4);
        sViewsWithIds.put(R.id.activity_grid_view_recycler, 5);
    }

    public ActivityTutorialsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus the five ids registered above, at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityTutorialsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order; for example, slot 5, the recycler id, is the
        // second argument and slot 0 the third.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[4]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        // The root came from slot 0, so its layout marker tag is cleared through the public field.
        this.activityGridViewRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 replaces the field's initial all-ones value and marks one full
                // refresh as due before requestRebind schedules it.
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
        // Reading and resetting under the same lock that hasPendingBindings uses means it reports
        // false after this until the next invalidation.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
