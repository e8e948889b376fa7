package com.daltelin.core.runtime;

import org.eclipse.core.runtime.IPath;

/**
 * The ABL runtime that a project runs with.
 */
public interface IAVMRuntimeConfiguration {

	/**
	 * The runtime's install folder, null when unknown.
	 */
	IPath getDLC();
}
