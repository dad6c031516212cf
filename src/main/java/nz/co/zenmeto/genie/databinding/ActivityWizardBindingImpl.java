/*
 * Concrete binding for activity_wizard. It finds the root linear layout and the coordinator in one
 * pass, passes the coordinator up, and keeps the root privately. A single dirty bit drives the
 * rebind cycle. No variables or observable fields exist, so a binding pass only clears that bit.
 */
package nz.co.zenmeto.genie.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.wizard.WizardCoordinator;

public class ActivityWizardBindingImpl extends ActivityWizardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The coordinator takes slot 1; slot 0 is reserved for the root view.
        sViewsWithIds.put(R.id.activity_wizard_coordinator, 1);
    }
    private final LinearLayout mboundView0;

    public ActivityWizardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the coordinator at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityWizardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WizardCoordinator) bindings[1]
            );
        // The root is not in the id map, so it is kept here by slot rather than exposed as a
        // public field.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; it replaces the all-ones starting value, so one
                // pass is pending.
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
        // Takes and clears the flags under the lock; nothing else runs, as no expressions are
        // bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts all ones; invalidateAll in the constructor narrows it to bit 0 until executeBindings
     * zeroes it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
