/*
 * Holds one shared string constant.
 */
package com.selravik.coinfarm;

public class Constance{

    public static final String InAppBillingKey = "0";

}
