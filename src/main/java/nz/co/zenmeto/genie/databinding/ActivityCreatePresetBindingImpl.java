/*
 * Builds the activity_create_preset binding. ViewDataBinding.mapBindings collects the root and
 * three id'd views into a four-slot array, and the superclass constructor receives each slot cast
 * to its field's type. The dirty flag is the only mutable state: invalidateAll sets it and
 * requests a rebind, hasPendingBindings tests it, and executeBindings clears it, since there is no
 * bound value to apply.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.text.TypefaceEditText;
import nz.co.zenmeto.genie.view.toolbar.SyrpToolbar;

public class ActivityCreatePresetBindingImpl extends ActivityCreatePresetBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout, so the three ids take slots 1 to 3 and mapBindings is
        // asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.activity_create_preset_name, 2);
        sViewsWithIds.put(R.id.activity_create_preset_save_button, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags;

    public ActivityCreatePresetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityCreatePresetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to match the superclass parameters: the name comes from slot 2, the save
        // button from slot 3 and the toolbar from slot 1.
        super(bindingComponent, root, 0, (TypefaceEditText) bindings[2], (TypefaceButton) bindings[3], (SyrpToolbar) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // -1L has every bit set; invalidateAll below replaces it with 0x1L.
        this.mDirtyFlags = -1L;

        setRootTag(root);
        // Runs last so that the rebind it requests sees a fully built binding with all fields
        // assigned.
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
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed field change needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing a value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
