/*
 * Concrete binding for the left-parameters layout. Its public constructor maps the layout's views
 * into a four-slot array, hands the three DoubleLevelTextView entries to the superclass and keeps
 * the root LinearLayout. setVariable, onFieldChange and executeBindings touch no views. Only the
 * mDirtyFlags bookkeeping under synchronized(this) is left.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import nz.co.zenmeto.genie.R;

public class SimpleSetupLeftParametersBindingImpl extends SimpleSetupLeftParametersBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers match the bindings[] indexes read in the private constructor: 1 is top, 2
        // is middle, 3 is bottom, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.axis_parameter_top, 1);
        sViewsWithIds.put(R.id.axis_parameter_middle, 2);
        sViewsWithIds.put(R.id.axis_parameter_bottom, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SimpleSetupLeftParametersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size, one slot for the root plus one for each of the three id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SimpleSetupLeftParametersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order (bottom, middle, top), hence indexes 3, 2, 1.
        super(bindingComponent, root, 0
            , (nz.co.zenmeto.genie.view.text.DoubleLevelTextView) bindings[3]
            , (nz.co.zenmeto.genie.view.text.DoubleLevelTextView) bindings[2]
            , (nz.co.zenmeto.genie.view.text.DoubleLevelTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which ends in executeBindings.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every id without storing the value.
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
            // Reads and clears the flags together under the same lock invalidateAll uses.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
