/*
 * Device models that can be reported, plus None and Unknown entries.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public enum DeviceType {
    None,
    Unknown,
    SyrpGenie,
    SyrpGenieMini,
    SyrpGenie2PanTilt,
    SyrpGenie2Linear,
    SyrpGenieMicro,
    SyrpUsbShutterCable,
    Camera,
    SyrpGenieOne,
    SyrpGenieMini2,
    JobySpin,
    JobySwing;
}
