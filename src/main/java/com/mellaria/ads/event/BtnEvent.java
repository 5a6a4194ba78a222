package com.mellaria.ads.event;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellaria.ads.R;
import com.mellaria.ads.config.Code;
import com.mellaria.ads.config.ENV;
import com.mellaria.ads.launch.LaunchApp;
import com.mellaria.ads.schedule.LoopService;
import com.mellaria.ads.schedule.ScheduleService;
import com.mellaria.ads.service.RunningService;

public class BtnEvent {

    /**
     * 开始按钮事件
     */
    public static View.OnClickListener btnStartClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                View view = v.getRootView();
                TextView work_desc = view.findViewById(R.id.work_desc);
                work_desc.setText("正在启动...");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TextView eqId = view.findViewById(R.id.eqId);
                TextView return_time = view.findViewById(R.id.return_time);
                RadioGroup radioGroup = view.findViewById(R.id.radio_group);
                int checkedId = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = view.findViewById(checkedId);
                String pkgName = "";
                //钉钉按钮
                if ("钉钉".equals(rb.getText())) {
                    pkgName = Code.PKG_DINGDING;
                } else {
                    pkgName = Code.PKG_WXWORK;
                }
                //更新全局变量
                ENV.context = v.getContext();
                ENV.pkgName = pkgName;
                ENV.eqId = eqId.getText().toString();
                try {
                    ENV.returnTime = Integer.parseInt(return_time.getText().toString());
                } catch (NumberFormatException e) {
                    work_desc.setText("返回时间请输入整数秒数!");
                    return;
                }
                //保存上次结果到参数
                SharedPreferences.Editor editor = ENV.sharedPref.edit();
                editor.putString("eqId", ENV.eqId);
                editor.putInt("returnTime", ENV.returnTime);
                editor.putInt("radioGroup", checkedId);
                editor.commit();

                if (LaunchApp.check(v.getContext(), pkgName)) {
                    //执行循环操作
                    ENV.intent = new Intent(ENV.context, RunningService.class);
                    ENV.context.startService(ENV.intent);
                    work_desc.setText("调度服务正在执行...可在小程序端查看下次打卡时间");
                }
            }
        };
    }

    /**
     * 结束按钮事件
     */
    public static View.OnClickListener btnEndClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                View view = v.getRootView();
                TextView work_desc = view.findViewById(R.id.work_desc);
                work_desc.setText("正在停止调度服务...");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //停止服务
                ENV.STIME_ = "";
                ENV.ETIME_ = "";
                ENV.nm.cancel(9);
                if (ENV.context != null) {
                    if (ENV.intent != null) {
                        ENV.context.stopService(ENV.intent);
                    }
                    ENV.context.stopService(new Intent(ENV.context, RunningService.class));
                }
                LoopService.stop();
                ScheduleService.stop();
                Toast.makeText(view.getContext(), "调度服务已终止!", Toast.LENGTH_LONG).show();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                work_desc.setText("软件调度服务已就绪...");
            }
        };
    }
}
