/*
 * A one-method callback that hands a single boolean to its receiver.
 */
package com.selravik.coinfarm.yzad.core;

public interface ICallBack {
    void run(boolean value);
}
