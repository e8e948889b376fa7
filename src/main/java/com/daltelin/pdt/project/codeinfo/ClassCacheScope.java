/*
 * Decides which directories and procedure libraries from a project's propath are scanned for the
 * class cache. The constructor reads preferences and then picks a propath handler: the workspace
 * project at projectLocation when the workbench runs and such a project exists, otherwise a
 * NonProjectPropath built from the folder and DLC. It groups the resolved paths of each
 * tooling-enabled entry with the container that contributes them, after passing them through a DLC
 * and workspace filter and an optional subset filter. getEntries and proceduresOnly query these
 * groups, which are not changed after construction.
 */
package com.daltelin.pdt.project.codeinfo;

import com.daltelin.pdt.project.IOpenEdgeModel;
import com.daltelin.pdt.project.IPropathContainerStorage;
import com.daltelin.pdt.project.IPropathContributor;
import com.daltelin.pdt.project.IPropathContributorExtension2;
import com.daltelin.pdt.project.IPropathHandler;
import com.daltelin.pdt.project.NonProjectPropath;
import com.daltelin.pdt.project.OEProjectPlugin;
import com.daltelin.pdt.project.PropathContainerManager;
import com.daltelin.pdt.project.PropathEntry;
import com.daltelin.pdt.project.preferences.OEProjectPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.PlatformUI;

public class ClassCacheScope {
	/**
	 * Comes from the propathscope preference. When it is true, paths outside the DLC must map to
	 * workspace resources. Both preference fields keep their defaults (false and true) when the
	 * workbench is not running.
	 */
	private boolean onlyWorkspace;

	private boolean scanDlcProcedures = true;

	private boolean dlcOnNetwork;

	private List<ClassCacheContribution> classCacheContributors;

	private IPath projectLocation;

	private IPath dlc;

	public ClassCacheScope(IPath dlc, boolean dlcOnNetwork, IPath projectLocation) {
		this(dlc, dlcOnNetwork, new IPath[0], projectLocation);
	}

	public ClassCacheScope(IPath dlc, boolean dlcOnNetwork, IPath[] subsetPaths, IPath projectLocation) {
		if (dlc == null) {
			throw new IllegalArgumentException("OpenEdge project object may not be null");
		}
		this.dlcOnNetwork = dlcOnNetwork;
		this.dlc = dlc;
		this.projectLocation = projectLocation;
		// Preferences are read before initialize because filterResolvedPaths depends on
		// onlyWorkspace and scanDlcProcedures.
		initPreferences();
		initialize(subsetPaths == null ? new IPath[0] : subsetPaths);
		
	}

	public IPath[] getEntries() {
		List<IPath> paths = new ArrayList<IPath>();
		for (ClassCacheContribution contributor : classCacheContributors) {
			paths.addAll(contributor.getResolvedPaths());
		}
		// Paths from all groups are joined in group order, and duplicates are removed keeping the
		// first occurrence: groups [A, B] and [B, C] give [A, B, C].
		return removeDuplicates(paths);
	}

	private IPath[] removeDuplicates(List<IPath> paths) {
		List<IPath> filteredPaths = new ArrayList<IPath>();
		for (IPath path : paths) {
			if (!filteredPaths.contains(path))
				filteredPaths.add(path);
		}
		return filteredPaths.toArray(new IPath[filteredPaths.size()]);
	}

	/**
	 * Paths are matched by equality, not by prefix, so a subdirectory of a procedures-only path
	 * returns false.
	 */
	public boolean proceduresOnly(IPath path) {

		for (ClassCacheContribution contributor : classCacheContributors) {
			if (contributor.getSourceContributor() instanceof IPropathContributorExtension2) {
				IPropathContributorExtension2 contributorExtension2 = (IPropathContributorExtension2) contributor
						.getSourceContributor();
				if (contributorExtension2.scanProceduresOnly() && contributor.getResolvedPaths().contains(path))
					return true;
			}
		}
		return false;
	}

	private class ClassCacheContribution {
		private List<IPath> resolvedPaths;
		private IPropathContributor sourceContributor;

		public ClassCacheContribution(List<IPath> resolvedPaths, IPropathContributor sourceContributor) {
			this.resolvedPaths = resolvedPaths;
			this.sourceContributor = sourceContributor;
		}

		public List<IPath> getResolvedPaths() {
			return resolvedPaths;
		}

		public IPropathContributor getSourceContributor() {
			return sourceContributor;
		}

	}

