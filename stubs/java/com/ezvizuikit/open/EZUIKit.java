// Stand-in for the EZVIZ UIKit's EZUIKit (com.ezvizuikit.open), which no registry serves here.
package com.ezvizuikit.open;

/**
 * Holds the access token that the players check before they play.
 */
public class EZUIKit {

    private static String accessToken;

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    static String getAccessToken() {
        return accessToken;
    }
}
