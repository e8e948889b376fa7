package com.daltelin.core.metadata;

/**
 * An ABL data type.
 */
public interface IDataType {

	String getABLName(boolean fullName);
}
