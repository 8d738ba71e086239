/*
 * Buffers bridge messages in two fixed 128-slot ring buffers, one bound for the UI thread and one
 * for the GL thread, and runs a single poller that forwards them. postUiMessage and postGlMessage
 * each write a slot and then raise a total counter. While an activity is set, run compares each
 * total with its handled counter and posts a runnable that carries the slot index to runOnUiThread
 * or runOnGLThread. The runnables read their slot only when they execute: UI messages go to
 * UiMessageHandler as objects, GL messages go to JniBridge.handleGlMessage as JSON text.
 */
package com.renmetra.shared;

import android.util.Log;

import com.renmetra.targeted.UiMessageHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JniBridgeThread extends Thread {
	private static final int MESSAGE_QUEUE_LENGTH = 128;
	
	// Posts (serialised by JniBridge's locks) store the slot before raising the count, and the
	// poller sees the raised count through volatile.
	private static volatile int uiTotalMessageCount = 0;
	/**
	 * Only the poller thread reads and writes this, so it is not volatile.
	 */
	private static int uiHandledMessageCount = 0;
	private static JniBridgeParameter uiQueue[] = new JniBridgeParameter[MESSAGE_QUEUE_LENGTH];
	
	private static volatile int glTotalMessageCount = 0;
	private static int glHandledMessageCount = 0;
	private static JniBridgeParameter glQueue[] = new JniBridgeParameter[MESSAGE_QUEUE_LENGTH];
	
	public JniBridgeThread() {
		super();
	}
	
	public static void postUiMessage(JniBridgeParameter parameter) {
		// The slot is the running count modulo 128, so the 130th post (count 129) lands in slot 1.
		uiQueue[uiTotalMessageCount % MESSAGE_QUEUE_LENGTH] = parameter;
		uiTotalMessageCount++;
	}
	
	public static void postGlMessage(JniBridgeParameter parameter) {
		glQueue[glTotalMessageCount % MESSAGE_QUEUE_LENGTH] = parameter;
		glTotalMessageCount++;
	}
	
	@Override
	public void run() {
		Log.w(this.toString(), "JniBridgeThread run");
		
		try {
			// A startup delay before the first dispatch; messages posted in the meantime wait in
			// the queues.
			Thread.sleep(5000L);
		} catch (Exception e) {
			if (GlobalVariables.debuggable) {
				Log.e(this.toString(), e.getMessage());
			}
		}
		
		while (true) {
			// UI messages are dispatched one at a time and take priority over GL messages
			if (GlobalVariables.currentGameActivity != null && uiHandledMessageCount < uiTotalMessageCount) {
				try {
					if (GlobalVariables.debuggable) {
						Log.e(this.toString(), "uiHandledMessageCount / uiTotalMessageCount: " + (uiHandledMessageCount + 1) + " / " + uiTotalMessageCount);
					}
					
					// The post-increment passes the index of the message being sent and then marks
					// that message as handled.
					GlobalVariables.currentGameActivity.runOnUiThread(new JniBridgeUiRunnable(uiHandledMessageCount++ % MESSAGE_QUEUE_LENGTH));
					
					Thread.sleep(50L);
				} catch (Exception e) {
					if (GlobalVariables.debuggable) {
						Log.e(this.toString(), e.getMessage());
					}
				}
				
				// Restarts the loop, so the UI queue is emptied before the GL queue is looked at.
				continue;
			}
			
			// Empties the GL queue without checking the UI queue again, so UI messages posted in
			// the meantime wait until this loop ends.
			while (GlobalVariables.currentGameActivity != null && glHandledMessageCount < glTotalMessageCount) {
				try {
					// A local copy, so the null check and the call both see the same activity even
					// if the global changes between them.
					Cocos2dxActivity currentGameActivity = GlobalVariables.currentGameActivity;
					
					if (currentGameActivity != null) {
						if (GlobalVariables.debuggable) {
							Log.e(this.toString(), "glHandledMessageCount / glTotalMessageCount: " + glHandledMessageCount + " / " + glTotalMessageCount);
						}
						
						currentGameActivity.runOnGLThread(new JniBridgeGlRunnable(glHandledMessageCount++ % MESSAGE_QUEUE_LENGTH));
						
						Thread.sleep(50L);
					}
				} catch (Exception e) {
					if (GlobalVariables.debuggable) {
						Log.e(this.toString(), e.getMessage());
					}
				}
			}
			
			try {
				// An idle pause when both queues are drained or no activity is set.
				Thread.sleep(15L);
			} catch (Exception e) {
				if (GlobalVariables.debuggable) {
					Log.e(this.toString(), e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Runs on the GL thread and passes the JSON text of its slot to JniBridge.handleGlMessage.
	 */
	private class JniBridgeGlRunnable implements Runnable {
		private int m_indexInQueue = -1;
		
		public JniBridgeGlRunnable(int indexInQueue) {
			m_indexInQueue = indexInQueue;
		}
		
		@Override
		public void run() {
			if (GlobalVariables.debuggable) {
				Log.e(this.toString(), "JniBridgeGlRunnable m_indexInQueue: " + m_indexInQueue);
			}
			
			if (GlobalVariables.currentGameActivity != null) {
				try { 
					if (GlobalVariables.currentGameActivity != null) {
						JniBridge.handleGlMessage(glQueue[m_indexInQueue].getJsonString());
					}
				} catch (Exception e) {
					if (GlobalVariables.debuggable) {
						Log.e(this.toString(), e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Runs on the UI thread and passes the parameter object in its slot straight to
	 * UiMessageHandler.handle.
	 */
	private class JniBridgeUiRunnable implements Runnable {
		private int m_indexInQueue = -1;
		
		public JniBridgeUiRunnable(int indexInQueue) {
			m_indexInQueue = indexInQueue;
		}
		
		@Override
		public void run() {
			if (GlobalVariables.debuggable) {
				Log.e(this.toString(), "JniBridgeUiRunnable m_indexInQueue: " + m_indexInQueue);
			}
			
			if (GlobalVariables.currentGameActivity != null) {
				try {
					UiMessageHandler.handle(uiQueue[m_indexInQueue]);
				} catch (Exception e) {
					if (GlobalVariables.debuggable) {
						Log.e(this.toString(), e.getMessage());
					}
				}
			}
		}
	}
}
