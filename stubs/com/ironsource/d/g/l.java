/*
 * Stand-in for IronSource's placement (com.ironsource.d.g.l, the SDK's obfuscated name).
 */
package com.ironsource.d.g;

public class l {
    private final String name;

    public l(String name) {
        this.name = name;
    }

    /** placement name */
    public String a() {
        return name;
    }
}
