/*
 * Fills the camera binding from the inflated layout. Two ids are given slots 1 and 2, and
 * mapBindings fills a three-slot array from the view tree. The private constructor hands the
 * overlay and texture views to the parent, and the root FrameLayout stays private in slot 0. No
 * variables or observed fields are bound, so rebinding only clears the dirty flags.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class FragmentCameraBindingImpl extends FragmentCameraBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_camera_texture_view, 1);
        sViewsWithIds.put(R.id.fragment_camera_overlay, 2);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root in 0, the texture view in 1 and the overlay in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the overlay, is the first argument and slot 1, the texture view, is the second,
        // matching the parent's field order.
        super(bindingComponent, root, 0
            , (nz.co.zenmeto.genie.view.canvas.CameraOverlayView) bindings[2]
            , (nz.co.zenmeto.genie.view.texture.AutoFitTextureView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that mapping used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones flags with 1 and schedules one rebind through
                // requestRebind.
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
        // No observable fields are watched, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a later hasPendingBindings call returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
