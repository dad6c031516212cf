/*
 * Stand-in for com.jmedeisis.bugstick.JoystickListener (Bugstick joystick library, not served by
 * any registry). Written from the app's calls.
 */
package com.jmedeisis.bugstick;

public interface JoystickListener
{
    void onDown();

    /**
     * @param degrees angle of the stick from the centre, counter-clockwise from the right, -180..180
     * @param offset distance from the centre as a fraction of the travel, 0..1
     */
    void onDrag(float degrees, float offset);

    void onUp();
}
