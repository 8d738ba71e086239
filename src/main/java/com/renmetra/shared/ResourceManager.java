package com.renmetra.shared;

/**
 * Looks up the app's own resources by name, so shared code needs no R of a given build.
 */
public final class ResourceManager {
	public static String getString(String name) {
		return GlobalVariables.resources.getString(GlobalVariables.resources.getIdentifier(name, "string", GlobalVariables.packageName));
	}
	
	public static int getDrawableId(String name) {
		return GlobalVariables.resources.getIdentifier(name, "drawable", GlobalVariables.packageName);
	}
}
