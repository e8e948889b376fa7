/*
 * Models a ProDataSet of the code model, named for content assist.
 */
package com.daltelin.core.metadata;

/**
 * A ProDataSet.
 */
public interface IDatasetInfo extends ICodeElementInfo {

	String getName();
}
