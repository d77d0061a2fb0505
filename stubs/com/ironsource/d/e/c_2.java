/*
 * Stand-in for IronSource's error (com.ironsource.d.e.c_2, the SDK's obfuscated name).
 */
package com.ironsource.d.e;

public class c_2 {
    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** code */
    public int a() {
        return code;
    }

    /** message */
    public String b() {
        return message;
    }
}
