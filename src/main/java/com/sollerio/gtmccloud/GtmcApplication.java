package com.sollerio.gtmccloud;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class GtmcApplication extends Application {
    //region==========變數==========
    // Base address of the backend; the app's own Application subclass sets it after onCreate.
    public static String baseurl;
    public static String firebaseToken = "";
    // Pads use the phone layout and portrait when true.
    public static boolean isMobileMode = false;
    // The home screen draws no unit buttons when true.
    public static boolean isCustomizedMainMode = false;
    //endregion==========變數==========

    @Override
    public void onCreate() {
        super.onCreate();
        // Hawk must be initialised before any screen reads or writes it, so it is done first, at
        // process start.
        Hawk.init(this).build();
    }
}
