/*
 * Runs one clock-in pass: it wakes the screen brightly, disables the keyguard and launches the app
 * named by ENV.pkgName. After ENV.returnTime seconds it brings MainActivity back to the front and
 * releases everything. The wake lock, keyguard lock and handler are static, so only one pass is
 * live at a time, and stop undoes whichever of them exist.
 */
package com.mellaria.ads.schedule;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.mellaria.ads.MainActivity;
import com.mellaria.ads.config.ENV;
import com.mellaria.ads.launch.LaunchApp;

public class LoopService {
    private static PowerManager.WakeLock wakeLock = null;
    private static KeyguardManager.KeyguardLock keyguardLock = null;
    private static Handler handler = null;

    /**
     * 唤醒屏幕、解除锁屏、调起打卡应用，返回间隔后回到本应用
     */
    public static void run(final Context context) {
        // Stopping first drops an earlier pass's pending return and locks, so a repeated run
        // neither leaks a wake lock nor queues two returns.
        stop();
        //点亮屏幕
        wakeLock = ENV.pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ads:loop");
        wakeLock.acquire();
        //解除锁屏
        keyguardLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("ads");
        keyguardLock.disableKeyguard();
        LaunchApp.launch(context, ENV.pkgName);
        //返回本应用
        handler = new Handler(Looper.getMainLooper());
        // The delay is ENV.returnTime converted to milliseconds, e.g. 5 gives 5000; the long
        // literal makes the product long rather than int.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                stop();
            }
        }, ENV.returnTime * 1000L);
    }

    /**
     * 取消未执行的返回，释放唤醒锁和锁屏
     */
    public static void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }
}
