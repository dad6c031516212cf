/*
 * Keeps the Context and firmware asset paths from its constructor and passes both, with the
 * caller's callbacks, to a new FirmwareProviderImpl on each createFirmwareProvider call; nothing
 * is cached between calls.
 */
package nz.co.zenmeto.middleware.android;

import android.content.Context;

import nz.co.zenmeto.middleware.FirmwareProvider;
import nz.co.zenmeto.middleware.FirmwareProviderCallbacks;
import nz.co.zenmeto.middleware.FirmwareProviderFactory;

public class FirmwareProviderFactoryImpl extends FirmwareProviderFactory {
    private Context context;
    private String[] firmwareAssetPaths;

    public FirmwareProviderFactoryImpl(Context context, String[] firmwareAssetPaths) {
        this.context = context;
        this.firmwareAssetPaths = firmwareAssetPaths;
    }

    @Override
    public FirmwareProvider createFirmwareProvider(FirmwareProviderCallbacks callbacks) {
        return new FirmwareProviderImpl(this.context, callbacks, this.firmwareAssetPaths);
    }
}
