// Stand-in for the EZVIZ UIKit's EZUIError (com.ezvizuikit.open), which no registry serves here.
package com.ezvizuikit.open;

/**
 * Why a player could not play: getErrorString() is the code.
 */
public class EZUIError {

    /** No access token was set (EZUIKit.setAccessToken). */
    public static final String NO_TOKEN = "UE_NO_TOKEN";
    /** The play URL is missing or not an ezopen:// address. */
    public static final String BAD_URL = "UE_BAD_URL";

    private final String errorString;

    EZUIError(String errorString) {
        this.errorString = errorString;
    }

    public String getErrorString() {
        return errorString;
    }
}
