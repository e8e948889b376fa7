/*
 * Turns a project's propath entries into the list of folders and libraries to search.
 * updatePropathFromFile reads the entries from the subclass's provider and then calls
 * updatePropath. updatePropath resolves whatever entries are held now, drops repeated paths and
 * stores the result with the working directory. Missing folders are logged but kept. m_propath
 * stays null until updatePropath has run once, and m_propathEntries starts empty, so a fresh
 * handler has no entries until the propath is read.
 */
package com.daltelin.pdt.project;

import com.daltelin.core.runtime.IAVMOwner;
import com.daltelin.core.runtime.IAVMRuntimeConfiguration;
import com.daltelin.core.runtime.IPropath;
import com.daltelin.core.runtime.Propath;
import com.daltelin.pdt.core.OECommonServicesPlugin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the propath handlers: reads the entries from the project's propath provider and
 * resolves them to the folders and libraries of the propath.
 */
public abstract class AbstractPropathHandler implements IPropathHandler {

	private static final Logger log = LoggerFactory.getLogger(AbstractPropathHandler.class);

	protected PropathEntry[] m_propathEntries = new PropathEntry[0];

	protected IPropath m_propath;

	protected abstract IOpenEdgeProjectConfiguration getAVMOwnerConfiguration();

	protected abstract IAVMRuntimeConfiguration getAVMRuntimeConfiguration();

	protected abstract IContainer getContainer();

	protected abstract IAVMOwner getSource();

	protected abstract IPropathContentProvider getPropathProvider();

	protected abstract IProject getProject();

	public abstract IFile getPropathFile();

	protected abstract IPath getPropathFilePath();

	protected abstract IPath getWorkingDirectory();

	@Override
	public PropathEntry[] getPropathEntries() {
		return m_propathEntries;
	}

	public void updatePropathFromFile() {
		m_propathEntries = getPropathProvider().getEntries();
		updatePropath();
	}

	public void updatePropath() {
		// Resolving first and removing duplicates afterwards folds entries that meet at the same
		// path into one. For example, @{ROOT} and @{WORK} both become the project location, and
		// only the first survives.
		m_propath = new Propath(getWorkingDirectory(), eliminateDuplicates(translateEntriesToPaths(m_propathEntries)));
		validatePropathEntries(m_propath);
	}

	/**
	 * The variables @{ROOT} and @{WORK} stand for the project's location, @{DLC} for the
	 * runtime's install folder; a con entry stands for its container's entries.
	 */
	@Override
	public IPath[] translateEntriesToPaths(PropathEntry[] entries) {
		IProject project = getProject();
		// Without a project, @{ROOT} and @{WORK} resolve to the working directory. When both are
		// null, those variables stay in the path as literal text.
		IPath root = project != null ? project.getLocation() : getWorkingDirectory();
		IAVMRuntimeConfiguration runtime = getAVMRuntimeConfiguration();
		IPath dlc = runtime != null ? runtime.getDLC() : null;
		List<IPath> paths = new ArrayList<IPath>();
		for (PropathEntry entry : entries) {
			// An entry that is not a container stands for itself.
			PropathEntry[] resolved = { entry };
			if ("con".equals(entry.getKind())) {
				IPropathContributor container = new PropathContainerManager().getContainerbyId(entry.getPath());
				// An unknown container id contributes no paths rather than failing. Ids are looked
				// up ignoring case.
				resolved = container != null ? container.getEntries() : new PropathEntry[0];
			}
			for (PropathEntry resolvedEntry : resolved) {
				String path = resolvedEntry.getPath();
				if (root != null) {
					// Every occurrence is replaced. For example, "@{ROOT}/src" with a root of
					// /ws/p becomes /ws/p/src.
					path = substituteVariable("ROOT", root.toString(), path);
					path = substituteVariable("WORK", root.toString(), path);
				}
				// With no runtime or no dlc setting, "@{DLC}/bin" is kept as written, so the check
				// that follows usually warns about it.
				if (dlc != null)
					path = substituteVariable("DLC", dlc.toString(), path);
				paths.add(new Path(path));
			}
		}
		return paths.toArray(new IPath[paths.size()]);
	}

	/**
	 * The project's .propath file when it exists, else the one at the propath file path, else null.
	 */
	public IPropathContentProvider getPropathContents() {
		IFile file = getPropathFile();
		IPath filePath = getPropathFilePath();
		try {
			// The workspace file takes precedence over the plain file path. StreamPropathProvider
			// reads and closes the stream in its constructor.
			if (file != null && file.exists())
				return new StreamPropathProvider(file.getContents());
			if (filePath != null && filePath.toFile().exists())
				return new StreamPropathProvider(new FileInputStream(filePath.toFile()));
		} catch (CoreException | FileNotFoundException e) {
			// A failure is only logged, so the method returns null just as it does when neither
			// file exists, and callers must handle null.
			OECommonServicesPlugin.log(e, "com.daltelin.pdt.project");
		}
		return null;
	}

	protected IPropathContentProvider getDefaultPropathContents() {
		// Puts the project root first, then the runtime's install folder and its bin folder, which
		// is what the DLC_PATHS container resolves to once @{DLC} is substituted.
		PropathEntry root = new PropathEntry("src");
		root.setPath("@{ROOT}");
		PropathEntry dlcPaths = new PropathEntry("con");
		dlcPaths.setPath("com.daltelin.pdt.text.DLC_PATHS");
		return () -> new PropathEntry[] { root, dlcPaths };
	}

	protected String substituteVariable(String name, String value, String path) {
		// Replaces the literal text, not a regular expression, so the braces need no escaping.
		return path.replace("@{" + name + "}", value);
	}

	protected IPath[] eliminateDuplicates(IPath[] paths) {
		// LinkedHashSet keeps the first occurrence and the original order: [a, b, a] gives [a, b].
		return new LinkedHashSet<IPath>(Arrays.asList(paths)).toArray(new IPath[0]);
	}

	/**
	 * Only warns. A missing entry stays in the propath.
	 */
	protected void validatePropathEntries(IPropath propath) {
		for (IPath entry : propath.getPropathEntries()) {
			if (!entry.toFile().exists())
				log.warn("Propath entry {} does not exist", entry);
		}
	}

	/**
	 * Appends to the caller's lists by equals, comparing in both directions. For example, old [a,
	 * b] and new [b, c] add c to additions and a to removals. A path that repeats in newEntries
	 * and is absent from oldEntries is added twice.
	 */
	protected void calculatePropathChanges(List<IPath> oldEntries, List<IPath> newEntries, List<IPath> additions,
			List<IPath> removals) {
		for (IPath entry : newEntries) {
			if (!oldEntries.contains(entry))
				additions.add(entry);
		}
		for (IPath entry : oldEntries) {
			if (!newEntries.contains(entry))
				removals.add(entry);
		}
	}
}
