/*
 * Models a temp-table of the code model, named for content assist.
 */
package com.daltelin.core.metadata;

/**
 * A temp-table.
 */
public interface ITempTableInfo extends ICodeElementInfo {

	String getName();
}
