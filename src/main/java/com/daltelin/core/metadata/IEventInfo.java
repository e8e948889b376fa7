package com.daltelin.core.metadata;

/**
 * A class event.
 */
public interface IEventInfo extends ICodeElementInfo {

	String getName();
}
