/*
 * Reply to opening VIP, carrying just the base code and message.
 */
package com.veldatra.xqtool.model;

public class VipBean extends BaseBean {
}
