package com.daltelin.core.metadata;

/**
 * A class, interface or enum.
 */
public interface ITypeInfo extends ICodeContainerInfo {

	String getName();
}
