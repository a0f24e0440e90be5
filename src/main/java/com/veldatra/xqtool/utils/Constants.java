/*
 * Process-wide mutable settings: the service base URL, an encryption switch, session values, and
 * the key strings that RSAUtils reads from publicKey and privateKey on each call.
 */
package com.veldatra.xqtool.utils;

import java.util.Map;

public class Constants {

    public static final String Base_Url = "http://service.example/";

    public static boolean isEncryption = false;
    //app版本号
    public static String AppVersion = "";
    //用户信息
    public static Map userData;

    //白名单
    public static String[] whiteList = {
    };

    //加密key
    public static String privateKey = "";
    //加密key
    public static String publicKey = "";

    public static String USER_ID = "";
    public static String USER_TOKEN = "";

    public static class RefreshState {
        //下拉刷新状态
        public static int STATE_REFRESH = 0;
        //加载更多状态
        public static int STATE_LOADMORE = 1;
    }

}
