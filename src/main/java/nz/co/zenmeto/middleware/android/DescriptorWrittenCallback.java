package nz.co.zenmeto.middleware.android;

import java.util.UUID;

/**
 * Methods to be called on the BluetoothGattCallback's if a Descriptor is written.
 */
abstract public class DescriptorWrittenCallback {

    abstract public void onDescriptorWritten(int status);

    /**
     * A random id per instance; equals and hashCode use only this id, not the callback's
     * behaviour.
     */
    public String mUniqueID = UUID.randomUUID().toString();

    @Override
    public boolean equals(Object obj) {
        DescriptorWrittenCallback rhs = (DescriptorWrittenCallback) obj;
        return mUniqueID.equals(rhs.mUniqueID);
    }

    @Override
    public int hashCode() {
        return mUniqueID.hashCode();
    }
}
