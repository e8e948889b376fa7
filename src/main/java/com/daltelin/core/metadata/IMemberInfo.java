package com.daltelin.core.metadata;

/**
 * A member of a class.
 */
public interface IMemberInfo extends ICodeElementInfo {

	String getName();
}
