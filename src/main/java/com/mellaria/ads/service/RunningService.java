/*
 * Foreground service that, when started by the clock-in alarm, first runs a clock-in pass. It then
 * always schedules the next alarm and shows a notification with that time, or 无 when nothing is
 * scheduled. START_STICKY asks the system to restart it after it is killed.
 */
package com.mellaria.ads.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mellaria.ads.schedule.LoopService;
import com.mellaria.ads.schedule.ScheduleService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RunningService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //由定时闹钟唤起时先执行打卡
        if (intent != null && intent.getBooleanExtra(ScheduleService.ALARM, false)) {
            LoopService.run(this);
        }
        long next = ScheduleService.schedule(this);
        String text = next == 0 ? "无" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(next));
        // Id 9 on channel "alarm"; each start reposts under the same id, replacing the previous
        // text.
        startForeground(9, new NotificationCompat.Builder(this, "alarm")
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle("调度服务正在执行")
                .setContentText("下次打卡时间：" + text).build());
        return START_STICKY;
    }
}
