package com.daltelin.pdt.project;

/**
 * A propath container: the entries that a con entry stands for.
 */
public interface IPropathContributor {

	PropathEntry[] getEntries();
}
