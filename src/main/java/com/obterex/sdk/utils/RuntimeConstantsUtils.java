/*
 * Keeps the SDK's service endpoints, API versions, environment name and supported languages in
 * static fields shared by every caller. update() copies values from a settings map into these
 * fields, and the getters resolve the final URL each time they are read: the sandbox environment
 * selects the dev endpoints, and otherwise a non-null endpoint on ObterexSdk takes precedence. The
 * language methods map the default Locale onto the supported-language table, falling back to
 * English. Because update() reads the environment before applying a new one, the order of keys
 * handled inside it affects the result.
 */
package com.obterex.sdk.utils;

import android.util.Log;

import com.obterex.sdk.ObterexSdk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the SDK's endpoints, versions and environment as static state. update() changes them, and
 * the getters apply the sandbox and ObterexSdk overrides each time they are read.
 */
public class RuntimeConstantsUtils {
    private static final String LOG_TAG = RuntimeConstantsUtils.class
            .getSimpleName();

    /**
     * Maps a language code to its English display name. It is filled once in the static block, and
     * getLanguageCode() and getLanguageTag() use it as the list of allowed codes.
     */
    private static final Map<String, String> supportedLanguages = new HashMap<>();

    /**
     * The dev endpoints are returned only while the environment is "sandbox". update() never
     * changes them.
     */
    private static String passportClientEndpointDev = "https://passport-dev.vendor-sdk.example/client_api.php";
    private static String passportServerEndpointDev = "https://passport-dev.vendor-sdk.example/server_api.php";

    private static String passportClientEndpoint = "https://passport-us.vendor-sdk.example/client_api.php";
    private static String passportServerEndpoint = "https://passport-us.vendor-sdk.example/server_api.php";

    /**
     * getPassportClientEndpoint() appends this as the "ver" query parameter. With "3" it yields
     * "client_api.php?ver=3".
     */
    private static String passportVersion = "3";


    private static String configEndpoint = "https://config${env}.vendor-sdk.example/api/config";
    private static String configVersion = "4.0";

    private static String environment = "production";

    static {
        // The key is a language code, optionally with a country suffix.
        supportedLanguages.put("ar", "Arabic");
        supportedLanguages.put("nl", "Dutch");
        supportedLanguages.put("en", "English");
        supportedLanguages.put("fr", "French");
        supportedLanguages.put("de", "German");
        supportedLanguages.put("id", "Indonesian");
        supportedLanguages.put("it", "Italian");
        supportedLanguages.put("ja", "Japanese");
        supportedLanguages.put("ko", "Korean");
        supportedLanguages.put("nb", "Norwegian");
        supportedLanguages.put("pl", "Polish");
        supportedLanguages.put("pt", "Portuguese");
        supportedLanguages.put("ru", "Russian");
        supportedLanguages.put("zh_CN", "Simplified Chinese");
        supportedLanguages.put("es", "Spanish");
        supportedLanguages.put("sv", "Swedish");
        supportedLanguages.put("th", "Thai");
        supportedLanguages.put("zh_TW", "Traditional Chinese");
        supportedLanguages.put("tr", "Turkish");
    }

