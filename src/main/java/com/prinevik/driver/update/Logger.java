/*
 * Static logging facade over android.util.Log with verbose, info, debug, warn and error methods.
 * Every method checks the constant ENABLED first, and since it is false, no call logs anything.
 * Tag overloads repeat the tag at the start of the message. Error methods cut the throwable's
 * stack trace down to its top frame before logging.
 */
package com.prinevik.driver.update;

import android.util.Log;

public class Logger {

    //log基本配置
    private static final String LOG_MODE = "debug";  //debug release
    /**
     * Setting this to true turns on every method below at once.
     */
    private static final boolean ENABLED = false;    // 是否开启打印日志
    private static final String TAG = "== LogTrace ==";

    /**
     * verbose级别
     *
     * @param message log信息
     */
    public static void logVerbose(String message) {
        if(ENABLED) {
            Log.v(TAG, message);
        }
    }

    /**
     * debug级别--info
     * 产品版本请设置ENABLED为false
     * @param message log信息
     */
    public static void logInfo(String message) {
        if (ENABLED) {
            Log.i(TAG, message);
        }
    }

    /**
     * 可设置具体TAG-message信息
     *
     * @param message log信息
     */
    public static void logInfo(String tag, String message) {
        if (ENABLED) {
            // The tag is repeated in the message; tag "A" with message "b" logs "A : b".
            Log.i(tag, tag + " : " + message);
        }
    }

    /**
     * debug级别
     *
     * @param message log信息
     */
    public static void logDebug(String message) {
        if (ENABLED) {
            Log.d(TAG, message);
        }
    }

    /**
     * 可设置具体TAG-message信息
     *
     * @param message log信息
     */
    public static void logDebug(String tag, String message) {
        if (ENABLED) {
            Log.d(tag, tag + " : " + message);
        }
    }

    /**
     * 可设置具体TAG-message信息
     *
     * @param message   log信息
     */
    public static void logError(String tag, String message, Throwable e) {
        if (ENABLED) {
            Log.e(tag, tag + " : " + message, trimStackTrace(e));
        }
    }

    /**
     * error级别
     */
    public static void logError( Object object,Throwable e) {
        if (ENABLED) {
            // The whole message is the short class name plus " : ", for example "HttpCallback : "
            // for an instance.
            Log.e(TAG,getPureClassName(object)+" : " , trimStackTrace(e));
        }
    }
    /**
     * error级别
     */
    public static void logError(Throwable e) {
        if (ENABLED) {
            // Empty message, so only the trimmed throwable is shown.
            Log.e(TAG, "", trimStackTrace(e));
        }
    }
    /**
     * debug级别-warn
     *
     * @param message log信息
     */
    public static void logWarn(String message) {
        if (ENABLED) {
            Log.w(TAG, message);
        }
    }

    /**
     * 可根据类名以及log信息
     *
     * @param message   log信息
     */
    public static void logWarn(String tag, String message) {
        if (ENABLED) {
            Log.w(tag, tag + " : " + message);
        }
    }

    /**
     * 只保留异常堆栈的第一帧
     */
    private static Throwable trimStackTrace(Throwable throwable){
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        StackTraceElement[] elements = new StackTraceElement[1];
        // Changes the caller's throwable in place, so it keeps only one frame after logging. A
        // throwable with an empty stack trace throws ArrayIndexOutOfBoundsException here.
        elements[0] = stackTrace[0];
        throwable.setStackTrace(elements);
        return throwable;
    }

    /**
     * 获取对象实例名
     *
     * @param object 实例对象
     * @return 类名.
     */
    private static String getPureClassName(Object object) {
        if (object == null) {
            // Only logs; a null object then throws NullPointerException at getClass on the next
            // statement.
            Log.e(TAG, "getPureClassName() : object is null.");
        }

        String fullClassName = object.getClass().getName();
        String pureClassName;
        // Special case.
        if ("java.lang.String".equals(fullClassName)) {
            // A String argument is used as its own text rather than a class name, so
            // logError("Net", e) logs "Net : ".
            pureClassName = object.toString();
        } else {
            int dotPosition = fullClassName.lastIndexOf('.');
            // Names without a package keep their full text, while "com.a.Foo" becomes "Foo".
            if (dotPosition > 0) {
                pureClassName = fullClassName.substring(dotPosition + 1);
            } else {
                pureClassName = fullClassName;
            }
        }

        return pureClassName;
    }

}
