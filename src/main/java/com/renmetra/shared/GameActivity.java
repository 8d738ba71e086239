/*
 * Cocos2d-x host activity that publishes itself to static globals, keeps the screen in immersive
 * fullscreen and forwards lifecycle, key, result and observer events to GameActivityEventHandler.
 * On every start after the first it runs the background process check. If a deny-listed package is
 * found, it shows a dialog whose confirm button finishes the activity. Destroying the activity
 * ends the whole process.
 */
package com.renmetra.shared;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.renmetra.targeted.GameActivityEventHandler;

import java.util.Observable;
import java.util.Observer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class GameActivity extends Cocos2dxActivity implements Observer {
    private static GameActivity s_instance = null;

    public static GameActivity getInstance() { return s_instance; }
	// Variables.


	private boolean bActivityStarted = false;
	public Cocos2dxGLSurfaceView glSurfaceView = null;
    /**
     * Set by the exit message parser just before finish, and passed to the handler's onPause and
     * onStop.
     */
    public boolean bIsAboutToExit = false;
    private GameActivityEventHandler eventHandler = null;

	// End of Variables.

    private final View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Runs when the status bar comes back, that is when the FULLSCREEN bit is clear, and
            // hides the bars again.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideNavigation();
            }
        }
    };

    private void hideNavigation() {
        // The immersive flags below need API 19, so older versions return with nothing changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        try {
            // IMMERSIVE_STICKY lets a swipe show the bars for a short time without clearing these
            // flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            Log.e(this.toString(), e.getLocalizedMessage());
        }
    }

    private void setOnSystemUiVisibilityChangeListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        try {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChangeListener);
        } catch (Exception e) {
            Log.e(this.toString(), e.getLocalizedMessage());
        }
    }

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The handler gets the first say; only events it does not consume reach the default
        // dispatch.
        return (eventHandler.onKeyEvent(event)) ? true : super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (GlobalVariables.debuggable) Log.e(this.toString(), "onActivityResult: " + String.valueOf(requestCode) + " 〓 " + String.valueOf(resultCode) + " 〓 " + String.valueOf(data));
        else Log.w(this.toString(),"onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        eventHandler.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onCreate(Bundle bundle) {
        Log.w(this.toString(),"onCreate");
        // The statics and the handler are set before super.onCreate, so code reached from the
        // superclass setup can already find this activity.
        GameActivity.s_instance = this;
        GlobalVariables.currentGameActivity = this;
        eventHandler = new GameActivityEventHandler(this);
        hideNavigation();
        setOnSystemUiVisibilityChangeListener();
        super.onCreate(bundle);

        PSNative.init(this);
        PSNetwork.init(this);

		new JniBridgeThread().start();
        eventHandler.onCreate();
	}

	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
		Log.w("GameActivity","onCreateView");
		
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		
        // Requests RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        GlobalVariables.glSurfaceView = glSurfaceView;
		return glSurfaceView;
	}

	@Override
	public void onDestroy() {
        Log.w(this.toString(),"onDestroy");
		super.onDestroy();
        // Cleared only if still pointing here, so a newer instance that has registered itself is
        // left in place.
        if (GameActivity.s_instance == this) GameActivity.s_instance = null;
        if (GlobalVariables.currentGameActivity == this) GlobalVariables.currentGameActivity = null;
        eventHandler.onDestroy();
        try {
            // Kills both recorded PIDs; System.exit runs in finally even if a kill throws.
            android.os.Process.killProcess(android.os.Process.myPid());
            android.os.Process.killProcess(GlobalVariables.applicationPid);
        }
        catch (Exception e) {}
        finally { System.exit(0); }
	}

	@Override
    public void onPause() {
        Log.w(this.toString(),"onPause");
		super.onPause();
        eventHandler.onPause(bIsAboutToExit);
	}

	@Override
	public void onRestart() {
        Log.w(this.toString(),"onRestart");
		super.onRestart();
        eventHandler.onRestart();
	}

	@Override
	public void onResume() {
        Log.w(this.toString(),"onResume");
        // Re-applied on each resume, before the superclass call.
        hideNavigation();
		super.onResume();
        eventHandler.onResume();
	}

	@Override
    public void onStart() {
        Log.w(this.toString(),"onStart");
		super.onStart();
		
		// The first start, at launch, only sets the flag; later starts, such as returning from the
		// background, run the check with no not-found callback.
		if (bActivityStarted) {
			BgProcessHelper.run(null, m_runningTrainerFound);
		} else{
			bActivityStarted = true;
		}


		// Refreshes the cached clipboard text that JniBridge.getTextFromPasteboard returns.
		EasyClipboardManager.getInstance().renewTextOnPasteBoard();
        eventHandler.onStart();
	}
    /**
     * Only the positive button finishes the activity; the dialog sets no other button.
     */
    private DialogInterface.OnClickListener onClickListenerForceExit = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    Log.w(this.toString(),"GameActivity.this.finish()");
                    GameActivity.this.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };
    /**
     * Called on the checking thread, so the dialog is built on the UI thread; the dialog is
     * cancelable, so dismissing it leaves the game running.
     */
    private Runnable m_runningTrainerFound = new Runnable() {

        public void run() {
            Log.w(this.toString(),"m_runningTrainerFound");
            GameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
                    alert.setMessage(ResourceManager.getString("plug_in_restart"));
                    alert.setCancelable(true);
                    alert.setPositiveButton(ResourceManager.getString("comfirm"),onClickListenerForceExit);
                    alert.create().show();
                }
            });
        }
    };

	@Override
    public void onStop() {
        Log.w(this.toString(),"onStop");
		super.onStop();
        eventHandler.onStop(bIsAboutToExit);
	}

    @Override
    public void update(Observable o, Object arg) { eventHandler.update(o,arg);}
}
