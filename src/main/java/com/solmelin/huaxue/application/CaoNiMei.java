/*
 * Application subclass that stores itself in a static field on creation and initializes the global
 * ImageLoader singleton with its default configuration.
 */
package com.solmelin.huaxue.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CaoNiMei extends Application {

    private static CaoNiMei mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static CaoNiMei getInstance() {
        // Returns null until onCreate has run.
        return mApplication;
    }

}
