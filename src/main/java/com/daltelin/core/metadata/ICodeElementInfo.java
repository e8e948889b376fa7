package com.daltelin.core.metadata;

/**
 * An element of the code model that content assist proposes.
 */
public interface ICodeElementInfo {

	IElementDescriptor getDescription();
}
