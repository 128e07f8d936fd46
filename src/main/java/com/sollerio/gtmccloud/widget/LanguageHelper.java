/*
 * Sets the locale of the context's Resources from the language code stored in Hawk under
 * "now_unit_lang", so strings read from them afterwards come in that language.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

/**
 * Applies the language of the unit chosen on the home screen (Hawk "now_unit_lang").
 */
public class LanguageHelper {

    public void setLanguage(Context context) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        // A missing key reads as "en", and any code other than "cn", "tw" or "jp" also falls to
        // English: "fr" gives Locale.ENGLISH.
        switch (Hawk.get("now_unit_lang", "en")) {
            case "cn":
                conf.locale = Locale.CHINA;
                break;
            case "tw":
                conf.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "jp":
                conf.locale = Locale.JAPANESE;
                break;
            default:
                conf.locale = Locale.ENGLISH;
                break;
        }
        // Only the Resources of the passed context change; text already read from them stays as it
        // was.
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
