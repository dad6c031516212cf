package nz.co.zenmeto.middleware;

/** Update State flags for devices */
public enum FirmwareState {
    /**
     * Covers both the result of comparing versions and the progress of an update (Updating,
     * Failed).
     */
    Unknown,
    UpToDate,
    UpdateAvailable,
    UpdateRequired,
    UpdateForced,
    Invalid,
    Failed,
    Updating,
    NoArchive,
    Newer
}
