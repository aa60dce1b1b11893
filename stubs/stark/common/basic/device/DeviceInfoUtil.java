// Stand-in for the maker's framework (not served): stark.common.basic.device.DeviceInfoUtil.
package stark.common.basic.device;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class DeviceInfoUtil {
    /** @return the phone's device name (Build.DEVICE). */
    public static String getDeviceDevice() {
        return Build.DEVICE;
    }
}
