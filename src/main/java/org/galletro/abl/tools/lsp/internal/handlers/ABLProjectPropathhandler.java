/*
 * Rebuilds the propath from the inherited entry list and records which paths were added and
 * removed since the previous build. updatePropath must run before the two getters, which return
 * null until then.
 */
package org.galletro.abl.tools.lsp.internal.handlers;

import com.daltelin.core.runtime.IPropath;
import com.daltelin.core.runtime.Propath;
import com.daltelin.pdt.project.NonProjectPropath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ABLProjectPropathhandler extends NonProjectPropath {

	private IPath[] addedPaths;
	private IPath[] removedPaths;

	public ABLProjectPropathhandler(IPath location) {
		super(location, new Path("/usr/dlc"));
	}

	@Override
	public void updatePropath() {
		IPropath oldPropath = m_propath;
		// A null previous propath is replaced with NULL_PROPATH so the change calculation always
		// has an old entry list to compare against.
		if (oldPropath == null) {
			oldPropath = Propath.NULL_PROPATH;
		}
		IPath fullPaths[] = translateEntriesToPaths(m_propathEntries);
		// Duplicates are removed before the propath is built, so the added and removed lists never
		// count a repeated path twice.
		IPath[] noDups = eliminateDuplicates(fullPaths);
		m_propath = new Propath(getWorkingDirectory(), noDups);
		validatePropathEntries(m_propath);
		List<IPath> additions = new ArrayList<IPath>();
		List<IPath> removals = new ArrayList<IPath>();
		calculatePropathChanges(Arrays.asList(oldPropath.getPropathEntries()),
				Arrays.asList(m_propath.getPropathEntries()), additions, removals);
		addedPaths = additions.toArray(new IPath[additions.size()]);
		removedPaths = removals.toArray(new IPath[removals.size()]);
	}

	public IPath[] getAddedPaths() {
		return addedPaths;
	}

	public IPath[] getRemovedPaths() {
		return removedPaths;
	}
}
