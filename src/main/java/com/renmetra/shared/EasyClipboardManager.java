/*
 * Keeps a trimmed copy of the clipboard's text in a static field, refreshed on demand, and writes
 * plain text to the clipboard through the application context.
 */
package com.renmetra.shared;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class EasyClipboardManager {
	private static EasyClipboardManager _instance = null;
	/**
	 * Lazy, unsynchronized singleton; the instance holds no state, since every other member is
	 * static.
	 */
	public static EasyClipboardManager getInstance(){
		if ( _instance == null ) {
			_instance = new EasyClipboardManager();
		}
		return _instance;
	}

	/**
	 * Starts empty and keeps its last value when the clipboard has no primary clip or the read
	 * throws.
	 */
	private static String s_textOnPasteBoard = "";
	public static String getText() {
		return s_textOnPasteBoard;
	}

	public static void renewTextOnPasteBoard() {
		try {
			ClipboardManager clipboard = (ClipboardManager) GlobalVariables.application.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasPrimaryClip()) {
				// Only the first item is read; an item without text makes toString throw, which is
				// logged below and leaves the cache unchanged.
				s_textOnPasteBoard = clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim();
			}
		}
		catch (Exception e) {
			Log.e("renewTextOnPasteBoard", e.getLocalizedMessage());
		}
	}

	public static void setTextToPasteBoard(String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager) GlobalVariables.application.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text",text);
			clipboard.setPrimaryClip(clip);
		}
		catch (Exception e) {
			Log.e("setTextToPasteBoard", e.getLocalizedMessage());
		}
	}
}
