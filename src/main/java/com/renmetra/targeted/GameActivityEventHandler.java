/*
 * GameActivity calls these hooks at its lifecycle points. In this build only onCreate does work:
 * it registers one result listener on the EaglePlatform instance, which forwards login, logout and
 * pay results to CnEagle for the native game. Every other hook is empty, and onKeyEvent declines
 * every key.
 */
package com.renmetra.targeted;

import android.content.Intent;
import android.view.KeyEvent;

import com.eagle.mixsdk.sdk.platform.EaglePlatform;
import com.eagle.mixsdk.sdk.platform.EagleResultListener;
import com.renmetra.shared.GameActivity;

import java.util.Observable;

/**
 * What this build does at each of GameActivity's events. The channel SDK's results are handed on
 * to the game through CnEagle.
 */
public final class GameActivityEventHandler {
	private final GameActivity gameActivity;
	
	public GameActivityEventHandler(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}
	
	public void onCreate() {
		EaglePlatform.getInstance().setResultListener(new EagleResultListener() {
			@Override
			public void onLoginResult(boolean isSuccess, String msg, int userId, String sdkUserId, String username,
					String sdkUserName, String token, String timeStamp, String extension) {
				CnEagle.postLoginSuccessResultMessage(isSuccess, msg, userId, sdkUserId, username, sdkUserName, token, timeStamp, extension);
			}
			
			@Override
			public void onLogout() {
				// The SDK's logout callback carries no status, so it is always passed on as a
				// success.
				CnEagle.postLogoutSuccessResultMessage(true);
			}
			
			@Override
			public void onPayResult(boolean isSuccess, String msg) {
				CnEagle.postPaySuccessResultMessage(isSuccess, msg);
			}
		});
	}
	
	public void onStart() {}
	
	public void onRestart() {}
	
	public void onResume() {}
	
	public void onPause(boolean isAboutToExit) {}
	
	public void onStop(boolean isAboutToExit) {}
	
	public void onDestroy() {}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**
	 * Returns false, so GameActivity's default key dispatch runs.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}
	
	public void update(Observable observable, Object data) {}
}
