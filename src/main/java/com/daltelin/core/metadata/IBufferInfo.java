/*
 * Models a buffer of the code model, named for content assist.
 */
package com.daltelin.core.metadata;

/**
 * A buffer.
 */
public interface IBufferInfo extends ICodeElementInfo {

	String getName();
}
