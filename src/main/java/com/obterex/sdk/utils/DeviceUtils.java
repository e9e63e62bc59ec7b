package com.obterex.sdk.utils;

import java.util.Locale;

public class DeviceUtils {
    /**
     * The locale's language code without its country, e.g. "ja" for ja_JP and "zh" for zh_TW.
     */
    public static String getLanguage(Locale locale) {
        return locale.getLanguage();
    }
}
