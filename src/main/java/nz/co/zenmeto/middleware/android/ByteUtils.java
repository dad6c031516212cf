/*
 * Turns bytes into uppercase hex, two characters per byte with the high nibble first; null gives
 * an empty string, so {0x0A, 0xFF} becomes "0AFF".
 */
package nz.co.zenmeto.middleware.android;

public class ByteUtils {
    final private static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