	/**
	 * A contributor whose doScan returns false drops every path. A path under dlc is dropped if
	 * DLC procedures are not scanned. On a local DLC it is kept at once and skips the workspace
	 * check. On a network DLC it is dropped when the contributor ignores network paths, and
	 * otherwise goes through the workspace check. Example: with dlc /dlc local and scanning on,
	 * /dlc/src is kept even when onlyWorkspace is set.
	 */
	private List<IPath> filterResolvedPaths(List<IPath> unfilteredPaths, IPropathContributor contributor, IPath dlc) {
		List<IPath> filteredPaths = new ArrayList<IPath>();
		for (Iterator<IPath> iterator = unfilteredPaths.iterator(); iterator.hasNext();) {
			IPath path = iterator.next();

			if (contributor instanceof IPropathContributorExtension2) {
				IPropathContributorExtension2 contributorExtension2 = (IPropathContributorExtension2) contributor;
				if (!contributorExtension2.doScan())
					continue;
			}

			if (dlc.isPrefixOf(path)) {
				if (!scanDlcProcedures)
					continue;

				if (dlcOnNetwork) {
					if (contributor instanceof IPropathContributorExtension2) {
						IPropathContributorExtension2 contributorExtension2 = (IPropathContributorExtension2) contributor;
						if (contributorExtension2.ignoreOnNetwork())	
							continue;
					}
				} else {
					filteredPaths.add(path);
					continue;
				}
				
			}
			if (onlyWorkspace) {

				// Only keep paths that map to a file or container in the workspace
				boolean isProcedureLibrary = "pl".equalsIgnoreCase(path.getFileExtension());
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				if (isProcedureLibrary) {
					if (root.findFilesForLocation(path).length > 0) {
						filteredPaths.add(path);
					}
				} else {
					if(root.getContainerForLocation(path) != null) {
						filteredPaths.add(path);
					} else {
						if (root.findContainersForLocationURI(URIUtil.toURI(path.makeAbsolute())).length >0 )
							filteredPaths.add(path);
					}
				}
			} else {
				filteredPaths.add(path);
			}

		}
		return Collections.unmodifiableList(filteredPaths);
	}

	/**
	 * With a subset, the result follows the subset's order and holds only the subset paths that
	 * also appear in the input. An empty subset returns the input unchanged.
	 */
	private List<IPath> filterSubsetPaths(List<IPath> unfilteredPaths, IPath[] subset) {
		if (subset.length > 0) {
			List<IPath> filteredPaths = new ArrayList<IPath>();
			for (IPath path : subset) {
				if (unfilteredPaths.contains(path))
					filteredPaths.add(path);
			}
			return Collections.unmodifiableList(filteredPaths);
		} else {
			return unfilteredPaths;
		}
	}

	private void initialize(IPath[] subsetPaths) {
		IPropathHandler projPropath = null;

		// Inside the workbench, the propath comes from the workspace project whose location equals
		// projectLocation. Outside it, or for a folder that is no workspace project, .propath is
		// read directly from disk with dlc for substitution.
		if (PlatformUI.isWorkbenchRunning()) {
			final IOpenEdgeModel oeModel = OEProjectPlugin.getDefault().getOpenEdgeModel();
			IProject matchedProject = null;
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (IProject project : projects) {
				// Only an exact location match selects a workspace project.
				if (project.getLocation().equals(projectLocation)) {
					matchedProject = project;
					break;
				}
			}
			if (matchedProject != null) {
				projPropath = oeModel.getOpenEdgeProject(matchedProject).getPropathHandler();
			} else {
				projPropath = new NonProjectPropath(projectLocation, dlc);
			}
		} else {

			projPropath = new NonProjectPropath(projectLocation, dlc);
		}

		PropathEntry[] propathEntries = projPropath.getPropathEntries();

		classCacheContributors = new ArrayList<ClassCacheScope.ClassCacheContribution>();

		for (PropathEntry entry : propathEntries) {
			if (entry.getIncludeToolingEntry().isIncludeTooling()) {
				// Each entry is translated on its own so that its paths stay grouped with its
				// contributor; groups left empty after filtering are not stored.
				IPath[] translatedPaths = projPropath.translateEntriesToPaths(new PropathEntry[] { entry });
				List<IPath> resolvedPaths = Arrays.asList(translatedPaths);
				IPropathContributor contributor = getPropathContributorForPropathEntry(entry);
				List<IPath> filteredPaths = filterResolvedPaths(resolvedPaths, contributor, dlc);
				List<IPath> filterForSubset = filterSubsetPaths(filteredPaths, subsetPaths);

				if (filterForSubset.size() > 0) {
					ClassCacheContribution contribution = new ClassCacheContribution(filterForSubset, contributor);
					classCacheContributors.add(contribution);
				}

			}
		}
	}

	/**
	 * Returns the container registered under a con entry's path, or null for any other kind or an
	 * unknown id. A null contributor passes every contributor-specific check in
	 * filterResolvedPaths.
	 */
	private IPropathContributor getPropathContributorForPropathEntry(PropathEntry entry) {
		IPropathContainerStorage storage;
		if (PlatformUI.isWorkbenchRunning()) {
			storage = OEProjectPlugin.getDefault().getPropathContainerStorage();
		} else {
			storage = new PropathContainerManager();
		}
		if ("con".equalsIgnoreCase(entry.getKind())) {
			IPropathContributor pathContainer = storage.getContainerbyId(entry.getPath());
			if (pathContainer != null) {
				return pathContainer;
			}
		}
		return null;
	}

	private void initPreferences() {
		if (PlatformUI.isWorkbenchRunning()) {
			String scope = OEProjectPreferences.getPreference("propathscope");
			// Scanning is limited to the workspace only when the scope is exactly @{WORK},
			// ignoring case.
			onlyWorkspace = "@{WORK}".equalsIgnoreCase(scope);
			scanDlcProcedures = OEProjectPreferences.getBoolean("cachedlcproceduresstartup");
		}
	}}
