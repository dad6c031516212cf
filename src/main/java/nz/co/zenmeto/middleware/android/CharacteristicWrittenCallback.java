/*
 * Base for callbacks run when a characteristic write completes. Equality and hashing use only
 * mUniqueID, a random UUID string made per instance, so separate instances are unequal unless they
 * share mUniqueID.
 */
package nz.co.zenmeto.middleware.android;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Methods to implement when performing a CharacteristicWrite operation.
 */
abstract public class CharacteristicWrittenCallback {

    abstract public void onWritten(int status, BluetoothGattCharacteristic characteristic);

    public String mUniqueID = UUID.randomUUID().toString();

    @Override
    public boolean equals(Object obj) {
        CharacteristicWrittenCallback rhs = (CharacteristicWrittenCallback) obj;
        return mUniqueID.equals(rhs.mUniqueID);
    }

    @Override
    public int hashCode() {
        return mUniqueID.hashCode();
    }
}
