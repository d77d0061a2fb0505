/*
 * A result sink: resolve hands back data, reject hands back a code and message.
 */
package com.selravik.coinfarm.yzad.core;

public interface Promise {
    void resolve(Object data);

    void reject(String code, String message);
}
