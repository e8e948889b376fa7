/*
 * Builds four proposals over a four-line document, turns them into LSP completion items and prints
 * each item's label, kind, data and documentation. When a file argument is given, it also reads
 * that file with PropathDotXMLReader and prints each entry's kind and path. The nested records
 * give the proposals minimal code-model elements.
 */
package test;

import com.daltelin.core.metadata.IElementDescriptor;
import com.daltelin.core.metadata.IMemberInfo;
import com.daltelin.core.metadata.IMethodInfo;
import com.daltelin.core.metadata.IPackageInfo;
import com.daltelin.core.metadata.IParameterInfo;
import com.daltelin.core.metadata.ITypeInfo;
import com.daltelin.pdt.project.PropathEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.lsp4j.CompletionItem;
import org.galletro.abl.editor.contentassist.CodeProposal;
import org.galletro.abl.editor.contentassist.CompletionItemComputer;
import org.galletro.abl.editor.contentassist.ICompletionProposal;
import org.galletro.abl.editor.contentassist.KeywordCompletionProposal;
import org.galletro.abl.editor.contentassist.Member;
import org.galletro.abl.langref.help.LanguageKeyword;
import org.galletro.abl.tools.lsp.internal.handlers.PropathDotXMLReader;

/**
 * Does a content-assist caller's part: turns a few proposals over a small document into LSP
 * completion items and prints them; given a PROPATH XML file, prints the entries read from it.
 */
public class CompletionExample {

	public static void main(String[] args) {
		// Lines start at offsets 0, 4, 13 and 22, with "my" at 28.
		IDocument document = new Document("DEF\nobj:Calc\nacme.Ord\nUSING my");
		// Each offset and length covers the typed text: "DEF" is 0 to 3, "Calc" is 8 to 12,
		// "acme.Ord" is 13 to 21 and "my" is 28 to 30.
		ICompletionProposal[] proposals = {
				new KeywordCompletionProposal(0, 3, "DEFINE", new LanguageKeyword("Defines a variable, buffer or other element.")),
				new Member(8, 4, new Method("Calculate")),
				new CodeProposal.Type(13, 8, new Type("Order", "acme.Order")),
				new CodeProposal.Package(28, 2, new Package("my pkg.sub"), true) };
		for (CompletionItem item : CompletionItemComputer.computeCompletionList(proposals, document, new ArrayList<CompletionItem>())) {
			System.out.println(item.getLabel() + " | " + item.getKind() + " | " + item.getData() + " | "
					+ (item.getDocumentation() != null ? item.getDocumentation().getLeft() : ""));
		}
		// The propath part runs only when a path is given as the first argument.
		if (args.length > 0) {
			for (PropathEntry entry : new PropathDotXMLReader(new File(args[0])).getEntries()) {
				System.out.println(entry.getKind() + " " + entry.getPath());
			}
		}
	}

	private static IElementDescriptor descriptor(String label) {
		// The label doubles as the full description.
		return new IElementDescriptor() {
			@Override
			public String getLabel() {
				return label;
			}

			@Override
			public String getFullDescription() {
				return label;
			}
		};
	}

	/**
	 * Implements both member and method so that it can go into a Member proposal. Its description
	 * reads "Calculate()".
	 */
	private record Method(String name) implements IMemberInfo, IMethodInfo {
		@Override
		public String getName() {
			return name;
		}

		@Override
		public IParameterInfo[] getParameters() {
			return new IParameterInfo[0];
		}

		@Override
		public IElementDescriptor getDescription() {
			return descriptor(name + "()");
		}
	}

	/**
	 * Described by its full name, so the example's label is "acme.Order".
	 */
	private record Type(String name, String fullName) implements ITypeInfo {
		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getFullName() {
			return fullName;
		}

		@Override
		public IElementDescriptor getDescription() {
			return descriptor(fullName);
		}
	}

	/**
	 * The full name is the name itself.
	 */
	private record Package(String name) implements IPackageInfo {
		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getFullName() {
			return name;
		}

		@Override
		public IElementDescriptor getDescription() {
			return descriptor(name);
		}
	}
}
