package com.daltelin.core.metadata;

/**
 * An element that holds code, such as a class.
 */
public interface ICodeContainerInfo extends ICodeElementInfo {

	String getFullName();
}
