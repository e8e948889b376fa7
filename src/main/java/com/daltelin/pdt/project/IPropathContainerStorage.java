package com.daltelin.pdt.project;

/**
 * Finds propath containers by id.
 */
public interface IPropathContainerStorage {

	/**
	 * Null when no container has that id.
	 */
	IPropathContributor getContainerbyId(String id);
}
