package com.daltelin.core.metadata;

/**
 * A folder or library of procedures.
 */
public interface IProcedureFolderInfo extends ICodeElementInfo {

	String getName();

	String getFullName();
}
