/*
 * Event carrying the ssid and password strings given to its constructor, in public fields.
 */
package nz.co.zenmeto.genie.event;

public class WaitingForWifiConnectionEvent {
    public String ssid;
    public String password;

    public WaitingForWifiConnectionEvent(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }
}
