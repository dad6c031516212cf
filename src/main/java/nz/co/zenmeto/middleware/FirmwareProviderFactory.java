package nz.co.zenmeto.middleware;

/**
 * Each provider created here receives the callbacks object it can report archive changes through.
 */
public abstract class FirmwareProviderFactory {
    /**
     * Factory method to create a new instance of the firmware provider.
     */
    public abstract FirmwareProvider createFirmwareProvider(FirmwareProviderCallbacks callbacks);
}
