package com.veldatra.xqtool.model;

public class UserInfoBean extends BaseBean {
    public Data data;

    public static class Data {
        /**
         * The device string sent at login, which is shown back on the profile screen.
         */
        public String device_info;
        public String is_vip;
        // ISO-8601 with offset, e.g. 2026-12-19T10:30:00+08:00; empty when not a VIP.
        public String vip_expire_time;
    }
}
