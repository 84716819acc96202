/*
 * Initialises the utility library with this application at start; CutContract and LangKit rely on
 * that through Utils.getApp(). Holds one captured frame in a plain unsynchronised field, and each
 * set replaces the previous frame.
 */
package com.dorrivan.ucut;

import android.app.Application;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;

/**
 * The application: keeps the captured screen frame between MainCutActivity and CutoutActivity.
 */
public class ScreenCaptureApplication extends Application {

    private Bitmap mScreenCaptureBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    public Bitmap getmScreenCaptureBitmap() {
        return mScreenCaptureBitmap;
    }

    public void setmScreenCaptureBitmap(Bitmap bitmap) {
        mScreenCaptureBitmap = bitmap;
    }
}
