package com.daltelin.pdt.project;

/**
 * A propath container that tells the class cache how to scan its entries.
 */
public interface IPropathContributorExtension2 extends IPropathContributor {

	boolean doScan();

	boolean scanProceduresOnly();

	boolean ignoreOnNetwork();
}
