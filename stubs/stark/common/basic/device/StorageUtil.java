// Stand-in for the maker's framework (not served): stark.common.basic.device.StorageUtil.
package stark.common.basic.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Size and free space of the phone's internal storage.
 */
public class StorageUtil {
    public static StatFs getInternalMemory() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    /** @return the storage's whole size, formatted for display (e.g. "64 GB"). */
    public static String getTotalMemorySize(Context context, StatFs statFs) {
        return Formatter.formatFileSize(context, statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    /** @return the storage's free space, formatted for display. */
    public static String getAvailableMemorySize(Context context, StatFs statFs) {
        return Formatter.formatFileSize(context, statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }
}
