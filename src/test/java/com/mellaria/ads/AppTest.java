/*
 * Robolectric tests that open the app through its launcher entry and check the main screen,
 * return-time validation, the toast for a missing clock-in app, restored settings, the
 * alarm-launch-return chain and the end button. Each test starts from a fresh activity with both
 * clock-in times set to 00:00. Helpers fake an installed package, fill in the form and press
 * start, and run the service to read back the alarm it set.
 */
package com.mellaria.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellaria.ads.config.Code;
import com.mellaria.ads.config.ENV;
import com.mellaria.ads.service.RunningService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
    private Application app;
    private MainActivity activity;

    /** 从清单的启动入口打开应用 */
    @Before
    public void open() {
        // With both times at 00:00, today's midnight has already passed, so each schedule gets
        // tomorrow's midnight and always has an alarm to set.
        ENV.STIME_ = ENV.ETIME_ = "00:00";
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry resolves to MainActivity before the activity
        // is built from that same intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 伪装已安装的打卡应用 */
    private void install(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        // Registers the package for the main launcher intent, so LaunchApp.check finds a launch
        // intent and treats it as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
    }

    /** 填写企业微信、id 和返回时间后点开始，返回启动的服务 */
    private Intent start() {
        ((TextView) activity.findViewById(R.id.eqId)).setText("u1");
        ((TextView) activity.findViewById(R.id.return_time)).setText("5");
        ((RadioButton) activity.findViewById(R.id.radio_wxwork)).setChecked(true);
        activity.findViewById(R.id.btn_start).performClick();
        // Null when the click started no service, which the tests use to detect a rejected start.
        return shadowOf(app).getNextStartedService();
    }

    /** 运行服务，返回它设的闹钟 */
    private ScheduledAlarm runService(Intent intent) {
        Robolectric.buildService(RunningService.class, intent).create().startCommand(0, 1);
        return shadowOf(ENV.alarmManager).peekNextScheduledAlarm();
    }

    @Test
    public void openApp() {
        // ENV must hold the very service instances the activity returns, and the alarm channel
        // must already exist for the foreground notification.
        assertEquals(R.id.navigation_home, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertSame(activity.getSystemService(Context.NOTIFICATION_SERVICE), ENV.nm);
        assertSame(activity.getSystemService(Context.POWER_SERVICE), ENV.pm);
        assertSame(activity.getSystemService(Context.ALARM_SERVICE), ENV.alarmManager);
        assertNotNull(ENV.nm.getNotificationChannel("alarm"));
    }

    /** 返回时间为空不启动，填好后启动服务 */
    @Test
    public void startRunsService() {
        install(Code.PKG_WXWORK);
        ((TextView) activity.findViewById(R.id.return_time)).setText("");
        activity.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("返回时间请输入整数秒数!", text(activity, R.id.work_desc));
        assertEquals(RunningService.class.getName(), start().getComponent().getClassName());
        assertEquals("调度服务正在执行...可在小程序端查看下次打卡时间", text(activity, R.id.work_desc));
    }

    @Test
    public void startWithoutAppStartsNothing() {
        assertNull(start());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Code.PKG_WXWORK));
    }

    @Test
    public void savedSettingsShowAgain() {
        start();
        // A freshly built activity reads the preferences written by the first start, which shows
        // the values were saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("u1", text(again, R.id.eqId));
        assertEquals("5", text(again, R.id.return_time));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_wxwork)).isChecked());
    }

    /** 到点：唤醒、调起打卡应用、返回时间后回到本应用 */
    @Test
    public void clockInChain() {
        long now = System.currentTimeMillis();
        // Start is 2 h ahead and end is 1 h ahead, so the end time is chosen; at 10:00 the alarm
        // is for 11:00, and past midnight both wrap and end stays earlier.
        ENV.STIME_ = hhmm.format(new Date(now + 7200000));
        ENV.ETIME_ = hhmm.format(new Date(now + 3600000));
        install(Code.PKG_WXWORK);
        ScheduledAlarm alarm = runService(start());
        assertEquals(ENV.ETIME_, hhmm.format(new Date(alarm.triggerAtTime)));
        assertNotNull(shadowOf(ENV.nm).getNotification(9));
        // Clears earlier starts so that the next started activity is the one launched by the alarm
        // pass.
        shadowOf(app).clearNextStartedActivities();
        // Replays the alarm's saved intent, which carries the alarm extra, so the service runs a
        // clock-in pass.
        runService(shadowOf(alarm.operation).getSavedIntent());
        assertEquals(Code.PKG_WXWORK, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Advancing 5 seconds, the return time entered by start, fires the delayed return to
        // MainActivity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 结束：无闹钟、无通知、无服务、无待返回 */
    @Test
    public void endStopsAll() {
        install(Code.PKG_WXWORK);
        // Runs a full pass, so a return is pending before end is pressed.
        runService(shadowOf(runService(start()).operation).getSavedIntent());
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_end).performClick();
        assertNull(shadowOf(ENV.alarmManager).peekNextScheduledAlarm());
        assertNull(shadowOf(ENV.nm).getNotification(9));
        assertEquals(RunningService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // An hour is far past the 5-second delay; no started activity means the end click removed
        // the pending return.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
