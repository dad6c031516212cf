/*
 * Declares a utility class with no members or behaviour.
 */
package nz.co.zenmeto.genie.utils.device;

public class DeviceUtils {

}
