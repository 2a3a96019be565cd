package com.prisario.base.activity;

import android.app.Application;

import com.lb.library.LibraryApp;

/**
 * Base application. It hands the application to LibraryApp, which then keeps the context, the
 * activity stack and the foreground state for the library helpers.
 */
public class BApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LibraryApp.getInstance().init(this);
    }
}
