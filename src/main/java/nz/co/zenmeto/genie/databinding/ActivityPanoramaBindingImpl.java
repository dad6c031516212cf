/*
 * Concrete binding for activity_panorama. mapBindings fills 14 slots: the FrameLayout root at 0
 * and thirteen id'd views at 1–13. The private constructor casts each slot and hands the views to
 * the base in the base's own parameter order. There are no includes and no expressions, so the
 * dirty flag is the only state. invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.genie.view.scrollable.DiagonalScrollView;
import nz.co.zenmeto.genie.view.toolbar.PanoramaToolBar;

public class ActivityPanoramaBindingImpl extends ActivityPanoramaBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so no child binding needs invalidating or executing.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.panorama_axis_list_recycle_view, 2);
        sViewsWithIds.put(R.id.panorama_diagonalscrollview, 3);
        sViewsWithIds.put(R.id.activity_panorama_grid_layout, 4);
        sViewsWithIds.put(R.id.panorama_additional_settings, 5);
        sViewsWithIds.put(R.id.panorama_overlay_button, 6);
        sViewsWithIds.put(R.id.panorama_focal_length_button, 7);
        sViewsWithIds.put(R.id.panorama_orientation_button, 8);
        sViewsWithIds.put(R.id.panorama_recenter_button, 9);
        sViewsWithIds.put(R.id.panorama_joystick, 10);
        sViewsWithIds.put(R.id.panorama_joystick_ok_button, 11);
        sViewsWithIds.put(R.id.panorama_value_picker, 12);
        sViewsWithIds.put(R.id.panorama_toolbar_single_value_picker, 13);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags;

    public ActivityPanoramaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root plus thirteen ids; adding an id'd view means raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityPanoramaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is the base's. The toolbar (slot 1) is passed last, and slot 13 precedes slot
        // 12 because panoramaToolbarSingleValuePicker sorts before panoramaValuePicker.
        super(bindingComponent, root, 0, (GridLayout) bindings[4], (ImageView) bindings[5], (RecyclerView) bindings[2], (DiagonalScrollView) bindings[3], (ImageView) bindings[7], (JoystickCrossHairsView) bindings[10], (TypefaceButton) bindings[11], (ImageView) bindings[8], (ImageView) bindings[6], (ImageView) bindings[9], (SingleValuePicker) bindings[13], (SingleValuePicker) bindings[12], (PanoramaToolBar) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Every bit is dirty until invalidateAll replaces the flags with 0x1.
        this.mDirtyFlags = -1L;

        setRootTag(root);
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
            // True between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is never a field change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as set, although nothing is kept.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is touched.
            mDirtyFlags = 0;
        }
    }
}
