package nz.co.zenmeto.genie;

/**
 * Build settings of a release build (the values the build script would generate).
 */
public final class BuildConfig
{
    public static final boolean DEVELOPMENT_BUILD = false;
    public static final boolean FILE_LOGGING_ENABLED = false;
    public static final boolean DROPBOX_CHOOSER = false;
    public static final boolean AUTO_UPDATE_DEVICE = false;
    public static final boolean SHOW_ONLY_VIRTUAL = false;

    // The scrubber follows a continuous move through FrameAnimator only with this on; without it
    // the editors sit still while a video move runs, so a release build ships with it.
    public static final boolean ANIMATIONS_ENABLED = true;

    // The repeat-mode picker, its icons and the session's repeat parameter are shipped in both
    // editors; the flag is what makes that picker visible, so a release build ships with it.
    public static final boolean VIDEO_REPEATS_ENABLED = true;

    /** Device type names (DeviceType.valueOf) to create as virtual devices, or null for none. */
    public static final String[] VIRTUAL_DEVICES = null;

    /** Device names to connect to as soon as they are found, or null for none. */
    public static final String[] AUTO_CONNECT_DEVICES = null;

    /** Device type names (DeviceType.valueOf) never listed. */
    public static final String[] HIDDEN_DEVICES = new String[0];
}
