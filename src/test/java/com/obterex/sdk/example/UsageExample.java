/*
 * Shows the call order an app follows: build a settings map, pass it to
 * RuntimeConstantsUtils.update, then read back the endpoints, versions, environment and language
 * the utility reports. It runs under Robolectric and prints the values instead of asserting them.
 */
package com.obterex.sdk.example;

import com.obterex.sdk.utils.RuntimeConstantsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** What an app does with the library: apply its settings, then read what the SDK will use. */
@RunWith(RobolectricTestRunner.class)
public class UsageExample {
    @Test
    public void run() {
        // Sends Android log output to standard out, so any messages logged during update appear
        // next to the printed values.
        ShadowLog.stream = System.out;

        Map<String, String> settings = new HashMap<>();
        settings.put("passport_client_api_endpoint", "https://passport-eu.vendor-sdk.example/client_api.php");
        settings.put("passport_server_api_endpoint", "https://passport-eu.vendor-sdk.example/server_api.php");
        settings.put("passport_version", "4");
        settings.put("config_version", "4.2");
        settings.put("environment", "production");
        // Apply the settings before any read, because the getters below report state that this
        // call sets.
        RuntimeConstantsUtils.update(settings);

        System.out.println("Passport client endpoint: " + RuntimeConstantsUtils.getPassportClientEndpoint());
        System.out.println("Passport server endpoint: " + RuntimeConstantsUtils.getPassportServerEndpoint());
        System.out.println("Config endpoint: " + RuntimeConstantsUtils.getConfigEndpoint());
        System.out.println("Passport version: " + RuntimeConstantsUtils.getPassportVersion());
        System.out.println("Config version: " + RuntimeConstantsUtils.getConfigVersion());
        System.out.println("Environment: " + RuntimeConstantsUtils.getEnvironment()
                + " (production: " + RuntimeConstantsUtils.isProduction() + ")");
        // The language values come from the default locale, not from the settings map.
        System.out.println("Language: " + RuntimeConstantsUtils.getLanguageCode()
                + " (" + RuntimeConstantsUtils.getLanguageTag() + ")");
    }
}
