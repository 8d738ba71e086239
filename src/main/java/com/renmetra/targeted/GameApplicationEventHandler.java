package com.renmetra.targeted;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.renmetra.shared.GameApplication;
import com.renmetra.shared.GlobalVariables;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * Starts the analytics SDKs that Analytics writes to, with the keys from the manifest meta-data.
 */
public final class GameApplicationEventHandler {
	private static final String TAG = "GameApplicationEventHandler";
	
	private final GameApplication application;
	
	public GameApplicationEventHandler(GameApplication application) {
		this.application = application;
	}
	
	/**
	 * Runs at the end of GameApplication.onCreate, after the globals are set.
	 */
	public void onCreate() {
		try {
			new FlurryAgent.Builder().build(application, GlobalVariables.metaData.getString("FLURRY_API_KEY"));
			TalkingDataGA.init(application, GlobalVariables.metaData.getString("TD_APP_ID"), GlobalVariables.metaData.getString("TD_CHANNEL_ID"));
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
	}
}
