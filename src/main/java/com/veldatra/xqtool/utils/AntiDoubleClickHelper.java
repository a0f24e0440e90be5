/*
 * Throttles clicks with one static timestamp shared by isDoubleClick and isFastClick, so a click
 * accepted by either starts the window for both.
 */
package com.veldatra.xqtool.utils;

public class AntiDoubleClickHelper {
    /**
     * 正常快速点击时间
     */
    private static final long CLICK_TIME_INTERVAL_FAST = 1000L;

    /**
     * 连续快速点击，这段时间内，只生效第一次点击
     */
    private static final long CLICK_TIME_INTERVAL_DOUBLE = 2000L;

    private static long lastClickTime;

    /**
     * 双击
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // A blocked click leaves lastClickTime alone, so the window runs from the last accepted
        // click: accepted at 0 ms, blocked at 1500 ms, accepted at 2000 ms.
        if (currentTime - lastClickTime < CLICK_TIME_INTERVAL_DOUBLE) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_TIME_INTERVAL_FAST) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
