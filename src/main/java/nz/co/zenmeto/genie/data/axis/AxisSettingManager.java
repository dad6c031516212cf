/*
 * Caches the stored AxisSetting rows in memory and writes changes back to Realm.
 * loadALlAxisSettings fills the cache through a task posted to the calling thread's Handler.
 * findAxisSetting looks up an axisId in that cache. saveAxisSettings updates the cache at once and
 * posts the Realm write for later.
 */
package nz.co.zenmeto.genie.data.axis;

import android.os.Handler;
import android.os.Process;

import io.realm.Realm;

import java.util.List;

public class AxisSettingManager {

    /**
     * A single shared instance returned for unknown axes when create is false; it is never added
     * to the list, so any change made to it is seen by every later caller that gets it.
     */
    private static final AxisSetting DEFAULT_AXIS_SETTING = new AxisSetting("", "");
    private static AxisSettingManager instance;
    private List<AxisSetting> axisSettingList;

    private AxisSettingManager() {
    }

    public static synchronized AxisSettingManager getInstance() {
        if (instance == null) {
            instance = new AxisSettingManager();
        }
        return instance;
    }

    /**
     * Needs the load task to have run, since axisSettingList stays null until then; id must also
     * be non-null, because it is the receiver of equals.
     */
    public AxisSetting findAxisSetting(String id, String axisName, boolean create) {
        for (AxisSetting axisSetting : axisSettingList) {
            if (id.equals(axisSetting.getAxisId())) {
                return axisSetting;
            }
        }
        // Unknown axis: create a new setting or fall back to the shared default
        if (create) {
            // The new setting is neither cached nor stored here; it is persisted only if it is
            // passed to saveAxisSettings.
            return new AxisSetting(id, axisName);
        } else {
            return DEFAULT_AXIS_SETTING;
        }
    }

    public void loadALlAxisSettings() {

        // new Handler() binds to the current thread's Looper, so the task runs later on that same
        // thread, with its priority lowered for the task and restored in finally.
        Handler handler = new Handler();
        handler.post(() -> {
            int priority = Process.getThreadPriority(Process.myTid());
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                Realm realm = Realm.getDefaultInstance();
                try {
                    // copyFromRealm detaches the objects, so they stay usable after the realm is
                    // closed.
                    axisSettingList = realm.copyFromRealm(realm.where(AxisSetting.class).findAll());
                } finally {
                    realm.close();
                }
            } finally {
                Process.setThreadPriority(priority);
            }
        });
    }

    public void saveAxisSettings(AxisSetting axisSetting) {
        if (!axisSettingList.contains(axisSetting)) {
            axisSettingList.add(axisSetting);
        }

        Handler handler = new Handler();
        handler.post(() -> {
            int priority = Process.getThreadPriority(Process.myTid());
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(axisSetting);
                    realm.commitTransaction();
                } catch (RuntimeException e) {
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    throw e;
                } finally {
                    realm.close();
                }
            } finally {
                Process.setThreadPriority(priority);
            }
        });
    }
}
