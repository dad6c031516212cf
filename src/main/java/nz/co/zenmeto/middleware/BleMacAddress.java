/*
 * Holds a MAC address as a byte array; the array is stored and returned as the same reference, so
 * caller and holder share its contents.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public final class BleMacAddress {

    final byte[] _Address;

    public BleMacAddress(byte[] Address) {
        this._Address = Address;
    }

    public byte[] getAddress() {
        return _Address;
    }

    @Override
    public String toString() {
        return "BleMacAddress{" +
                "_Address=" + _Address +
                "}";
    }
}
