/*
 * Lists the roles a BLE characteristic can play, by data direction and content, plus Unknown and
 * two connection-parameter entries.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public enum BleCharacteristicType {
    Unknown,
    PeripheralToCentralGeneral,
    CentralToPeripheralGeneral,
    PeripheralToCentralFirmware,
    CentralToPeripheralFirmware,
    CentralToPeripheralAck,
    CentralToPeripheralHardware,
    ConnectionParams,
    ConnectionParamsReq;
}
