/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry reachable here serves. Only the check
 * that LTBIml calls, through the platform's permission check.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class XXPermissions {
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
