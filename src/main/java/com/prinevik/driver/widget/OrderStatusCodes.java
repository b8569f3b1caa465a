package com.prinevik.driver.widget;

/**
 * Codes typed in dialogs, read by the order screens.
 */
public class OrderStatusCodes {

    // 收件人验证码，送达时由 CodeInputDialog 写入
    public static String ARRIVED = "";
}
