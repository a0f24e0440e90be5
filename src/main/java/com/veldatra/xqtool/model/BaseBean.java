package com.veldatra.xqtool.model;

/**
 * Common part of the backend's replies: code "0" on success, otherwise msg says why.
 */
public class BaseBean {
    /**
     * Kept as a string: success is "0", not the number 0.
     */
    public String code;
    public String msg;
}
