package com.daltelin.pdt.project;

/**
 * A source of propath entries, such as a .propath file.
 */
public interface IPropathContentProvider {

	PropathEntry[] getEntries();
}
