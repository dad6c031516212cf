/*
 * Builds the app-wide singletons when the process starts and makes them reachable through a static
 * instance. onCreate sets that instance and creates the event bus. It then configures Joda-Time,
 * Realm and Crashlytics, creates preferences, presets, logging and albums, and starts an
 * asynchronous bind to the camera capture service. Last, it queues the axis-settings load and
 * creates the middleware manager. Other code reaches these objects through getInstance() and the
 * public fields, so each is usable only after this sequence has set it.
 */
package nz.co.zenmeto.genie.application;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import nz.co.zenmeto.genie.BuildConfig;
import nz.co.zenmeto.genie.data.GenieRealmMigration;
import nz.co.zenmeto.genie.data.axis.AxisSettingManager;
import nz.co.zenmeto.genie.data.gallery.AlbumManager;
import nz.co.zenmeto.genie.data.preset.PresetsManager;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.service.CameraCaptureService;
import nz.co.zenmeto.genie.utils.log.FileLoggingTree;

public class SyrpApplication extends Application {

    /**
     * Assigned at the start of onCreate and null before then, so getInstance and getRes must not
     * be called earlier.
     */
    private static SyrpApplication instance;
    private SyrpBus syrpBus;
    private ServiceConnection bluetoothWriteServiceConnection;
    private ServiceConnection cameraCaptureServiceConnection;

    public AlbumManager albumManager = null;
    public PresetsManager dataManager;
    public MiddlewareManager middlewareManager;
    /**
     * Stays null until the bind started in initialiseCameraService completes and
     * onServiceConnected assigns it.
     */
    public CameraCaptureService cameraCaptureService;
    public SyrpPreferences syrpPreferences;

    public static SyrpApplication getInstance() {
        return instance;
    }

    public static Resources getRes() {
        return getInstance().getResources();
    }

    /**
     * Realm must be initialised and given its default configuration here, before anything calls
     * Realm.getDefaultInstance, such as the axis-settings load queued later in onCreate; schema
     * version 4 pairs with the last step in GenieRealmMigration.
     */
    private void initLibraries() {
        JodaTimeAndroid.init(this);

        // Realm DB
        Realm.init(this);

        //Realm migration
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(4)
                .migration(new GenieRealmMigration())
                .build()
        );
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    private void initMiddleWare() {
        middlewareManager = new MiddlewareManager(this);
    }


    private void initialiseCameraService() {
        cameraCaptureServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                cameraCaptureService = ((CameraCaptureService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {}
        };

        // Binds only while no service reference is held; the reference arrives later and
        // asynchronously, through the connection callback.
        if (cameraCaptureService == null) {
            Intent intent = new Intent(this, CameraCaptureService.class);
            bindService(intent, cameraCaptureServiceConnection, BIND_AUTO_CREATE);
        }
    }

    public AlbumManager getAlbumManager() {
        return albumManager;
    }

    public SyrpBus getBus() {
        return syrpBus;
    }

    public RecordingSession getCurrentRecordingSession() {
        // Throws a NullPointerException if called before initMiddleWare has run, because
        // middlewareManager is still null until then.
        return middlewareManager.currentRecordingSession;
    }

    /**
     * Removes every planted tree first, so a repeat call rebuilds the set without duplicates. The
     * file tree is added only when the build flag is on and external-storage write permission is
     * already granted.
     */
    public void initLogger() {
        // Init and Plant the Logger
        Timber.uprootAll();
        Timber.plant(new Timber.DebugTree());
        if (BuildConfig.FILE_LOGGING_ENABLED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Timber.plant(new FileLoggingTree(getApplicationContext()));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before everything else in onCreate, so the constructors called below can already use
        // getInstance.
        instance = this;

        syrpBus = new SyrpBus();

        initLibraries();
        syrpPreferences = new SyrpPreferences(this);
        dataManager = new PresetsManager();

        initLogger();

        albumManager = new AlbumManager(this.getApplicationContext());
        initialiseCameraService();

        // Pre-load the settings
        AxisSettingManager.getInstance().loadALlAxisSettings();
        //Init Middleware
        initMiddleWare();
    }
}
