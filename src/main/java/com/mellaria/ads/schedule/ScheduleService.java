/*
 * Works out the next start and end clock-in times from ENV.STIME_ and ENV.ETIME_ and stores them
 * in ENV.sTime and ENV.eTime. It then sets one exact wake-up alarm for the earlier of the two,
 * which starts RunningService with the alarm flag. ENV.pi keeps that pending intent so stop can
 * cancel it.
 */
package com.mellaria.ads.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mellaria.ads.config.ENV;
import com.mellaria.ads.service.RunningService;

import java.util.Calendar;

public class ScheduleService {
    //闹钟唤起标记
    public static final String ALARM = "alarm";

    /**
     * 计划下次打卡，返回下次打卡时间戳，无计划时返回 0
     */
    public static long schedule(Context context) {
        ENV.sTime = next(ENV.STIME_);
        ENV.eTime = next(ENV.ETIME_);
        // Picks the earlier non-zero time: eTime when sTime is 0, eTime when both are set and
        // eTime is smaller, otherwise sTime. For example, start in 2 h and end in 1 h gives the
        // end time; both empty gives 0.
        long time = ENV.sTime == 0 || (ENV.eTime != 0 && ENV.eTime < ENV.sTime) ? ENV.eTime : ENV.sTime;
        if (time == 0) {
            return 0;
        }
        Intent intent = new Intent(context, RunningService.class).putExtra(ALARM, true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new alarm
        // replaces the previous one. From API 26 a foreground-service start is used.
        ENV.pi = Build.VERSION.SDK_INT >= 26
                ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ENV.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, ENV.pi);
        return time;
    }

    /**
     * "HH:mm" 的下一次时间戳：今天，已过则明天；为空时返回 0
     */
    private static long next(String hhmm) {
        if (hhmm.isEmpty()) {
            return 0;
        }
        String[] hm = hhmm.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves to tomorrow, e.g. at exactly 08:30, "08:30" gives
        // tomorrow's 08:30.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    /**
     * 取消定时打卡
     */
    public static void stop() {
        if (ENV.pi != null) {
            ENV.alarmManager.cancel(ENV.pi);
            ENV.pi = null;
        }
    }
}
