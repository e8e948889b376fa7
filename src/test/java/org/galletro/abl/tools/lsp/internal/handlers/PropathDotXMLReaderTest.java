/*
 * Tests PropathDotXMLReader, which turns the path elements of a PROPATH.xml file into entries with
 * a kind and a path. read flattens each entry to "kind path" so the tests can compare lists of
 * strings.
 */
package org.galletro.abl.tools.lsp.internal.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropathDotXMLReaderTest {

	@TempDir
	File folder;

	static List<String> read(File file) {
		return Arrays.stream(new PropathDotXMLReader(file).getEntries()).map(e -> e.getKind() + " " + e.getPath()).toList();
	}

	@Test
	void readsPathElements() throws IOException {
		File file = new File(folder, "PROPATH.xml");
		Files.writeString(file.toPath(), "<propath><PathElement path=\"$ROOT/src\"/>"
				+ "<pathelement path=\"com.daltelin.pdt.text.gui_libraries\"/><other path=\"x\"/></propath>");
		// Element names match regardless of case, and other elements are ignored. "$ROOT" comes
		// back as "@ROOT". The first path is reported as "dir" and the dotted identifier as "con".
		assertEquals(List.of("dir @ROOT/src", "con com.daltelin.pdt.text.gui_libraries"), read(file));
	}

	@Test
	void keepsWhatWasReadBeforeAnError() throws IOException {
		File file = new File(folder, "PROPATH.xml");
		// The file stops in the middle of an attribute, yet the element parsed before the error is
		// kept. A missing file yields an empty list instead of an exception.
		Files.writeString(file.toPath(), "<propath><pathelement path=\"/opt/lib\"/><pathelement path=");
		assertEquals(List.of("dir /opt/lib"), read(file));
		assertEquals(List.of(), read(new File(folder, "missing.xml")));
	}
}
