package com.daltelin.core.metadata;

/**
 * A parameter of a method or function.
 */
public interface IParameterInfo extends ICodeElementInfo {

	String getName();

	String getMode();

	IDataType getDataType();
}
