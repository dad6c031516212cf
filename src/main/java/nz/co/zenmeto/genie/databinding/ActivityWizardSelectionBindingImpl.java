/*
 * Fills the wizard selection binding from the inflated layout. A static table gives each of four
 * view ids a slot, mapBindings fills a five-slot array, and the private constructor passes those
 * views to the parent. The root FrameLayout stays private in slot 0. No variables, includes or
 * observed fields are bound, so rebinding only clears the dirty flags.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityWizardSelectionBindingImpl extends ActivityWizardSelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included bound layouts, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_wizard_selection_left_arrow, 1);
        sViewsWithIds.put(R.id.activity_wizard_selection_view_pager, 2);
        sViewsWithIds.put(R.id.activity_wizard_selection_right_arrow, 3);
        sViewsWithIds.put(R.id.activity_wizard_selection_ok_button, 4);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public ActivityWizardSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root FrameLayout in 0 and the four ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityWizardSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 4, 3 and 2 become the left arrow, OK button, right arrow and view pager;
        // editing the table without this list breaks the casts.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the marker tag that let mapping find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with 1, marking one refresh as due, and
                // requestRebind then schedules executeBindings.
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
        // Reports every variable id as accepted and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so hasPendingBindings turns false once this runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
