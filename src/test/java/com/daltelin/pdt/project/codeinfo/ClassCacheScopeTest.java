/*
 * Checks which propath folders ClassCacheScope keeps for a class cache and which of them are
 * marked procedures-only. The test builds DLC and project folders and writes a .propath that has a
 * duplicate entry, a DLC-relative folder, two containers and a folder excluded from tooling. It
 * then compares getEntries for different constructor arguments.
 */
package com.daltelin.pdt.project.codeinfo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassCacheScopeTest {

	@TempDir
	File temp;

	@Test
	void filtersPropathFolders() throws IOException {
		for (String folder : new String[] { "dlc/src", "dlc/tty", "dlc/bin", "project/lib", "project/tools" })
			new File(temp, folder).mkdirs();
		Files.writeString(new File(temp, "project/.propath").toPath(), "<propath>"
				+ "<propathentry kind=\"src\" path=\"@{ROOT}\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/lib\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/lib\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{DLC}/src\"/>"
				+ "<propathentry kind=\"con\" path=\"com.daltelin.pdt.text.TTY_LIBRARIES\"/>"
				+ "<propathentry kind=\"con\" path=\"com.daltelin.pdt.text.DLC_PATHS\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/tools\" includetooling=\"false\"/></propath>");
		IPath dlc = new Path(temp.getPath()).append("dlc");
		IPath project = new Path(temp.getPath()).append("project");

		// The duplicate lib appears once, and tools is dropped because of includetooling="false".
		// DLC_PATHS adds nothing, so dlc/bin never appears. The TTY container comes last as
		// dlc/tty.
		ClassCacheScope scope = new ClassCacheScope(dlc, false, project);
		assertArrayEquals(new IPath[] { project, project.append("lib"), dlc.append("src"), dlc.append("tty") },
				scope.getEntries());
		// Only the folder that comes from the TTY container is treated as procedures-only.
		assertTrue(scope.proceduresOnly(dlc.append("tty")));
		assertFalse(scope.proceduresOnly(dlc.append("src")));
		assertFalse(scope.proceduresOnly(project.append("lib")));

		// Passing true as the second argument leaves out the TTY folder.
		assertArrayEquals(new IPath[] { project, project.append("lib"), dlc.append("src") },
				new ClassCacheScope(dlc, true, project).getEntries());
		// An explicit path array replaces the .propath entries, so the project root is absent. The
		// result lists lib before tty, which is the reverse of the order passed in.
		assertArrayEquals(new IPath[] { project.append("lib"), dlc.append("tty") },
				new ClassCacheScope(dlc, false, new IPath[] { dlc.append("tty"), project.append("lib") }, project).getEntries());
	}
}
