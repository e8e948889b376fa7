/*
 * Keeps the plug-in instance and maps each workspace project to a single OEProject.
 */
package com.daltelin.pdt.project;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the project plug-in: the OpenEdge model of the workspace and its propath
 * containers.
 */
public class OEProjectPlugin extends Plugin {

	private static OEProjectPlugin plugin;

	private final Map<IProject, OEProject> projects = new HashMap<IProject, OEProject>();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null until the framework has started the plug-in.
		plugin = this;
	}

	public static OEProjectPlugin getDefault() {
		return plugin;
	}

	public IOpenEdgeModel getOpenEdgeModel() {
		// Every model returned here shares the one map, so a project gets the same OEProject,
		// created on its first lookup.
		return project -> projects.computeIfAbsent(project, OEProject::new);
	}

	public IPropathContainerStorage getPropathContainerStorage() {
		// A new manager each time, but the containers it serves are static and shared.
		return new PropathContainerManager();
	}
}
