/*
 * Full-screen settings overlay that inflates its own layout, paints a tinted background and passes
 * taps on its OK button to an optional Listener. Every constructor runs init, so the layout and
 * button wiring exist as soon as the view is built, whether it is created in code or from XML.
 */
package nz.co.zenmeto.genie.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;

public class CameraSettingsOverlayView
    extends FrameLayout
{
    /**
     * Null until setListener is called, and it can be replaced or cleared at any time.
     */
    private Listener listener;

    private View okButton;

    public CameraSettingsOverlayView(Context context)
    {
        super(context);
        init();
    }

    public CameraSettingsOverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CameraSettingsOverlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.view_camera_settings_overlay, this);

        setBackgroundResource(R.color.camera_settings_overlay);

        okButton = findViewById(R.id.activity_camera_settings_overlay_ok_button);
        okButton.setOnClickListener(view ->
        {
            // Taps that arrive before a listener is set, or after it is cleared with null, are
            // dropped silently.
            if (listener != null)
            {
                listener.onOkButtonClicked();
            }
        });
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public interface Listener
    {
        void onOkButtonClicked();
    }
}
