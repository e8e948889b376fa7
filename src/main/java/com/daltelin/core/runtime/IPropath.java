package com.daltelin.core.runtime;

import org.eclipse.core.runtime.IPath;

/**
 * A resolved PROPATH: the folders and libraries searched, in order.
 */
public interface IPropath {

	IPath[] getPropathEntries();
}
