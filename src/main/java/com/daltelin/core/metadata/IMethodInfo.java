package com.daltelin.core.metadata;

/**
 * A method of a class.
 */
public interface IMethodInfo extends ICodeElementInfo {

	String getName();

	IParameterInfo[] getParameters();
}
