// Stand-in for the EZVIZ UIKit's EZUIKit (com.ezvizuikit.open), which no registry serves here.
package com.ezvizuikit.open;

import android.app.Application;

/**
 * Holds the app key and the access token that the players check before they play.
 */
public class EZUIKit {

    private static String appKey;
    private static String accessToken;

    public static void initWithAppKey(Application application, String key) {
        appKey = key;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    static String getAccessToken() {
        return accessToken;
    }
}
