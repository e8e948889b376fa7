/*
 * Reads the project plug-in's instance-scope preferences by key.
 */
package com.daltelin.pdt.project.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The project plug-in's preferences in the instance scope.
 */
public class OEProjectPreferences {

	public static String getPreference(String key) {
		// Null when the key is not set.
		return InstanceScope.INSTANCE.getNode("com.daltelin.pdt.project").get(key, null);
	}

	public static boolean getBoolean(String key) {
		// False when the key is not set.
		return InstanceScope.INSTANCE.getNode("com.daltelin.pdt.project").getBoolean(key, false);
	}
}
