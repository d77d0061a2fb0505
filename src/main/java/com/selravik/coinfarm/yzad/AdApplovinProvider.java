/*
 * Declares AdApplovinProvider, a class with no members that ADCenter.initPlats does not add.
 */
package com.selravik.coinfarm.yzad;

public class AdApplovinProvider {
}
