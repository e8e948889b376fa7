package com.daltelin.core.metadata;

/**
 * An index of a table.
 */
public interface IIndexInfo extends ICodeElementInfo {

	String getName();
}
