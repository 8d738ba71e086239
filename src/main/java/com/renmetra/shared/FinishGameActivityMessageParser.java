/*
 * Handles the ready_for_exit bridge operation by finishing the running GameActivity; returns true
 * whenever opr matches, even when there is no activity.
 */
package com.renmetra.shared;

public final class FinishGameActivityMessageParser {
    private static final String OPR_FINISH_GAME_ACTIVITY = "ready_for_exit";

    public static boolean parse(JniBridgeParameter parameter) {
        boolean bMatch = true;
        String opr = parameter.getStringForKey("opr", "");
        GameActivity gameActivity = GameActivity.getInstance();
        if( opr.equals(OPR_FINISH_GAME_ACTIVITY)) {
            if (gameActivity != null) {
                // Set before finish so that onPause and onStop pass true to the event handler.
                gameActivity.bIsAboutToExit = true;
                gameActivity.finish();
            }
        }
        else {
            bMatch = false;
        }
        return bMatch;
    }
}
