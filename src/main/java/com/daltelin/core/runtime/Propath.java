package com.daltelin.core.runtime;

import org.eclipse.core.runtime.IPath;

/**
 * A resolved PROPATH and the working directory it was resolved for.
 */
public class Propath implements IPropath {

	public static final IPropath NULL_PROPATH = new Propath(null, new IPath[0]);

	private final IPath workingDirectory;

	private final IPath[] entries;

	public Propath(IPath workingDirectory, IPath[] entries) {
		this.workingDirectory = workingDirectory;
		this.entries = entries;
	}

	@Override
	public IPath[] getPropathEntries() {
		return entries;
	}
}
