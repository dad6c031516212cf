/*
 * Holds the Bluetooth LE UUIDs for two device families: one advertised service UUID each, plus
 * transmit, receive and descriptor UUIDs built by putting a four-hex-digit short into a fixed base
 * UUID.
 */
package nz.co.zenmeto.genie.utils.bluetooth;

import java.util.UUID;

public class BluetoothConstants {

    public static final UUID GENIE_2_ADVERTISE_UUID = UUID.fromString("F0005359-5250-2047-454E-494500000000");

    /**
     * String.format makes the first group 0000 followed by the short; UUID.fromString reads hex
     * without regard to case, so the lowercase b here gives the same value as FB.
     */
    public static final UUID GENIE_2_General_Tx_UUID = UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34Fb", "0002"));
    public static final UUID GENIE_2_General_Rx_UUID = UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34Fb", "0003"));
    public static final UUID GENIE_2_Descriptor_UUID = UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34Fb", "2902"));

    public static final UUID GENIE_MINI_ADVERTISE_UUID = UUID.fromString("F000474D-0451-4000-B000-000000000000");

    public static final UUID GENIE_MINI_General_Tx_UUID = UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34FB", "0002"));
    public static final UUID GENIE_MINI_General_Rx_UUID = UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34FB", "0002"));
    public static final UUID GENIE_MINI_Descriptor_UUID = UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34FB", "2902"));
}
