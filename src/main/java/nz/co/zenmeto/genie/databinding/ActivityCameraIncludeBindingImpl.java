/*
 * Binds the camera include layout, whose FrameLayout root holds 25 views with ids, and which has
 * no variables or expressions. mapBindings walks the inflated tree once and fills a 26-slot array,
 * the root in slot 0 and each id in the slot sViewsWithIds gives it. The private constructor hands
 * those slots to the base class as typed fields. With nothing to bind, the dirty flag only records
 * whether a rebind is pending, and executeBindings just clears it.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import de.hdodenhof.circleimageview.CircleImageView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.audio.Visualizer;
import nz.co.zenmeto.genie.view.canvas.CameraOverlayView;
import nz.co.zenmeto.genie.view.picker.camera.DualValuePicker;
import nz.co.zenmeto.genie.view.texture.AutoFitTextureView;

public class ActivityCameraIncludeBindingImpl extends ActivityCameraIncludeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids and values are array slots: activity_camera_texture_view goes to slot
        // 1, and slot 0 is kept for the root, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_camera_texture_view, 1);
        sViewsWithIds.put(R.id.activity_camera_overlay, 2);
        sViewsWithIds.put(R.id.activity_camera_status_bar, 3);
        sViewsWithIds.put(R.id.activity_camera_status_text, 4);
        sViewsWithIds.put(R.id.activity_camera_record_in_progress, 5);
        sViewsWithIds.put(R.id.activity_camera_video_record_time, 6);
        sViewsWithIds.put(R.id.activity_camera_sound_monitor, 7);
        sViewsWithIds.put(R.id.activity_camera_left_container, 8);
        sViewsWithIds.put(R.id.activity_camera_dual_recyclerview_primary, 9);
        sViewsWithIds.put(R.id.activity_camera_right_container, 10);
        sViewsWithIds.put(R.id.activity_camera_motion_control_switch, 11);
        sViewsWithIds.put(R.id.activity_camera_photo_video_toggle_button, 12);
        sViewsWithIds.put(R.id.activity_camera_start_capture_button, 13);
        sViewsWithIds.put(R.id.activity_camera_play_preview_button, 14);
        sViewsWithIds.put(R.id.activity_camera_last_captured_image, 15);
        sViewsWithIds.put(R.id.activity_camera_auto_manual_switch, 16);
        sViewsWithIds.put(R.id.activity_camera_bottom_buttons_container, 17);
        sViewsWithIds.put(R.id.activity_camera_bottom_left_button, 18);
        sViewsWithIds.put(R.id.activity_camera_focus_button, 19);
        sViewsWithIds.put(R.id.activity_camera_zoom_button, 20);
        sViewsWithIds.put(R.id.activity_camera_plus_minus_button, 21);
        sViewsWithIds.put(R.id.activity_camera_quality_button, 22);
        sViewsWithIds.put(R.id.activity_camera_audio_button, 23);
        sViewsWithIds.put(R.id.activity_camera_display_button, 24);
        sViewsWithIds.put(R.id.activity_camera_additional_settings_button, 25);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags;

    public ActivityCameraIncludeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the root plus the 25 mapped views; it must be larger than the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private ActivityCameraIncludeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the base constructor's parameters, not slot order, so
        // bindings[25], the additional-settings view, comes first; each cast must match the view's
        // class in the layout or construction throws ClassCastException. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0, (TextView) bindings[25], (ImageView) bindings[23], (Switch) bindings[16], (LinearLayout) bindings[17], (ImageView) bindings[18], (ImageView) bindings[24], (DualValuePicker) bindings[9], (ImageView) bindings[19], (CircleImageView) bindings[15], (FrameLayout) bindings[8], (ImageView) bindings[11], (CameraOverlayView) bindings[2], (ImageView) bindings[12], (ImageView) bindings[14], (ImageView) bindings[21], (ImageView) bindings[22], (SpinKitView) bindings[5], (LinearLayout) bindings[10], (Visualizer) bindings[7], (ImageView) bindings[13], (LinearLayout) bindings[3], (TextView) bindings[4], (AutoFitTextureView) bindings[1], (TextView) bindings[6], (ImageView) bindings[20]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The layout's own tag on the root is cleared; setRootTag below then links the root view
        // to this binding.
        this.mboundView0.setTag(null);
        // All bits set until invalidateAll narrows it to the one bit this binding uses.
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag, as there are no variables; setting it and asking for a
            // rebind schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, false after it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so every change notice is declined.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and nothing is stored, as the layout declares no
        // variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is the whole bind; there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
}
