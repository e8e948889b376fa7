/*
 * Wraps a workspace project. It reads the runtime folder from the project's dlc property and
 * builds the propath handler on first request.
 */
package com.daltelin.pdt.project;

import com.daltelin.core.runtime.IAVMOwner;
import com.daltelin.core.runtime.IAVMRuntimeConfiguration;
import com.daltelin.pdt.project.properties.OEProperties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A workspace project seen as an OpenEdge project: its runtime configuration and its propath.
 */
public class OEProject implements IAVMOwner {

	private final IProject project;

	private ProjectPropath propathHandler;

	public OEProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public IOpenEdgeProjectConfiguration getConfiguration() {
		// A new Configuration on each call, which reads the dlc property again each time it is
		// asked.
		return new Configuration();
	}

	public ProjectPropath getPropathHandler() {
		// Creates the handler lazily, once per OEProject, and reads its propath file at that
		// moment. Later calls return the same handler without reading the file again.
		if (propathHandler == null) {
			propathHandler = new ProjectPropath(this);
			propathHandler.updatePropathFromFile();
		}
		return propathHandler;
	}

	/**
	 * The runtime's install folder is the project's dlc property.
	 */
	private class Configuration implements IOpenEdgeProjectConfiguration, IAVMRuntimeConfiguration {

		@Override
		public IPath getDLC() {
			String dlc = OEProperties.getProperty(project, "dlc");
			return dlc != null ? new Path(dlc) : null;
		}
	}
}
