package com.obterex.sdk;

/**
 * Endpoint overrides set by the app that embeds the SDK. Null means no override.
 */
public class ObterexSdk {
    public static String passportClientEndpoint;
    public static String passportServerEndpoint;
    public static String configServerEndpoint;
}
