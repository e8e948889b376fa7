/*
 * Handles a propath that comes from either an OpenEdge project or a plain folder location with an
 * optional DLC path. The project supplies the configuration, container, project and .propath file
 * handle, while the location supplies the propath file path and working directory. Each getter
 * returns null when its source was not set.
 */
package com.daltelin.pdt.project;

import com.daltelin.core.runtime.IAVMOwner;
import com.daltelin.core.runtime.IAVMRuntimeConfiguration;
import com.daltelin.pdt.project.properties.OEProperties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;


public class ProjectPropath extends AbstractPropathHandler {

	private OEProject oeproject = null;

	protected IPath location = null;

	protected IPath dlc;

	public ProjectPropath(OEProject oeproject) {
		this.oeproject = oeproject;
	}

	/**
	 * location and dlc are assigned before updatePropathFromFile runs, so the read sees them.
	 */
	public ProjectPropath(IPath location) {
		this.location = location;
		updatePropathFromFile();
	}

	public ProjectPropath(IPath location, IPath dlc) {
		this.location = location;
		this.dlc = dlc;
		updatePropathFromFile();
	}

	@Override
	protected IOpenEdgeProjectConfiguration getAVMOwnerConfiguration() {
		if (oeproject != null)
			return oeproject.getConfiguration();
		return null;
	}

	@Override
	protected IAVMRuntimeConfiguration getAVMRuntimeConfiguration() {
		// This cast assumes the project's configuration also implements the runtime configuration
		// interface.
		if (oeproject != null)
			return (IAVMRuntimeConfiguration) oeproject.getConfiguration();
		return null;
	}

	@Override
	protected IContainer getContainer() {
		if (oeproject != null)
			return oeproject.getProject();
		return null;
	}

	@Override
	protected IAVMOwner getSource() {
		return oeproject;
	}

	@Override
	protected IPropathContentProvider getPropathProvider() {
		IPropathContentProvider provider = getPropathContents();
		if (provider == null) {
			provider = getProviderFromStore();
			if (provider == null) {
				provider = getDefaultPropathContents();
			}
		}
		return provider;
	}

	private IPropathContentProvider getProviderFromStore() {
		if (oeproject != null) {
			String startPath = OEProperties.getProperty(oeproject.getProject(), "pvm_propath");
			// A pvm_propath property that is set but shorter than two characters, such as an empty
			// string, selects the legacy provider; a longer value or a missing property gives
			// null.
			if (startPath != null && startPath.length() < 2)
				return new LegacyPropathProvider(oeproject);
		}
		return null;
	}

	@Override
	protected IProject getProject() {
		if (oeproject != null)
			return oeproject.getProject();
		return null;
	}

	@Override
	public IFile getPropathFile() {
		if (oeproject != null)
			return oeproject.getProject().getFile(".propath");
		return null;
	}

	public void setOEProject(OEProject oeproject) {
		this.oeproject = oeproject;
	}

	public void setLocation(IPath location) {
		this.location = location;
	}

	@Override
	protected IPath getPropathFilePath() {
		if (location != null)
			return location.append(".propath");
		return null;
	}

	@Override
	protected IPath getWorkingDirectory() {
		if (location != null)
			return location;
		return null;
	}

}
