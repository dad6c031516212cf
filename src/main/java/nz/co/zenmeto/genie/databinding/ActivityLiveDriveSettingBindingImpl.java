/*
 * Concrete binding for the live-drive setting layout. mapBindings fills four slots: the
 * FrameLayout root, kept here, and three id'd views, passed to the base. The constructor tags the
 * root and calls invalidateAll. The later rebind has no expressions to evaluate and just clears
 * the dirty flag.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.picker.SwipePickerView;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;

public class ActivityLiveDriveSettingBindingImpl extends ActivityLiveDriveSettingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the container LinearLayout, yet the base receives it last, after the two
        // pickers in slots 2 and 3.
        sViewsWithIds.put(R.id.viewholder_live_drive_setting_container, 1);
        sViewsWithIds.put(R.id.live_drive_setting_swipe_picker_view, 2);
        sViewsWithIds.put(R.id.live_drive_setting_value_picker_view, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags;

    public ActivityLiveDriveSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root at slot 0 and the three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityLiveDriveSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SwipePickerView) bindings[2], (SingleValuePicker) bindings[3], (LinearLayout) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Drops the layout marker tag that mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending; only bit 0x1 is ever set.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are written; hasPendingBindings turns false once this runs.
            mDirtyFlags = 0;
        }
    }
}
