/*
 * Binds the setup recording-type layout to typed view references. The public constructor walks the
 * root view once with mapBindings, which fills an eight-slot array using the id-to-index table
 * built in the static block. The private constructor then casts each slot to its view type and
 * hands it to the superclass. The layout has no variables or observables, so the dirty-flag cycle
 * only moves mDirtyFlags from set to cleared: invalidateAll marks it and asks for a rebind,
 * hasPendingBindings reports it, and executeBindings clears it.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.zenmeto.genie.R;

public class ActivitySetupRecordingTypeBindingImpl extends ActivitySetupRecordingTypeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array. Slot 0 is kept for the root layout, so
        // the seven buttons take slots 1 through 7; for example, setup_selection_camera lands in
        // bindings[7].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.setup_selection_keyframe, 1);
        sViewsWithIds.put(R.id.setup_selection_simple_timelapse, 2);
        sViewsWithIds.put(R.id.setup_selection_simple_video, 3);
        sViewsWithIds.put(R.id.setup_selection_live_drive, 4);
        sViewsWithIds.put(R.id.setup_selection_panorama, 5);
        sViewsWithIds.put(R.id.setup_selection_turntable, 6);
        sViewsWithIds.put(R.id.setup_selection_camera, 7);
    }

    public ActivitySetupRecordingTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 covers the highest index in sViewsWithIds (7) plus the root at 0.
        // sIncludes is null, so no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySetupRecordingTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[7]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[1]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[4]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[5]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[2]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[3]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[6]
            );
        // The root's tag is cleared once it has been captured, and setRootTag then associates this
        // binding with the root view.
        this.mainContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags starts with every bit set, so the binding counts as pending from
        // construction; this call narrows it to bit 0 under the same lock the readers use.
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
