package com.mellaria.ads.config;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

public class ENV {
    //全局人员id
    public static String eqId = "";
    public static String userId = "";
    public static int status = 1;
    //各种状态时间戳，用来计算时间前后关系
    //运行中时间戳
    public static long sTime = System.currentTimeMillis();
    //结束时间戳
    public static long eTime = System.currentTimeMillis();
    //返回上一页间隔
    public static int returnTime = 10;
    //context
    public static Context context = null;
    //wxwork 或 dingding
    public static String pkgName = "";
    //已执行定时打卡服务
    public static Intent intent = null;
    //记录最新属性和状态
    public static SharedPreferences sharedPref = null;
    //延迟打时间
    public static int delayTime = 10;
    //开始时间
    public static String STIME_ = "00:00";
    //结束时间
    public static String ETIME_ = "00:00";
    //通知管理器
    public static NotificationManager nm = null;
    //电源管理器
    public static PowerManager pm = null;

    public static AlarmManager alarmManager = null;
    public static PendingIntent pi = null;
}
