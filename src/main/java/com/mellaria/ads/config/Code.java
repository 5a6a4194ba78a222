package com.mellaria.ads.config;

public class Code {
    //打卡应用包名
    public static String PKG_DINGDING = "com.alibaba.android.rimet";
    public static String PKG_WXWORK = "com.tencent.wework";
}
