/*
 * Inflates the camera layout and hands the texture view and overlay to the app's capture service,
 * but only when that service exists and camera permissions are granted. The texture view is also
 * given this fragment. onTouchEvent passes incoming events to the service's focusOnTouch.
 */
package nz.co.zenmeto.genie.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.databinding.FragmentCameraBinding;
import nz.co.zenmeto.genie.service.CameraCaptureService;
import nz.co.zenmeto.genie.utils.Constants;

/**
 * The camera preview with its overlay; a tap on the preview focuses there.
 */
public class CameraFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false; the fragment's host adds the returned root to container.
        final FragmentCameraBinding binding = FragmentCameraBinding.inflate(inflater, container, false);
        binding.fragmentCameraTextureView.setCameraFragment(this);
        final CameraCaptureService service = SyrpApplication.getInstance().cameraCaptureService;

        // Without a service or without permissions, the preview stays unwired.
        if (service != null && Constants.hasCameraPermissionsGranted(inflater.getContext()))
        {
            service.setCameraOutputViews(binding.fragmentCameraTextureView, binding.fragmentCameraOverlay);
        }
        return binding.getRoot();
    }

    /**
     * Touches forwarded by the preview's texture view.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        final CameraCaptureService service = SyrpApplication.getInstance().cameraCaptureService;
        // Returns false when no service exists, leaving the event unconsumed.
        return service != null && service.focusOnTouch(event);
    }
}
