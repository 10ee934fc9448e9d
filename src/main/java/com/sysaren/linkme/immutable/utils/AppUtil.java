/*
 * Reads the app's own version name from the package manager.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The versionName of the app's own package, or null when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details, because only versionName is needed here.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
