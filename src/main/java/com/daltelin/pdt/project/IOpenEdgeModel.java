package com.daltelin.pdt.project;

import org.eclipse.core.resources.IProject;

/**
 * The OpenEdge projects of the workspace.
 */
public interface IOpenEdgeModel {

	OEProject getOpenEdgeProject(IProject project);
}
