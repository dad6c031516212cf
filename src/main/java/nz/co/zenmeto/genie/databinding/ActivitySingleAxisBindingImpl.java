/*
 * Concrete binding for the single-axis screen that also owns the binding of an included
 * left-parameters layout. The constructor maps the root into a sixteen-slot array and passes the
 * twelve public views to the superclass. It keeps the root frame, two inner LinearLayouts and the
 * included binding in private fields, and registers the included binding as contained.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding first and then on mboundView1, so the child stays in step with its parent.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.zenmeto.genie.R;

public class ActivitySingleAxisBindingImpl extends ActivitySingleAxisBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots match the array size given to mapBindings. setIncludes(1, ...) says the
        // view at index 1 (leftParametersContainer) contains the simple_setup_left_parameters
        // include, whose binding goes into slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"simple_setup_left_parameters"},
            new int[] {6},
            new int[] {nz.co.zenmeto.genie.R.layout.simple_setup_left_parameters});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views with ids are listed here, covering slot 5 and slots 7 to 15. Slots 0 to 4 are
        // found through layout tags, and slot 6 is filled by the include.
        sViewsWithIds.put(R.id.simple_setup_bottom_controls, 5);
        sViewsWithIds.put(R.id.single_axis_container, 7);
        sViewsWithIds.put(R.id.single_axis_panning_widget, 8);
        sViewsWithIds.put(R.id.single_axis_tilting_widget, 9);
        sViewsWithIds.put(R.id.single_axis_camera_widget, 10);
        sViewsWithIds.put(R.id.single_axis_turntable_widget, 11);
        sViewsWithIds.put(R.id.axis_time_picker, 12);
        sViewsWithIds.put(R.id.key_frame_icon_picker_view, 13);
        sViewsWithIds.put(R.id.key_frame_single_value_picker_view, 14);
        sViewsWithIds.put(R.id.ease_value_picker_view, 15);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBinding mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public ActivitySingleAxisBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 must exceed every index used in both tables; the highest is 15
        // (ease_value_picker_view).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySingleAxisBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (nz.co.zenmeto.genie.view.picker.time.TimeValuePicker) bindings[12]
            , (nz.co.zenmeto.genie.view.picker.value.EaseValuePicker) bindings[15]
            , (nz.co.zenmeto.genie.view.picker.SwipePickerView) bindings[13]
            , (nz.co.zenmeto.genie.view.picker.value.SingleValuePicker) bindings[14]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[5]
            , (nz.co.zenmeto.genie.view.control.FullCircularRingView) bindings[10]
            , (android.widget.FrameLayout) bindings[7]
            , (nz.co.zenmeto.genie.view.control.PanningCircularControlView) bindings[8]
            , (nz.co.zenmeto.genie.view.control.TiltingControlView) bindings[9]
            , (nz.co.zenmeto.genie.view.control.TurntableControlView) bindings[11]
            );
        // The views located by tag have that tag cleared once captured: here
        // leftParametersContainer, the root, mboundView3, mboundView4 and
        // rightParametersContainer.
        this.leftParametersContainer.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBinding) bindings[6];
        // Registers the included binding with this parent, so the child's rebinds are driven
        // through this binding.
        setContainedBinding(this.mboundView1);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.rightParametersContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated as well, so a full rebind also refreshes the included layout.
        // The child keeps its own flags, separate from mDirtyFlags.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here even when this binding's own
        // flag is already 0.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes the same lifecycle owner as this screen.
        mboundView1.setLifecycleOwner(lifecycleOwner);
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
        // Runs the included binding's pending work after this binding's flag is cleared; this
        // binding applies nothing of its own.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
