/*
 * Stand-in for Baidu's pause page; it logs when it would show and hide, and a test closes it.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    private final Listener listener;

    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        Log.d("BDGameSDK", "pause page onResume");
    }

    public void onStop() {
        Log.d("BDGameSDK", "pause page onStop");
    }

    /** For tests: the player closes the pause page. */
    public void close() {
        listener.onClose();
    }
}
