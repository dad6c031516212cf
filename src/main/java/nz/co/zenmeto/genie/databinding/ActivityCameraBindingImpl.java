/*
 * Concrete binding for the camera layout. It has no variables of its own and delegates rebinding
 * to the included camera section. Invalidation, pending checks, lifecycle owner changes and
 * binding passes are each forwarded to activityCameraInclude. Two dirty bits are tracked: bit 0
 * for a change reported by the include, and bit 1 for a full invalidation.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.settings.CameraSettingsOverlayView;

public class ActivityCameraBindingImpl extends ActivityCameraBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three slots are: 0 for the root, 1 for the include's binding and 2 for the overlay.
        // setIncludes(0, ...) records that the view in slot 0 holds the include whose binding goes
        // into slot 1, built from activity_camera_include.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"activity_camera_include"}, new int[]{1}, new int[]{R.layout.activity_camera_include});
        sViewsWithIds = new SparseIntArray();
        // Only the overlay is looked up by id. The root is found by its tag, and the include is
        // found through sIncludes.
        sViewsWithIds.put(R.id.activity_camera_settings_overlay, 2);
    }

    private long mDirtyFlags;

    public ActivityCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves localFieldId 0 for the include, which onFieldChange
        // handles.
        super(bindingComponent, root, 1, (ActivityCameraIncludeBinding) bindings[1], (FrameLayout) bindings[0], (CameraSettingsOverlayView) bindings[2]);
        this.activityCameraMainLayout.setTag(null);
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidation is pushed down so the include also rebinds all of its views on the next
        // pass.
        this.activityCameraInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending is reported when either this binding or the include has work left.
        if (this.activityCameraInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include receives the same owner, so both bindings follow one lifecycle.
        this.activityCameraInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeActivityCameraInclude((ActivityCameraIncludeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityCameraInclude(ActivityCameraIncludeBinding ActivityCameraInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Example: the include reports fieldId 0 while the flags are 0, so the flags
                // become 0x1 and true is returned to request a rebind. Any other fieldId leaves
                // the flags unchanged and returns false.
                mDirtyFlags   |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings inside this pass, so both finish in the same frame.
        executeBindingsOn(activityCameraInclude);
    }

    /* flag mapping
        flag 0 (0x1L): activityCameraInclude
        flag 1 (0x2L): null
    flag mapping end*/
}
