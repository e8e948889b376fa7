package com.daltelin.pdt.project.codeinfo;

import java.util.Collection;
import java.util.Collections;

/**
 * How a folder outside the workspace gets its propath: from its .propath file, or, when that may
 * not be read or is missing, from the entries that the embedding program sets.
 */
public class NonProjectCodeModelEnv {

	private static final NonProjectCodeModelEnv INSTANCE = new NonProjectCodeModelEnv();

	private boolean canReadPropathFile = true;

	private Collection<String> propathEntries = Collections.emptyList();

	public static NonProjectCodeModelEnv getInstance() {
		return INSTANCE;
	}

	public boolean canReadPropathFile() {
		return canReadPropathFile;
	}

	public void setCanReadPropathFile(boolean canReadPropathFile) {
		this.canReadPropathFile = canReadPropathFile;
	}

	public Collection<String> getPropathEntries() {
		return propathEntries;
	}

	public void setPropathEntries(Collection<String> propathEntries) {
		this.propathEntries = propathEntries;
	}
}
