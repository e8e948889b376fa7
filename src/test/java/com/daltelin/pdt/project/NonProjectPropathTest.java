/*
 * Tests that a NonProjectPropath, given a folder location and a DLC path, reads the folder's
 * .propath file and turns its entries into absolute folder paths. writePropath wraps entry XML in
 * a propath root element, and resolve passes getPropathEntries straight into
 * translateEntriesToPaths. The second test also changes the shared NonProjectCodeModelEnv
 * singleton, so it restores the entry list and the read flag in a finally block, leaving the
 * defaults for other tests.
 */
package com.daltelin.pdt.project;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltelin.pdt.project.codeinfo.NonProjectCodeModelEnv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NonProjectPropathTest {

	@TempDir
	File root;

	static IPath[] resolve(NonProjectPropath propath) {
		return propath.translateEntriesToPaths(propath.getPropathEntries());
	}

	static void writePropath(File folder, String entries) throws IOException {
		Files.writeString(new File(folder, ".propath").toPath(), "<propath version=\"11.6ALPHA\">" + entries + "</propath>");
	}

	@Test
	void resolvesFolderPropath() throws IOException {
		new File(root, "lib").mkdir();
		new File(root, "win/sub").mkdirs();
		// @{ROOT} resolves to the folder location, and backslash separators give the same path as
		// forward slashes (win/sub). The TTY_LIBRARIES container resolves to the DLC path plus
		// "tty", so "/opt/dlc" gives "/opt/dlc/tty".
		writePropath(root, "<propathentry kind=\"src\" path=\"@{ROOT}\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/lib\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}\\win\\sub\"/>"
				+ "<propathentry kind=\"con\" path=\"com.daltelin.pdt.text.TTY_LIBRARIES\"/>");
		IPath location = new Path(root.getPath());
		assertArrayEquals(new IPath[] { location, location.append("lib"), location.append("win/sub"), new Path("/opt/dlc/tty") },
				resolve(new NonProjectPropath(location, new Path("/opt/dlc"))));
	}

	@Test
	void dropsMissingFoldersAndUnknownContainersAndFallsBackToEnvironment() throws IOException {
		new File(root, "lib").mkdir();
		IPath location = new Path(root.getPath());
		writePropath(root, "<propathentry kind=\"dir\" path=\"@{ROOT}/missing\"/>"
				+ "<propathentry kind=\"con\" path=\"com.daltelin.pdt.text.UNKNOWN\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/lib\" includetooling=\"false\"/>");
		NonProjectPropath propath = new NonProjectPropath(location, new Path("/opt/dlc"));
		// Only lib survives, because the missing folder and the unknown container are dropped
		// during translation. getPropathEntries still returns all three raw entries: the first
		// defaults to include tooling, and the third keeps its explicit false.
		assertArrayEquals(new IPath[] { location.append("lib") }, resolve(propath));
		PropathEntry[] entries = propath.getPropathEntries();
		assertTrue(entries[0].getIncludeToolingEntry().isIncludeTooling());
		assertFalse(entries[2].getIncludeToolingEntry().isIncludeTooling());

		NonProjectCodeModelEnv environment = NonProjectCodeModelEnv.getInstance();
		environment.setPropathEntries(List.of("@{ROOT}/lib"));
		// With file reading turned off, the environment's entries replace the .propath on disk.
		// The expected result starts with the location itself even though the environment names
		// only lib, so the root is put ahead of the configured entries. A null DLC path is
		// accepted.
		environment.setCanReadPropathFile(false);
		try {
			IPath[] expected = { location, location.append("lib") };
			assertArrayEquals(expected, resolve(new NonProjectPropath(location, null)));
			environment.setCanReadPropathFile(true);
			// Deleting the file while reading is allowed leads to the same environment fallback.
			new File(root, ".propath").delete();
			assertArrayEquals(expected, resolve(new NonProjectPropath(location, null)));
		} finally {
			environment.setPropathEntries(Collections.emptyList());
			environment.setCanReadPropathFile(true);
		}
	}
}
