/*
 * Models a user-defined function, with its name and its parameters.
 */
package com.daltelin.core.metadata;

/**
 * A user-defined function.
 */
public interface IFunctionInfo extends ICodeElementInfo {

	String getName();

	IParameterInfo[] getParameters();
}
