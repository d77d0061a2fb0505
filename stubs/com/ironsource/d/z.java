/*
 * Stand-in for IronSource's banner size (com.ironsource.d.z, the SDK's obfuscated name).
 */
package com.ironsource.d;

public class z {
    public static final z e = new z();
}
