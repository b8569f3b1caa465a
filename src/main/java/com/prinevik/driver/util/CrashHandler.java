/*
 * Process-wide crash logger. init installs the single instance as the default uncaught-exception
 * handler and remembers the previous handler. On a crash it writes the stack trace to a new file,
 * records that file's path in preferences, and then passes the exception to the previous handler.
 */
package com.prinevik.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常写入日志文件, 路径存入 crashInfo/file, 下次启动时由Welcome上传。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // 再次初始化时不把自己当作上一个处理器
        if (previous != this) {
            defaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));

            // The millisecond timestamp in the name means each crash writes a new file rather than
            // overwriting an old one.
            File file = new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
            FileOutputStream out = new FileOutputStream(file);
            out.write(writer.toString().getBytes("UTF-8"));
            out.close();

            SharedPreferences.Editor editor = context.getSharedPreferences("crashInfo", Context.MODE_PRIVATE).edit();
            // Only the newest path is kept, so a path recorded by an earlier crash is overwritten.
            editor.putString("file", file.getAbsolutePath());
            // Uses commit rather than apply, because the process may end right after this handler
            // returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
