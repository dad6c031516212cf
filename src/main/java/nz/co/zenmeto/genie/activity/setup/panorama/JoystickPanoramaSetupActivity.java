/*
 * Lets the user steer the pan and tilt axes with the left joystick and mark two corners of a
 * panorama from the axes' live values. onPostCreate seeds both corners at (0,0) and fetches the
 * shared PanoramaControllerObject. onStartPointMarked fills the start corner; onEndPointMarked
 * then fills the end corner and writes the area and recording order to the controller, so the
 * start must be marked first. Pan goes on the x coordinate and tilt on the y coordinate.
 */
package nz.co.zenmeto.genie.activity.setup.panorama;

import android.content.Intent;
import android.os.Bundle;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.Rectangle;

public class JoystickPanoramaSetupActivity extends JoystickSetupActivity
{

    /**
     * Corner taken at end marking; a coordinate keeps its previous value when no axis of that type
     * exists.
     */
    private Point end;
    private PanoramaControllerObject panorama;
    private Point start;

    @Override
    protected String getEndInstructionText(final StringBuilder markEndPointString)
    {
        return getString(R.string.joystick_panorama_end_instruction, markEndPointString);
    }

    @Override
    protected String getStartInstructionText(final StringBuilder markStartPointString)
    {
        return getString(R.string.joystick_panorama_start_instruction, markStartPointString);
    }

    @Override
    protected void loadJoysticksWithAxes(boolean bottomJoystickMiddle)
    {
        // Both joysticks are cleared before reloading, but only the left one gets axes here, so
        // the right one is left empty.
        leftJoystick.reset();
        rightJoystick.reset();

        for(AxisObject axis : recordingSession.getAvailableMovementAxes())
        {
            if((axis.getAxisType() == AxisType.Pan) || (axis.getAxisType() == AxisType.Tilt))
            {
                // When bottomJoystickMiddle is true every pan and tilt axis goes on the left
                // joystick even if unselected; otherwise an unselected axis is only switched ON.
                if(axis.isSelected() || bottomJoystickMiddle)
                {
                    axis.state = AxisObject.STATE.SELECTED;
                    leftJoystick.setupForAxis(axis);
                }
                else
                {
                    axis.state = AxisObject.STATE.ON;
                }
            }
        }

        setJoystickAxisVisibility();

        leftJoystick.setConstraintJoystickToSquare(true);
    }

    @Override
    protected void onEndPointMarked()
    {
        final AxisObject panAxis = recordingSession.firstAxisObjectOfType(AxisType.Pan);
        final AxisObject tiltAxis = recordingSession.firstAxisObjectOfType(AxisType.Tilt);

        // Each coordinate is replaced only when its axis exists, e.g. a lone pan axis at 30 turns
        // an end of (0,0) into (30,0).
        if(panAxis != null)
            end = new Point(panAxis.getCurrentValue(), end.getY());
        if(tiltAxis != null)
            end = new Point(end.getX(), tiltAxis.getCurrentValue());

        // Uses the stored start corner, so a start never marked stays at (0,0); the recording
        // order comes from the same two corners.
        final Rectangle area = Rectangle.createFromCorners(start, end);
        panorama.setArea(area);
        panorama.setRecordingOrder(panorama.defaultRecordingOrder(start, end));
    }

    @Override
    protected void onOkButtonClicked()
    {
        // The rig returns home only after both points were set; this activity then finishes, so
        // back from PanoramaSetupActivity does not land here.
        if(hasSetBothPoints)
            recordingSession.returnHome();
        startActivity(new Intent(JoystickPanoramaSetupActivity.this, PanoramaSetupActivity.class));
        finish();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        panorama = PanoramaControllerObject.getInstance();
        // Both corners start non-null because each marking handler copies the other coordinate out
        // of the existing Point.
        start = new Point(0.0f, 0.0f);
        end = new Point(0.0f, 0.0f);
    }

    @Override
    protected void onStartPointMarked(final boolean bottomJoystickMiddle)
    {
        // The count check and the null check both guard the lookup; either a zero count or a null
        // result leaves that coordinate unchanged.
        if(recordingSession.getAxisCountOfType(AxisType.Pan) != 0)
        {
            final AxisObject panAxis = recordingSession.firstAxisObjectOfType(AxisType.Pan);
            if(panAxis != null)
                start = new Point(panAxis.getCurrentValue(), start.getY());
        }
        if(recordingSession.getAxisCountOfType(AxisType.Tilt) != 0)
        {
            final AxisObject tiltAxis = recordingSession.firstAxisObjectOfType(AxisType.Tilt);
            if(tiltAxis != null)
                start = new Point(start.getX(), tiltAxis.getCurrentValue());
        }
    }

    @Override
    protected boolean needCheckUiEditorType()
    {
        return true;
    }

    @Override
    protected boolean arrowsEnabled()
    {
        return false;
    }

    @Override
    protected int getTitleResource()
    {
        return R.string.set_panorama_start_or_end_points;
    }
}
