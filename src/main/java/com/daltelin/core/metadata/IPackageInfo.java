package com.daltelin.core.metadata;

/**
 * A package of classes.
 */
public interface IPackageInfo extends ICodeElementInfo {

	String getName();

	String getFullName();
}
