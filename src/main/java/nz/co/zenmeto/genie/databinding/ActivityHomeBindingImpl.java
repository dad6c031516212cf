/*
 * Builds the activity_home binding from a seven-slot array that mapBindings fills. Slot 0 holds
 * the root FrameLayout, and slots 1 to 6 hold the views whose ids the static table lists. The
 * constructor casts those slots into the superclass fields, keeps the root privately, clears its
 * tag and registers the binding on it. With no bound values, invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a dirty flag.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.welcome.WelcomeView;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_activity_create, 1);
        sViewsWithIds.put(R.id.home_activity_gallery, 2);
        sViewsWithIds.put(R.id.home_activity_help, 3);
        sViewsWithIds.put(R.id.home_activity_settings, 4);
        sViewsWithIds.put(R.id.home_activity_community, 5);
        // Six ids plus the root give the slot count of 7 passed to mapBindings.
        sViewsWithIds.put(R.id.welcome_view, 6);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags;

    public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, home_activity_community was put at 5, so bindings[5] is the first argument
        // and becomes homeActivityCommunity.
        super(bindingComponent, root, 0, (TypefaceButton) bindings[5], (TypefaceButton) bindings[1], (TypefaceButton) bindings[2], (TypefaceButton) bindings[3], (TypefaceButton) bindings[4], (WelcomeView) bindings[6]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Resets the root's tag to null before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        // Starts with all bits set; invalidateAll then sets it to 0x1L.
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
            // Any nonzero value means a rebind is pending.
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
        // Returns true for any id, with nothing stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no views to update, so the rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
