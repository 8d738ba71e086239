// Stand-in for the native game (the C++ side of JniBridge, not part of this project), for
// Robolectric: it prints each GL message that Java hands to the game and keeps it for the start
// and the tests to read.
package com.renmetra.stubs;

import com.renmetra.shared.JniBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniBridge.class)
public class NativeGame {
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void handleGlMessage(String json) {
		System.out.println("to the game: " + json);
		received.add(json);
	}
}
