package com.daltelin.core.metadata;

/**
 * How an element of the code model is shown: its label and its full description.
 */
public interface IElementDescriptor {

	String getLabel();

	String getFullDescription();
}
