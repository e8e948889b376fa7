package com.daltelin.core.metadata;

/**
 * A column of a table.
 */
public interface IColumnInfo extends ICodeElementInfo {

	String getName();

	IDataType getDataType();
}
