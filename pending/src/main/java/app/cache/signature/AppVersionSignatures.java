/*
 * Returns one cache key per package name, built from the app's version code and kept in a
 * process-wide concurrent map, so repeated calls return the same ObjectSignature instance. On a
 * miss the key is built from PackageManager data and published with putIfAbsent, so threads racing
 * on the first call all share whichever key was stored first.
 */
package app.cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.imaging.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppVersionSignatures {
    private static final ConcurrentHashMap signatureCache = new ConcurrentHashMap();

    public static Key getAppVersionSignature(Context context) {
        String packageKey = context.getPackageName();
        Key result = (Key) signatureCache.get(packageKey);
        if (result == null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            }
            // If the package cannot be resolved, a random UUID is used instead, so the key differs
            // on every process start.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            result = new ObjectSignature(version);
            Key existing = (Key) signatureCache.putIfAbsent(packageKey, result);
            if (existing != null) {
                return existing;
            }
        }
        return result;
    }
}
