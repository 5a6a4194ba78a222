package com.mellaria.ads;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellaria.ads.config.ENV;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getPermission();

        //底部导航菜单
        BottomNavigationView navView = findViewById(R.id.nav_view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        //系统服务
        ENV.pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        ENV.nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        ENV.alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel("alarm", "打卡消息", NotificationManager.IMPORTANCE_HIGH);
        }

    }

    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取系统应用切换权限和锁屏权限
     */
    public void getPermission() {
        // 获取系统应用切换权限和锁屏权限
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(MainActivity.this,"已获得系统切换应用授权！",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this,"未获得系统切换应用授权，将无法完成连续调起应用的操作！",Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.REORDER_TASKS)) {
                Toast.makeText(MainActivity.this,"请授权！",Toast.LENGTH_SHORT).show();
                // 如果用户没有授权，那么应该说明意图
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 申请授权
                ActivityCompat.requestPermissions(MainActivity.this,new String[] {Manifest.permission.REORDER_TASKS},1);
            }

        }
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(MainActivity.this,"已获得解锁授权！",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this,"未获得解锁授权，将无法完成连续调起应用的操作！",Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WAKE_LOCK)) {
                Toast.makeText(MainActivity.this,"请授权！",Toast.LENGTH_SHORT).show();
                // 如果用户没有授权，那么应该说明意图
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 申请授权
                ActivityCompat.requestPermissions(MainActivity.this,new String[] {Manifest.permission.WAKE_LOCK},1);
            }

        }
        //申请取消锁屏权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.DISABLE_KEYGUARD) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(MainActivity.this,"已获得系统切换应用授权！",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this,"未获得系统切换应用授权，将无法完成连续调起应用的操作！",Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.DISABLE_KEYGUARD)) {
                Toast.makeText(MainActivity.this,"请授权！",Toast.LENGTH_SHORT).show();
                // 如果用户没有授权，那么应该说明意图
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 申请授权
                ActivityCompat.requestPermissions(MainActivity.this,new String[] {Manifest.permission.DISABLE_KEYGUARD},1);
            }
        }

    }
}
