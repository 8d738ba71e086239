/*
 * Shows a short toast centered on screen, posted to the current game activity's UI thread, and
 * logs every non-null message even when no activity exists.
 */
package com.renmetra.shared;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public final class EasyToast {
    private static final String TAG = "EasyToast";
    public static void show(final String toastMessage) {
        if (toastMessage == null) return ;
        Log.d(TAG,toastMessage);
        // With no activity the message is only logged.
        if (GlobalVariables.currentGameActivity == null) return ;
        GlobalVariables.currentGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(GlobalVariables.application, toastMessage, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0, 0);
                toast.show();
            }
        });
    }
}
