package com.daltelin.pdt.project.properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The properties that the project plug-in keeps on a workspace project.
 */
public class OEProperties {

	/**
	 * Null when the property is unset or cannot be read.
	 */
	public static String getProperty(IProject project, String key) {
		try {
			return project.getPersistentProperty(new QualifiedName("com.daltelin.pdt.project", key));
		} catch (CoreException e) {
			return null;
		}
	}
}
