/*
 * Event that wraps one BatteryInfo instance in a public field for subscribers.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.middleware.BatteryInfo;

public class BatteryChangedEvent {
    public BatteryInfo batteryInfo;

    public BatteryChangedEvent(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }
}
