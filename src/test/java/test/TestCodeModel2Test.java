/*
 * Runs TestCodeModel2 against temporary DLC and workspace trees, checks its console report, and
 * checks that testProPath writes a .propath that NonProjectPropath can read back. run swaps
 * System.out and System.err for one shared buffer and restores both in finally, so later tests
 * print normally. The constructor does all the work that is reported.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltelin.pdt.project.NonProjectPropath;
import com.daltelin.pdt.project.PropathEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestCodeModel2Test {

	@TempDir
	File temp;

	static String run(String dlc, String wsRoot) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream out = System.out;
		PrintStream err = System.err;
		System.setOut(new PrintStream(output, true));
		// Error output goes to the same stream, so messages from both streams land in order in one
		// buffer.
		System.setErr(System.out);
		try {
			new TestCodeModel2(dlc, wsRoot);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return output.toString();
	}

	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	@Test
	void reportsEachProjectsCodeModel() throws IOException {
		// Empty files are enough, because only their names and locations count in the report.
		write(new File(temp, "dlc/tty/sys/Lib.cls"), "");
		write(new File(temp, "dlc/tty/run.p"), "");
		write(new File(temp, "ws/p1/.propath"), "<propath><propathentry kind=\"src\" path=\"@{ROOT}/src\"/>"
				+ "<propathentry kind=\"con\" path=\"com.daltelin.pdt.text.TTY_LIBRARIES\"/></propath>");
		write(new File(temp, "ws/p1/src/acme/Order.cls"), "");
		write(new File(temp, "ws/p1/src/main.p"), "");
		write(new File(temp, "ws/p1/src/win.w"), "");
		write(new File(temp, "ws/p2/.propath"), "<propath><propathentry kind=\"src\" path=\"@{ROOT}\"/>"
				+ "<propathentry kind=\"dir\" path=\"@{ROOT}/app.pl\"/></propath>");
		write(new File(temp, "ws/p2/Customer.cls"), "");
		write(new File(temp, "ws/p2/app.pl"), "");

		String output = run(new File(temp, "dlc").getPath(), new File(temp, "ws").getPath());
		// p1 counts three procedures: main.p, win.w and run.p from the TTY folder. Lib.cls in that
		// folder is not listed among its classes. In p2, the app.pl file is counted as an entry,
		// but it adds no procedures.
		assertTrue(output.contains("Project p1: 2 entries scanned, classes [acme.Order], 3 procedures"), output);
		assertTrue(output.contains("Project p2: 2 entries scanned, classes [Customer], 0 procedures"), output);
		// The report always ends with an "abc" line, even when the workspace folder is missing.
		assertTrue(output.endsWith("abc" + System.lineSeparator()), output);

		output = run(new File(temp, "dlc").getPath(), new File(temp, "missing").getPath());
		assertTrue(output.contains("is not a folder") && output.contains("abc"), output);
	}

	@Test
	void writesPropathThatReadsBack() {
		new TestCodeModel2().testProPath(temp.getPath());
		// getPropathEntries returns the entries unresolved, so a path absent on this machine still
		// reads back exactly as written.
		PropathEntry[] entries = new NonProjectPropath(new Path(temp.getPath()), new Path("/opt/dlc")).getPropathEntries();
		assertEquals(1, entries.length);
		assertEquals("dir", entries[0].getKind());
		assertEquals("C:/Users/devuser/eclipseChe/codemodel/projects/p1/src2", entries[0].getPath());
	}
}
