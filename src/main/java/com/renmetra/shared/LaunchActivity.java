/*
 * Shows a full-screen launch page and, one second after creation, passes two callbacks to
 * BgProcessHelper.run. m_runningTrainerFound shows a blocking dialog. m_runningTrainerNotFound
 * either starts GameActivity and finishes, or shows a blocking dialog with the reason when one of
 * several device or state checks matches. Both callbacks switch to the UI thread on their own, and
 * the shared onClickListener finishes the activity when the dialog button is pressed.
 */
package com.renmetra.shared;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.mrzc.aligames.R;

public class LaunchActivity extends AppCompatActivity {
	/**
	 * Set in the constructor and cleared in onDestroy only by the instance that still holds it, so
	 * destroying an older instance does not wipe out a newer one.
	 */
	private static LaunchActivity s_instance = null;
	
	private Runnable m_runningTrainerNotFound = new Runnable() {
		@Override
		public void run() {
			Log.w(this.toString(), "m_runningTrainerNotFound");
			
			LaunchActivity.this.runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							boolean canNotRestart = false;
							String reason = "";
							
							// The checks run in order and the first match supplies the message;
							// isUserAMonkey is true while the platform's monkey test tool drives
							// the UI.
							if (ActivityManager.isUserAMonkey()) {
								canNotRestart = true;
								reason = ResourceManager.getString("isUserAMonkey");
							} else if (MemoryHelper.isLowMemoryDevice()) {
								canNotRestart = true;
								reason = ResourceManager.getString("isLowMemoryDevice");
							} else if (MemoryHelper.isOutOfMemory()) {
								canNotRestart = true;
								reason = ResourceManager.getString("isOutOfMemory");
							} else if (GlobalVariables.soLoaded == false) {
								canNotRestart = true;
								reason = ResourceManager.getString("soLoaded");
							} else if (GlobalVariables.glSurfaceView != null) {
								canNotRestart = true;
								reason = ResourceManager.getString("glSurfaceView");
							}
							
							if (canNotRestart) {
								AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
								builder.setMessage(reason);
								// Not cancelable, so only the button, which finishes the activity,
								// closes this dialog.
								builder.setCancelable(false);
								builder.setPositiveButton(ResourceManager.getString("comfirm"), onClickListener);
								
								AlertDialog alertDialog = builder.create();
								
								alertDialog.show();
							} else {
								Intent intent = new Intent(LaunchActivity.this, GameActivity.class);
								
								startActivity(intent);
								
								// Finishing removes the launch page, so it does not stay under the
								// game.
								finish();
							}
						}
					}
			);
		}
	};
	
	private Runnable m_runningTrainerFound = new Runnable() {
		@Override
		public void run() {
			Log.w(this.toString(), "m_runningTrainerFound");
			
			LaunchActivity.this.runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);

							builder.setMessage(ResourceManager.getString("plug_in_restart"));
							builder.setCancelable(false);
							builder.setPositiveButton(ResourceManager.getString("comfirm"), onClickListener);

							AlertDialog alertDialog = builder.create();

							alertDialog.show();
						}
					}
			);
		}
	};
	
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				finish();
				break;
			}
		}
	};
	
	public LaunchActivity() {
		super();
		
		s_instance = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w(this.toString(), "onCreate");
		
		super.onCreate(savedInstanceState);
		
		// Has to come before setContentView, because the window decor is built at that point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.launchpage);
		
		// The Handler is tied to the main looper running onCreate, and the check starts one second
		// later.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						BgProcessHelper.run(LaunchActivity.this.m_runningTrainerNotFound, LaunchActivity.this.m_runningTrainerFound);
					}
				}, 1000L
		);
	}
	
	@Override
	public void onDestroy() {
		Log.w(this.toString(), "onDestroy");
		
		super.onDestroy();
		
		if (s_instance == this) {
			s_instance = null;
		}
	}
}
