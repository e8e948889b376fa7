package com.daltelin.pdt.core;

import org.slf4j.LoggerFactory;

/**
 * Services shared by the plug-ins, such as logging a failure under the plug-in's id.
 */
public class OECommonServicesPlugin {

	public static void log(Throwable e, String pluginId) {
		LoggerFactory.getLogger(pluginId).error(e.getMessage(), e);
	}
}
