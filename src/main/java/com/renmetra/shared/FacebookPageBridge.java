/*
 * Handles the show_facebook_page bridge operation by opening the given URL, routed through the
 * Facebook app when it is installed and enabled, otherwise as a plain view intent.
 */
package com.renmetra.shared;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public final class FacebookPageBridge {
    private static final String TAG = "FacebookPageBridge";
    private static final String OPR_SHOW_FB_PAGE = "show_facebook_page";

    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Returns true whenever opr matches, even when the url is empty or no activity exists, so a
     * caller can tell the message was claimed; a missing opr defaults to empty and returns false.
     */
    public static boolean parse(JniBridgeParameter parameter) {
        boolean bMatch = true;
        String opr = parameter.getStringForKey("opr", "");
        if (opr.equals(OPR_SHOW_FB_PAGE)) {
            String facebookURL = parameter.getStringForKey("url");
            if (facebookURL != null && !facebookURL.equals("")) {
                if (GlobalVariables.currentGameActivity != null) {
                    PackageManager packageManager = GlobalVariables.application.getPackageManager();
                    GlobalVariables.currentGameActivity.startActivity(newFacebookIntent(packageManager, facebookURL));
                }
            }
        } else {
            bMatch = false;
        }
        return bMatch;
    }
}
