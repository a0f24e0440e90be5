/*
 * Static front for the default MMKV store: each public method first calls getInstance(), whose
 * one-time construction sets the shared mv field, then reads or writes through mv. MMKV must have
 * been initialized before the first call.
 */
package com.veldatra.xqtool.utils;

import com.tencent.mmkv.MMKV;

public class MmkvSpUtil {

    private static MMKV mv;//获取mv对象
    private static MmkvSpUtil mInstance;

    private MmkvSpUtil() {
        mv = MMKV.defaultMMKV();
    }

    public static MmkvSpUtil getInstance() {

        if (mInstance == null) {
            synchronized (MmkvSpUtil.class) {
                if (mInstance == null) {
                    mInstance = new MmkvSpUtil();
                }
            }
        }
        return mInstance;
    }


    public static void encode(String key, Object object) {

        getInstance();

        // Types are tried in this order; any other type is stored as its toString() text, and a
        // null value matches no branch and throws NullPointerException there.
        if (object instanceof String) {
            mv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            mv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            mv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            mv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            mv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            mv.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            mv.encode(key, (byte[]) object);
        } else {
            mv.encode(key, object.toString());   // 将非基本数据类型转换为字符串保存
        }
    }

    public static String decodeString(String key) {
        getInstance();

        // A missing key reads as an empty string.
        return mv.decodeString(key, "");

    }

    public static Integer decodeInt(String key) {
        getInstance();
        // A missing key reads as 1, not 0.
        return mv.decodeInt(key, 1);
    }

    public static Boolean decodeBoolean(String key) {
        getInstance();
        // A missing key reads as false.
        return mv.decodeBool(key, false);
    }

    public static void removeKey(String key) {
        getInstance();
        mv.removeValueForKey(key);
    }

    public static void clearAll() {
        getInstance();
        mv.clearAll();
    }

}
