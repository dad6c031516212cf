/*
 * Enumerates device models: the constants None and Unknown, then specific controller, cable and
 * camera kinds.
 */
package nz.co.zenmeto.middleware;

public enum DeviceModel {
    None,
    Unknown,
    SyrpGenie,
    SyrpGenieMini,
    SyrpGenie2PanTilt,
    SyrpGenie2Linear,
    SyrpGenieMicro,
    SyrpUsbShutterCable,
    CameraGeneric,
    CameraCanon,
    CameraNikon,
    CameraSony,
    SyrpGenie1plus1,
    SyrpGenieMini2;
}