    public static void update(Map<String, String> settings) {
        if (settings != null) {
            if (settings.containsKey("passport_client_api_endpoint")) {
                // This checks the environment as it was before this call, because the
                // "environment" key is applied further down. A map that sets both "environment"
                // and the endpoints therefore picks its branch from the previous environment.
                if ("sandbox".equals(environment)) {
                    passportClientEndpoint = settings
                            .get("passport_client_api_endpoint");
                } else {
                    // Outside sandbox, an endpoint set on ObterexSdk wins over the value in
                    // settings.
                    if (ObterexSdk.passportClientEndpoint != null) {
                        passportClientEndpoint = ObterexSdk.passportClientEndpoint;
                    } else {
                        passportClientEndpoint = settings
                                .get("passport_client_api_endpoint");
                    }
                }
            }

            if (settings.containsKey("passport_server_api_endpoint")) {
                if ("sandbox".equals(environment)) {
                    passportServerEndpoint = settings
                            .get("passport_server_api_endpoint");
                } else {
                    if (ObterexSdk.passportServerEndpoint != null) {
                        passportServerEndpoint = ObterexSdk.passportServerEndpoint;
                    } else {
                        passportServerEndpoint = settings
                                .get("passport_server_api_endpoint");
                    }
                }
            }

            // Version keys are copied without any check. A key that maps to null stores null.
            if (settings.containsKey("passport_version")) {
                passportVersion = settings.get("passport_version");
            }

            if (settings.containsKey("config_version")) {
                configVersion = settings.get("config_version");
            }

            if (settings.containsKey("environment")) {
                environment = settings.get("environment");
            }

            Log.w(LOG_TAG, "Note: You're changing the SDK's settings, be careful of what you're doing.");
            Log.i(LOG_TAG, "------------------------------");

             // The replace calls only take effect while "${env}" is still in the URL. After the
             // first call to update(), a later environment change leaves configEndpoint as it was
             // unless "config_endpoint" is given.
             if ("sandbox".equals(environment)) {
                 // In sandbox this logs the dev client endpoint, which is the one
                 // getPassportClientEndpoint() actually returns, and not the stored
                 // passportClientEndpoint.
                 Log.i(LOG_TAG, " # Passport API Endpoint: " + RuntimeConstantsUtils.passportClientEndpointDev);
                 configEndpoint = configEndpoint.replace("${env}", "-" + environment);
             } else {
                 Log.i(LOG_TAG, " # Passport API Endpoint: " + RuntimeConstantsUtils.passportClientEndpoint);
                 configEndpoint = configEndpoint.replace("${env}", "");
             }

            // An explicit config_endpoint replaces the templated URL. getConfigEndpoint() still
            // prefers ObterexSdk.configServerEndpoint.
            if (settings.containsKey("config_endpoint")) {
                configEndpoint = settings.get("config_endpoint");
            }

             Log.i(LOG_TAG, " # Passport Version: " + RuntimeConstantsUtils.passportVersion);
             // This logs through the getter, so an ObterexSdk.configServerEndpoint override shows
             // up here instead of the value just stored.
             Log.i(LOG_TAG, " # Config API Endpoint: " + RuntimeConstantsUtils.getConfigEndpoint());
             Log.i(LOG_TAG, " # Config Version: " + RuntimeConstantsUtils.configVersion);
             Log.i(LOG_TAG, " # Environment: " + RuntimeConstantsUtils.environment);
             Log.i(LOG_TAG, "------------------------------");
        }
    }

    public static String getConfigEndpoint() {
        return (ObterexSdk.configServerEndpoint != null) ? ObterexSdk.configServerEndpoint : configEndpoint;
    }

    public static String getConfigVersion() {
        return configVersion;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static String getPassportClientEndpoint() {
        // In sandbox, neither the stored endpoint nor the ObterexSdk override is used, but the
        // version suffix is still appended.
        if ("sandbox".equals(getEnvironment())) {
            return (passportClientEndpointDev + "?ver=" + passportVersion);
        } else {
            return (ObterexSdk.passportClientEndpoint != null) ? ObterexSdk.passportClientEndpoint + "?ver=" + passportVersion : passportClientEndpoint + "?ver=" + passportVersion;
        }
    }

    public static String getPassportServerEndpoint() {
        if ("sandbox".equals(getEnvironment())) {
            // Unlike the client endpoint, the server endpoint gets no "?ver=" suffix in any
            // branch.
            return passportServerEndpointDev;
        } else {
            return (ObterexSdk.passportServerEndpoint != null) ? ObterexSdk.passportServerEndpoint: passportServerEndpoint;
        }
    }

    public static String getPassportVersion() {
        return passportVersion;
    }

    public static boolean isProduction() {
        // The comparison is exact, so "sandbox" or any other value counts as not production.
        return environment.equals("production");
    }

    /**
     * "zh" becomes zh_CN or zh_TW as in getLanguageTag(). Any other code that is not a key falls
     * back to "en".
     */
    public static String getLanguageCode() {
        String code = DeviceUtils.getLanguage(Locale.getDefault());
        // Chinese needs a country, because the table only has zh_CN and zh_TW. A default Locale of
        // zh_SG gives "zh_CN", and zh_HK gives "zh_TW".
        if (code.equals("zh")) {
            String deviceLangCountry = Locale.getDefault().toString();
            if (deviceLangCountry.equals("zh_CN") || deviceLangCountry.equals("zh_SG")) {
                code = "zh_CN";
            } else {
                code = "zh_TW";
            }
        }
        // A code outside the table, for example "fi", becomes "en", so callers always get a key of
        // supportedLanguages.
        if (!supportedLanguages.containsKey(code)) {
            code = "en";
        }
        return code;
    }

    public static String getLanguageTag() {
        // This repeats the resolution in getLanguageCode() but returns the display name. A zh_TW
        // device gives "Traditional Chinese".
        String code = DeviceUtils.getLanguage(Locale.getDefault());
        if (code.equals("zh")) {
            String deviceLangCountry = Locale.getDefault().toString();
            if (deviceLangCountry.equals("zh_CN") || deviceLangCountry.equals("zh_SG")) {
                code = "zh_CN";
            } else {
                code = "zh_TW";
            }
        }
        if (supportedLanguages.containsKey(code)) {
            return supportedLanguages.get(code);
        }
        // This is the English name for any code the table lacks, matching the "en" fallback in
        // getLanguageCode().
        return "English";
    }
}
