/*
 * Checks RuntimeConstantsUtils, whose state is static: update applies a map of settings, and the
 * getters combine that state with ObterexSdk overrides, the environment and the default locale.
 * Several tests expect the order of calls to matter, such as an endpoint applied while the
 * environment is still production, or a config template filled once and then kept. Each test
 * relies on restore to clear the overrides, reapply a production baseline with passport version 3
 * and config version 4.0, and put back the saved locale.
 */
package com.obterex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obterex.sdk.utils.RuntimeConstantsUtils.*;

import com.obterex.sdk.ObterexSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RuntimeConstantsUtilsTest {
    private static final String CLIENT = "https://passport-us.vendor-sdk.example/client_api.php";
    private static final String SERVER = "https://passport-us.vendor-sdk.example/server_api.php";
    /**
     * Holds an ${env} placeholder. Right after restore the getter returns it unfilled, while later
     * tests expect it replaced by empty text in production and by -sandbox in sandbox.
     */
    private static final String CONFIG = "https://config${env}.vendor-sdk.example/api/config";

    /**
     * JUnit builds a new instance for each test, so this captures the locale before that test
     * changes it.
     */
    private final Locale savedLocale = Locale.getDefault();

    /**
     * Reads the arguments as key, value pairs: settings("a", "1", "b", "2") gives {a=1, b=2}. An
     * odd count throws at i + 1, and a repeated key keeps its last value.
     */
    private static Map<String, String> settings(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The state is static and outlives a test: put back the initial values, template included. */
    @After
    public void restore() {
        // The overrides are cleared before update because the override test below expects update
        // to store a set override as the endpoint. If one were left in place, it would become the
        // baseline.
        ObterexSdk.passportClientEndpoint = null;
        ObterexSdk.passportServerEndpoint = null;
        ObterexSdk.configServerEndpoint = null;
        update(settings("passport_client_api_endpoint", CLIENT,
                "passport_server_api_endpoint", SERVER, "passport_version", "3",
                "config_version", "4.0", "environment", "production", "config_endpoint", CONFIG));
        Locale.setDefault(savedLocale);
    }

    @Test
    public void updateAppliesSettingsAndLogsSummary() {
        update(settings("passport_client_api_endpoint", "https://c.test/api",
                "passport_server_api_endpoint", "https://s.test/api", "passport_version", "5",
                "config_version", "6.1", "environment", "staging", "config_endpoint", "https://cfg.test"));

        assertEquals("https://c.test/api?ver=5", getPassportClientEndpoint());
        assertEquals("https://s.test/api", getPassportServerEndpoint());
        assertEquals("https://cfg.test", getConfigEndpoint());
        assertEquals("6.1", getConfigVersion());
        assertEquals("staging", getEnvironment());
        // Expects the summary line for the config endpoint, logged under the class name as tag
        // with a leading space.
        assertTrue(ShadowLog.getLogsForTag("RuntimeConstantsUtils").stream()
                .anyMatch(log -> log.msg.equals(" # Config API Endpoint: https://cfg.test")));
    }

    @Test
    public void nullSettingsChangeAndLogNothing() {
        // Earlier log lines would make the emptiness check fail, so only this call's output is
        // counted.
        ShadowLog.clear();
        update(null);

        assertEquals(CONFIG, getConfigEndpoint());
        // The baseline passport version, 3, is appended as a ver query parameter.
        assertEquals(CLIENT + "?ver=3", getPassportClientEndpoint());
        assertTrue(ShadowLog.getLogsForTag("RuntimeConstantsUtils").isEmpty());
    }

    @Test
    public void passportClientEndpointTakesOverrideOutsideSandboxAndDevUrlInIt() {
        ObterexSdk.passportClientEndpoint = "https://own.test/client";
        assertEquals("https://own.test/client?ver=3", getPassportClientEndpoint());

        update(settings("environment", "sandbox"));
        // In sandbox both the override and the settings endpoint give way to the fixed dev URL,
        // still with ?ver=3.
        assertEquals("https://passport-dev.vendor-sdk.example/client_api.php?ver=3", getPassportClientEndpoint());
    }

    @Test
    public void passportServerEndpointTakesOverrideOutsideSandboxAndDevUrlInIt() {
        assertEquals(SERVER, getPassportServerEndpoint());
        ObterexSdk.passportServerEndpoint = "https://own.test/server";
        assertEquals("https://own.test/server", getPassportServerEndpoint());

        update(settings("environment", "sandbox"));
        assertEquals("https://passport-dev.vendor-sdk.example/server_api.php", getPassportServerEndpoint());
    }

    @Test
    public void updateStoresEndpointOverrideOnlyWhenEnvironmentWasNotSandbox() {
        ObterexSdk.passportServerEndpoint = "https://own.test/server";
        // The environment is still production while the endpoint is applied.
        update(settings("environment", "sandbox", "passport_server_api_endpoint", "https://s.test/api"));
        update(settings("environment", "production"));
        ObterexSdk.passportServerEndpoint = null;
        assertEquals("https://own.test/server", getPassportServerEndpoint());
    }

    @Test
    public void configEndpointFillsTemplateAndTakesOverride() {
        update(settings("config_version", "4.1"));
        assertEquals("https://config.vendor-sdk.example/api/config", getConfigEndpoint());

        ObterexSdk.configServerEndpoint = "https://own.test/config";
        assertEquals("https://own.test/config", getConfigEndpoint());
    }

    @Test
    public void configEndpointTemplateInSandboxStaysAfterLeavingIt() {
        update(settings("environment", "sandbox"));
        update(settings("environment", "production"));

        // Entering sandbox filled the template with -sandbox, and returning to production does not
        // change that filled URL.
        assertEquals("https://config-sandbox.vendor-sdk.example/api/config", getConfigEndpoint());
    }

    @Test
    public void versionsAndEnvironment() {
        assertTrue(isProduction());
        update(settings("passport_version", "7", "config_version", "8.0", "environment", "sandbox"));

        assertEquals("7", getPassportVersion());
        assertEquals("8.0", getConfigVersion());
        assertEquals("sandbox", getEnvironment());
        assertFalse(isProduction());
    }

    @Test
    public void languageCodeOfSupportedLocaleElseEnglish() {
        // Supported languages give their bare code, while unsupported ones fall back to en.
        // Chinese keeps a region: zh_CN, or zh_TW for Hong Kong.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", getLanguageCode());
        Locale.setDefault(new Locale("fi", "FI"));
        assertEquals("en", getLanguageCode());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh_CN", getLanguageCode());
        Locale.setDefault(new Locale("zh", "HK"));
        assertEquals("zh_TW", getLanguageCode());
    }

    @Test
    public void languageTagNamesLanguageAndTellsChineseScripts() {
        // Chinese is named by script, with Singapore counted as Simplified and Hong Kong as
        // Traditional. An unsupported language such as fi falls back to English.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("Japanese", getLanguageTag());
        Locale.setDefault(new Locale("zh", "SG"));
        assertEquals("Simplified Chinese", getLanguageTag());
        Locale.setDefault(new Locale("zh", "HK"));
        assertEquals("Traditional Chinese", getLanguageTag());
        Locale.setDefault(new Locale("fi", "FI"));
        assertEquals("English", getLanguageTag());
    }
}
