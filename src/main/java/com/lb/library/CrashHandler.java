/*
 * Installs a process-wide uncaught-exception handler that keeps one shared instance. It records
 * the previously installed handler and forwards to it after writing a crash file. init must run
 * before any crash is logged, because it sets both the crash directory and the handler
 * registration.
 */
package com.lb.library;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to files/crash/ and then hands the exception to
 * the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * This holds the handler that was installed before init. It may be null, in which case nothing
     * runs after the crash file is written.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mCrashDir;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as its own predecessor, and
        // the forward call would then recurse forever.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        mCrashDir.mkdirs();
        // The file name uses the current milliseconds, so crashes in different milliseconds get
        // separate files.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(mCrashDir, "crash_" + System.currentTimeMillis() + ".txt")))) {
            writer.println(thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
