/*
 * Stand-in for the Facebook SDK's error (com.facebook); Facebook's servers are not here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
