/*
 * Inherits all joystick setup behaviour unchanged and adds no members of its own.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import nz.co.zenmeto.genie.activity.setup.JoystickSetupActivity;

public class KeyFrameLiveDriveSetupActivity extends JoystickSetupActivity {

}
