/*
 * Concrete binding for the session-type selection layout. It collects the root and four id-bearing
 * views in one pass and hands them to the abstract parent. It also keeps a dirty-flag word for the
 * rebind cycle. No variables or observable fields are bound, so invalidation only schedules a pass
 * whose executeBindings clears the flags without touching any view.
 */
package nz.co.zenmeto.genie.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public class ActivitySetupSessionTypeBindingImpl extends ActivitySetupSessionTypeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array returned by mapBindings. Slot 0 is reserved
        // for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setup_selection_session_resume, 1);
        sViewsWithIds.put(R.id.setup_selection_session_new, 2);
        sViewsWithIds.put(R.id.setup_selection_session_preset, 3);
        sViewsWithIds.put(R.id.setup_selection_session_wizard, 4);
    }

    public ActivitySetupSessionTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 5 is the root in slot 0 plus the four ids mapped to slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySetupSessionTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parent's parameter order. For example, slot 1 holds the
        // resume view, yet it is the fourth view argument.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TypefaceTextView) bindings[2]
            , (TypefaceTextView) bindings[3]
            , (TypefaceTextView) bindings[1]
            , (TypefaceTextView) bindings[4]
            );
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.mainContent.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so one binding pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding sets; it replaces the all-ones starting
                // value.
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
        // Takes and clears the flags under the lock; with no bound expressions, no view update
        // follows.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to bit 0, and
     * hasPendingBindings reports true until executeBindings zeroes it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
