/*
 * Converts byte data into other forms: an array into an uppercase hex string, and a UUID into its
 * 16 raw bytes.
 */
package nz.co.zenmeto.genie.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

public class ByteUtils
{
	public static String bytesToHexString(byte[] bytes)
	{
		if(bytes == null)
			return "";

		char[] hexDigits = "0123456789ABCDEF".toCharArray();
		char[] hexChars = new char[bytes.length * 2];
		int v;


		for(int j = 0; j < bytes.length; j++)
		{
			// Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 becomes 255 and is
			// written as "FF".
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexDigits[v>>>4];
			hexChars[j * 2 +1] = hexDigits[v & 0x0F];
		}

		return new String(hexChars);
	}

	public static byte[] getBytesFromUUID(UUID uuid) {
		ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());
		return bb.array();
	}
}
