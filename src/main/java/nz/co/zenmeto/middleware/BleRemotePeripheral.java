/*
 * Abstract peripheral with no native proxy here, so a Java subclass supplies its token, send, lost
 * and characteristic registration.
 */
package nz.co.zenmeto.middleware;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public abstract class BleRemotePeripheral {

    public abstract long token();

    public abstract boolean send(BleMessageTx msg, BleCharacteristicType type);

    public abstract void lost();

    public abstract void registerCharacteristic(BleUuid service_uuid, BleUuidRaw characteristic_uuid, ArrayList<BleCharacteristicType> types);
}
