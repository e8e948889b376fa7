/*
 * Tests that ABLProjectPropathhandler tracks what changed between successive reads of a project's
 * .propath file. Right after construction, every resolved path counts as added and none as
 * removed. After the file is rewritten and updatePropathFromFile is called, the two lists hold
 * only the difference from the previous read.
 */
package org.galletro.abl.tools.lsp.internal.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ABLProjectPropathhandlerTest {

	@TempDir
	File root;

	@Test
	void recordsPropathChanges() throws IOException {
		new File(root, "a").mkdir();
		new File(root, "b").mkdir();
		java.nio.file.Path propathFile = new File(root, ".propath").toPath();
		Files.writeString(propathFile, "<propath><propathentry kind=\"src\" path=\"@{ROOT}\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/a\"/></propath>");
		IPath location = new Path(root.getPath());
		ABLProjectPropathhandler handler = new ABLProjectPropathhandler(location);
		assertArrayEquals(new IPath[] { location, location.append("a") }, handler.getAddedPaths());
		assertArrayEquals(new IPath[0], handler.getRemovedPaths());

		Files.writeString(propathFile, "<propath><propathentry kind=\"src\" path=\"@{ROOT}\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/b\"/></propath>");
		// The root is in both reads, so it appears in neither list, while a is replaced by b.
		handler.updatePropathFromFile();
		assertArrayEquals(new IPath[] { location.append("b") }, handler.getAddedPaths());
		assertArrayEquals(new IPath[] { location.append("a") }, handler.getRemovedPaths());
	}
}
