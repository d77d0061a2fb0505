/*
 * Stand-in for the Facebook SDK's HTTP method (com.facebook).
 */
package com.facebook;

public enum HttpMethod {
    /**
     * Lacks the SDK's POST.
     */
    GET, DELETE
}
