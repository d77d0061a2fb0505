/*
 * Stand-in for the Facebook SDK's callback manager (com.facebook): it hands a Facebook screen's
 * result to the callback registered for that screen's request code.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
