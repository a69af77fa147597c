package com.zaldarix.funtime.utils;

import android.app.Application;

/**
 * Keeps the application for code that has no context of its own.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private Application application;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
