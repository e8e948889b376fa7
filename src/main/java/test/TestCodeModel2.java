/*
 * Manual driver: main builds a code model from an install location and a workspace root, and
 * testProPath writes one fixed "dir" entry to the propath file found for a given location.
 */
package test;

import com.daltelin.pdt.project.PropathEntry;
import com.daltelin.pdt.project.codeinfo.CodeModelBuilder;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.galletro.abl.text.ProjectUtil;
import org.galletro.abl.tools.lsp.internal.handlers.DOTPropathWriter;

public class TestCodeModel2 {

	public TestCodeModel2(String dlcLoc, String wsRoot) {

		CodeModelBuilder.buildCodeModel(dlcLoc, wsRoot);
		System.out.println("abc");
	}

	public TestCodeModel2() {
	}

	public void testProPath(String uri) {
		PropathEntry propathEntry = new PropathEntry("dir");
		propathEntry.setPath("C:/Users/devuser/eclipseChe/codemodel/projects/p1/src2");

		// The propath file location is derived from the given string, used as a plain file path.
		File dotPropathLocation = ProjectUtil.getDOTPropathLocation(new File(uri));

		DOTPropathWriter writer = new DOTPropathWriter(new Path(dotPropathLocation.toString()));

		try {
			writer.savePropathDefinition(new PropathEntry[] { propathEntry }, new NullProgressMonitor());
		} catch (CoreException e) {
			// A failed save is only printed and is not rethrown.
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {

		// Arguments are used only when at least two are given; with exactly one argument it is
		// ignored and both defaults apply.
		new TestCodeModel2(args.length > 1 ? args[0] : "C:\\Progress\\OpenEdge1172",
				args.length > 1 ? args[1] : "C:\\Users\\devuser\\eclipseChe\\codemodel\\projects");

	}

}
