/*
 * Stand-in for the Facebook SDK's access token (com.facebook); sign-in's servers are not here. The
 * login stand-in makes a signed-in user's token current.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        // Always false here, while the Facebook SDK's isExpired compares the token's expiry date
        // with the current time.
        return false;
    }

    public String getUserId() {
        return userId;
    }
}
