package com.daltelin.core.metadata;

/**
 * A variable or property.
 */
public interface IVariableInfo extends ICodeElementInfo {

	String getName();
}
