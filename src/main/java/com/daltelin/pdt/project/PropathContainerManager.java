package com.daltelin.pdt.project;

import java.util.Map;
import java.util.TreeMap;

/**
 * The propath containers that the tooling knows, matched by id ignoring case: the runtime's
 * procedure libraries and the runtime's own folders.
 */
public class PropathContainerManager implements IPropathContainerStorage {

	private static final Map<String, IPropathContributor> CONTAINERS = new TreeMap<String, IPropathContributor>(
			String.CASE_INSENSITIVE_ORDER);

	static {
		CONTAINERS.put("com.daltelin.pdt.text.TTY_LIBRARIES", new Container(true, "@{DLC}/tty"));
		CONTAINERS.put("com.daltelin.pdt.text.GUI_LIBRARIES", new Container(true, "@{DLC}/gui"));
		CONTAINERS.put("com.daltelin.pdt.text.WEB_LIBRARIES", new Container(true, "@{DLC}/tty"));
		CONTAINERS.put("com.daltelin.pdt.text.DLC_PATHS", new Container(false, "@{DLC}", "@{DLC}/bin"));
	}

	@Override
	public IPropathContributor getContainerbyId(String id) {
		return CONTAINERS.get(id);
	}

	/**
	 * The library containers are scanned for procedures only; the runtime's folders are not
	 * scanned. Neither is scanned when the runtime is on the network.
	 */
	private static class Container implements IPropathContributorExtension2 {

		private final boolean libraries;

		private final PropathEntry[] entries;

		Container(boolean libraries, String... paths) {
			this.libraries = libraries;
			entries = new PropathEntry[paths.length];
			for (int i = 0; i < paths.length; i++) {
				entries[i] = new PropathEntry("dir");
				entries[i].setPath(paths[i]);
			}
		}

		@Override
		public PropathEntry[] getEntries() {
			return entries;
		}

		@Override
		public boolean doScan() {
			return libraries;
		}

		@Override
		public boolean scanProceduresOnly() {
			return libraries;
		}

		@Override
		public boolean ignoreOnNetwork() {
			return true;
		}
	}
}
