/*
 * Concrete binding for activity_setup_photo_selection: it gathers the root LinearLayout and two
 * buttons into an array and passes them to the abstract parent. A dirty flag records pending
 * rebinds. With no variables in the layout, a rebind does nothing beyond clearing that flag.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivitySetupPhotoSelectionBindingImpl extends ActivitySetupPhotoSelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the photo button in slot 1 and the panorama button in slot 2. The root mainContent sits
     * in slot 0 without an id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.setup_selection_photo, 1);
        sViewsWithIds.put(R.id.setup_selection_panorama, 2);
    }

    /**
     * Starts at -1 and becomes 1 in the constructor through invalidateAll. Any nonzero value means
     * hasPendingBindings reports true.
     */
    private long mDirtyFlags = -1L;

    public ActivitySetupPhotoSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, photo at 1, panorama at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySetupPhotoSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The constructor takes panorama before photo, so slot 2 is passed ahead of slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[2]
            , (nz.co.zenmeto.genie.view.button.TypefaceButton) bindings[1]
            );
        // Clears the tag that mapBindings used to find the root, and setRootTag then stores this
        // binding on that root.
        this.mainContent.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId without storing it, because the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The copied flags are unused. Resetting mDirtyFlags to 0 under the lock is the step that
        // ends the pending state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
