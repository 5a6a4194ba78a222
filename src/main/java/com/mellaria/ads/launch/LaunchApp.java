/*
 * Checks that a package has a launcher entry and starts it in a new task. When the package has no
 * entry, it shows a long toast with the package name instead.
 */
package com.mellaria.ads.launch;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class LaunchApp {

    /**
     * 检查应用是否已安装
     */
    public static boolean check(Context context, String pkgName) {
        if (context.getPackageManager().getLaunchIntentForPackage(pkgName) != null) {
            return true;
        }
        Toast.makeText(context, "未安装应用：" + pkgName, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * 调起应用
     */
    public static void launch(Context context, String pkgName) {
        if (check(context, pkgName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            // A new-task flag is needed because callers may pass a service or application context
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
