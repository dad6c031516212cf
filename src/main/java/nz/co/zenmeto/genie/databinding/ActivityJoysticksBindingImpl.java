/*
 * Concrete binding for the joysticks layout. It maps the inflated tree into an 11-slot array,
 * hands ten id'd views to the abstract base and keeps the root LinearLayout itself. The static id
 * table decides which slot each view lands in, and the private constructor's casts read those same
 * slots, so both must change together. Construction ends with invalidateAll, which sets the one
 * dirty bit and requests a rebind. executeBindings only clears that bit, since it writes nothing
 * to any view.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.genie.view.progress.SyrpCircularProgressView;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public class ActivityJoysticksBindingImpl extends ActivityJoysticksBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each index here is read back by one cast in the constructor. For example, the left stick
        // is slot 2 and is cast to JoystickCrossHairsView from bindings[2].
        sViewsWithIds.put(R.id.activity_joysticks_axis_recycler_view, 1);
        sViewsWithIds.put(R.id.activity_joysticks_left_stick, 2);
        sViewsWithIds.put(R.id.activity_joysticks_spacer, 3);
        sViewsWithIds.put(R.id.activity_joysticks_right_stick, 4);
        sViewsWithIds.put(R.id.activity_joysticks_start_button_progress, 5);
        sViewsWithIds.put(R.id.activity_joysticks_start_button, 6);
        sViewsWithIds.put(R.id.activity_joysticks_end_button_progress, 7);
        sViewsWithIds.put(R.id.activity_joysticks_end_button, 8);
        sViewsWithIds.put(R.id.activity_joysticks_ok_button, 9);
        sViewsWithIds.put(R.id.activity_joysticks_instruction, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags;

    public ActivityJoysticksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root in slot 0 plus the ten ids in slots 1–10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityJoysticksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the base in its parameter order, not slot order, so slot 8 (end button) is
        // passed before slot 7 (its progress view). The 0 says no observable fields are tracked.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (ImageView) bindings[8], (SyrpCircularProgressView) bindings[7], (TypefaceTextView) bindings[10], (JoystickCrossHairsView) bindings[2], (TypefaceButton) bindings[9], (JoystickCrossHairsView) bindings[4], (Space) bindings[3], (ImageView) bindings[6], (SyrpCircularProgressView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // -1 marks every bit dirty until invalidateAll narrows it to 0x1.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields, nothing here ever requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as handled, though nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit is the whole rebind; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
