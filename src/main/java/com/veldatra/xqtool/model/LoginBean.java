/*
 * Login reply: the base code and message plus the user's id and VIP flag.
 */
package com.veldatra.xqtool.model;

public class LoginBean extends BaseBean {
    public Data data;

    public static class Data {
        public int id;
        public String is_vip;
    }
}
