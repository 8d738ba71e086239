package com.renmetra.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Opened by a local notification. It hands on to LaunchActivity, which checks and then starts or
 * refuses the game.
 */
public class MediaPlayerActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w(this.toString(), "onCreate");
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LaunchActivity.class));
		finish();
	}
}
