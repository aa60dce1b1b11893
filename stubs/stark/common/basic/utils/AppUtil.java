// Stand-in for the maker's framework (not served): stark.common.basic.utils.AppUtil.
package stark.common.basic.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The running application and the apps installed beside it.
 */
public class AppUtil {
    /**
     * @return the application that runs now (asked each time, never kept, so that it is never a
     * stale one).
     */
    public static Application getApp() {
        return ActivityThread.currentApplication();
    }

    /**
     * @return the installed packages that have a launcher entry, one each.
     */
    public static List<PackageInfo> getPackagesWithLaunchIntent() {
        PackageManager pm = getApp().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<PackageInfo> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            try {
                result.add(pm.getPackageInfo(pkg, 0));
            } catch (PackageManager.NameNotFoundException ignored) {
                // Uninstalled in between.
            }
        }
        return result;
    }
}
