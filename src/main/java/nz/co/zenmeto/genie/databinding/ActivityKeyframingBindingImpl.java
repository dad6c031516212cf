/*
 * Fills ActivityKeyframingBinding's view fields by walking the inflated tree once. Each view found
 * goes into a slot of an indexed array, and each slot is then cast into the matching constructor
 * parameter. sViewsWithIds maps view ids to slots 2 to 26. Slots 0 and 1, the outer FrameLayout
 * and keyframeRootView, have no entry there and are found through their view tags, which the
 * constructor then clears. No variables or observed fields exist, so the cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears a flag and writes nothing to the views.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityKeyframingBindingImpl extends ActivityKeyframingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Example: R.id.all_axis_chart maps to 4, so bindings[4] is cast to KeyFrameChart and becomes
     * allAxisChart. Adding an id'd view needs a new entry here, a larger array size in the public
     * constructor and a new argument at the matching position.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.keyframe_camera_capture_texture_view, 2);
        sViewsWithIds.put(R.id.all_axis_chart_parent_layout, 3);
        sViewsWithIds.put(R.id.all_axis_chart, 4);
        sViewsWithIds.put(R.id.keyframe_chart_no_devices_connected_text, 5);
        sViewsWithIds.put(R.id.keyframe_current_frame_scrubber, 6);
        sViewsWithIds.put(R.id.keyframe_user_frame_scrubber, 7);
        sViewsWithIds.put(R.id.advanced_keyframe_right_side_layout, 8);
        sViewsWithIds.put(R.id.advanced_keyframe_play_preview_button, 9);
        sViewsWithIds.put(R.id.advanced_keyframe_stop_button, 10);
        sViewsWithIds.put(R.id.advanced_keyframe_record_button, 11);
        sViewsWithIds.put(R.id.advanced_keyframe_manual_shutter_button, 12);
        sViewsWithIds.put(R.id.advanced_keyframe_return_home, 13);
        sViewsWithIds.put(R.id.advanced_keyframe_return_on_curve, 14);
        sViewsWithIds.put(R.id.axis_adjustment_recycle_view, 15);
        sViewsWithIds.put(R.id.camera_button, 16);
        sViewsWithIds.put(R.id.workspace_button, 17);
        sViewsWithIds.put(R.id.axis_adjustment_axes_configure, 18);
        sViewsWithIds.put(R.id.key_frame_time_picker_view, 19);
        sViewsWithIds.put(R.id.key_frame_single_value_picker_view, 20);
        sViewsWithIds.put(R.id.key_frame_ease_value_picker_view, 21);
        sViewsWithIds.put(R.id.key_frame_icon_picker_view, 22);
        sViewsWithIds.put(R.id.key_frame_ease_in_out_slider_view, 23);
        sViewsWithIds.put(R.id.key_frame_ease_out_slider_view, 24);
        sViewsWithIds.put(R.id.key_frame_error_view, 25);
        sViewsWithIds.put(R.id.key_frame_tourguide_view, 26);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityKeyframingBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 27 is one more than the highest slot, 26, so mapBindings returns an array with room for
        // every slot from 0 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityKeyframingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (nz.co.zenmeto.genie.view.chart.KeyFrameChart) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (nz.co.zenmeto.genie.view.slider.EaseInOutSliderView) bindings[23]
            , (nz.co.zenmeto.genie.view.slider.SyrpSingleSliderView) bindings[24]
            , (nz.co.zenmeto.genie.view.picker.value.EaseValuePicker) bindings[21]
            , (nz.co.zenmeto.genie.view.error.ErrorView) bindings[25]
            , (nz.co.zenmeto.genie.view.picker.SwipePickerView) bindings[22]
            , (nz.co.zenmeto.genie.view.picker.value.SingleValuePicker) bindings[20]
            , (nz.co.zenmeto.genie.view.picker.time.TimeValuePicker) bindings[19]
            , (android.view.View) bindings[26]
            , (nz.co.zenmeto.genie.view.texture.AutoFitTextureView) bindings[2]
            , (nz.co.zenmeto.genie.view.text.TypefaceTextView) bindings[5]
            , (nz.co.zenmeto.genie.view.chart.Scrubber) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (nz.co.zenmeto.genie.view.chart.Scrubber) bindings[7]
            , (android.widget.ImageView) bindings[17]
            );
        // The tags served only to locate slots 0 and 1 during mapBindings, and clearing them sets
        // both views' tags back to null.
        this.keyframeRootView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the root can be mapped back to its binding.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag this binding sets. Any non-zero value makes
                // hasPendingBindings return true until executeBindings clears it.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // This binding has no variable fields, so nothing is stored, and every variableId yields
        // true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so no change can arrive here
        // to mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the same lock as invalidateAll means a flag set
        // concurrently is either taken by this pass or left for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
