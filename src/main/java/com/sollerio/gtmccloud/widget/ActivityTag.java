package com.sollerio.gtmccloud.widget;

/**
 * Names of the screens the library starts by class name, and the app's own settings. The app's
 * Application fills in its own screens; the catalog screens are the library's.
 */
public class ActivityTag {
    /**
     * These stay null until the Application sets them; starting one of these screens by name needs
     * them set first.
     */
    public static String MainActivityName;
    public static String WelcomeActivityName;
    public static String WebActivityName;
    public static String ArchiveActivityName;
    public static String PdfActivityName;
    public static String PlayActivityName;
    public static String ImagePreviewActivityName;
    public static String MessageServiceActivityName;
    public static String NewsActivityName;
    public static String NewsContentActivityName;
    /**
     * The library's own screens have fixed names.
     */
    public static String CatalogReaderActivityName = "com.sollerio.gtmccloud.activity.CatalogReaderActivity";
    public static String CatalogLoadingActivityName = "com.sollerio.gtmccloud.activity.CatalogLoadingActivity";

    public static String company = "";
    public static String appname = "";
    // Remote config key of the newest app version.
    public static String version_name;

    /**
     * Resource ids, 0 until the Application sets them; 0 is never a valid resource id.
     */
    public static int ic_icon;
    public static int small_icon;
    public static int small_icon_color;
}
