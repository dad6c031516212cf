/*
 * Three battery states that BatteryInfo.state() returns, including NotAvailable.
 */
package nz.co.zenmeto.middleware;

public enum BatteryState {
    NotAvailable,
    Charging,
    Discharging;
}
