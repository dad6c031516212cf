/*
 * Checks the per-axis tuning store backed by Realm. A lookup with false returns a setting with an
 * empty axis id when nothing is stored, and a lookup with true returns one that can be tuned and
 * saved. Saving twice must leave one row, and after loadALlAxisSettings a new object with the
 * saved values is found; StartApp.pass(0) follows each step the later reads depend on.
 */
package nz.co.zenmeto.genie.data.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import nz.co.zenmeto.genie.StartApp;

/** The per-axis live-drive tuning: defaults, saving, and finding it again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AxisSettingManagerTest
{
    @Test
    public void savedTuningIsStoredOnceAndFoundAfterALoad()
    {
        AxisSettingManager manager = AxisSettingManager.getInstance();
        StartApp.pass(0);
        // An empty axis id is how this lookup reports that nothing is stored.
        assertEquals("", manager.findAxisSetting("pan-1", "Pan", false).getAxisId());

        AxisSetting tuned = manager.findAxisSetting("pan-1", "Pan", true);
        tuned.setDirectionType(AxisSetting.DirectionType.INVERTED);
        tuned.setSpeed(0.3f);
        tuned.setSmoothing(0.7f);
        manager.saveAxisSettings(tuned);
        manager.saveAxisSettings(tuned);
        StartApp.pass(0);
        // This counts Realm rows by axisId, so the second save must update the row rather than add
        // one.
        assertEquals(1, Realm.getDefaultInstance().where(AxisSetting.class).equalTo("axisId", "pan-1").count());

        manager.loadALlAxisSettings();
        StartApp.pass(0);
        AxisSetting loaded = manager.findAxisSetting("pan-1", "Pan", false);
        // The loaded setting is a different instance from the one that was saved.
        assertNotSame(tuned, loaded);
        assertEquals(AxisSetting.DirectionType.INVERTED, loaded.getDirectionType());
        assertEquals(0.3f, loaded.getSpeed(), 0);
        assertEquals(0.7f, loaded.getSmoothing(), 0);
        // An axis that was never saved falls back to STANDARD direction and speed 0.8.
        AxisSetting other = manager.findAxisSetting("tilt-1", "Tilt", false);
        assertEquals(AxisSetting.DirectionType.STANDARD, other.getDirectionType());
        assertEquals(0.8f, other.getSpeed(), 0);
    }
}
