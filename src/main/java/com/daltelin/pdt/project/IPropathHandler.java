package com.daltelin.pdt.project;

import org.eclipse.core.runtime.IPath;

/**
 * The propath of a project: its entries and the folders they resolve to.
 */
public interface IPropathHandler {

	PropathEntry[] getPropathEntries();

	IPath[] translateEntriesToPaths(PropathEntry[] entries);
}
