/*
 * Tests that CompletionItemComputer.computeCompletionList appends one LSP4J CompletionItem per
 * proposal to a list the caller supplies and returns that same list. It mixes keyword proposals
 * with metadata proposals built by the proxy helpers from CodeProposalTest. assertItem then checks
 * each item's label, kind, data and documentation.
 */
package org.galletro.abl.editor.contentassist;

import static org.galletro.abl.editor.contentassist.CodeProposalTest.element;
import static org.galletro.abl.editor.contentassist.CodeProposalTest.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.daltelin.core.metadata.IMemberInfo;
import com.daltelin.core.metadata.ITypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.galletro.abl.langref.help.LanguageKeyword;
import org.galletro.abl.langref.help.LanguageOptionKeyword;
import org.junit.jupiter.api.Test;

class CompletionItemComputerTest {

	@Test
	void turnsProposalsIntoItems() {
		Document document = new Document("DEF acme.Ord o:Ca");
		List<CompletionItem> list = new ArrayList<CompletionItem>();
		// This existing item stays at index 0 and the four new items follow it, which is why the
		// size is 5.
		list.add(new CompletionItem("first"));
		ICompletionProposal[] proposals = {
				new KeywordCompletionProposal(0, 3, "DEFINE", new LanguageKeyword("Defines an element.")),
				new KeywordCompletionProposal(0, 3, "NO-UNDO", new LanguageOptionKeyword("Not undone.", "Other")),
				new CodeProposal.Type(4, 8, element(ITypeInfo.class, "getFullName", "acme.Order", "getDescription", label("Order"))),
				new Member(15, 2, element(IMemberInfo.class, "getName", "Calc", "getDescription", label("Calc"))) };

		assertSame(list, CompletionItemComputer.computeCompletionList(proposals, document, list));
		assertEquals(5, list.size());
		// Keyword items carry the keyword's text as documentation. For the option keyword, only
		// its first constructor argument shows up.
		assertItem(list.get(1), "DEFINE", CompletionItemKind.Keyword, "DEFINE", "Defines an element.");
		assertItem(list.get(2), "NO-UNDO", CompletionItemKind.Keyword, "NO-UNDO", "Not undone.");
		// The type and member proposals both come out as Method kind without documentation, with
		// label and data taken from their description label.
		assertItem(list.get(3), "Order", CompletionItemKind.Method, "Order", null);
		assertItem(list.get(4), "Calc", CompletionItemKind.Method, "Calc", null);
	}

	static void assertItem(CompletionItem item, String label, CompletionItemKind kind, String data, String documentation) {
		assertEquals(label, item.getLabel());
		assertEquals(kind, item.getKind());
		assertEquals(data, item.getData());
		// Documentation is an Either, and getLeft is its plain-string side. The null check covers
		// items that have no documentation set.
		assertEquals(documentation, item.getDocumentation() != null ? item.getDocumentation().getLeft() : null);
	}
}
