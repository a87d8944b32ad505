/*
 * Wraps PackageManager.getPackageInfo so that a missing package or any RuntimeException yields
 * null instead of an exception, logging an error in either case. Callers must handle the null.
 */
package app.pkginfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.agconnect.common.api.Logger;

public final class SafePackageInfo {
    public static PackageInfo getPackageInfoSafely(PackageManager packageManager, String packageName, int flags) {
        try {
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("SafeAppInfo", "not found", e);
            return null;
        } catch (RuntimeException e) {
            Logger.e("SafeAppInfo", "get PackageInfo Exception: " + packageName);
            return null;
        }
    }
}
