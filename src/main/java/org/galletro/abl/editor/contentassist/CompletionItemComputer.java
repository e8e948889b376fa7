/*
 * Turns editor completion proposals into LSP completion items and appends them, in input order, to
 * the caller's list. Keyword proposals become Keyword items whose data is the replacement string,
 * with documentation taken from the language hit when there is one. Member and CodeProposal
 * instances become Method items whose data is getOriginalString on the document.
 */
package org.galletro.abl.editor.contentassist;

import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.galletro.abl.langref.help.LanguageKeyword;
import org.galletro.abl.langref.help.LanguageOptionKeyword;
import org.galletro.abl.tools.lsp.internal.ABLLanguageServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts completion proposals into LSP completion items.
 *
 */
public class CompletionItemComputer {
	
	/** The Constant log. */
	private static final Logger log = LoggerFactory.getLogger(ABLLanguageServer.class);
	
	/**
	 * Compute completion list.
	 *
	 * @param proposals the proposals
	 * @param doc the doc
	 * @param proposalList the proposal list
	 * @return the list
	 */
	public static List<CompletionItem> computeCompletionList(ICompletionProposal[] proposals, IDocument doc, List<CompletionItem> proposalList) {
		for (ICompletionProposal cp: proposals) {
			CompletionItem item = new CompletionItem();
			// A proposal matching none of the three branches gets this item built but never added,
			// so it is dropped from the result.
			if (cp instanceof KeywordCompletionProposal) {
				
				KeywordCompletionProposal keyProposal = (KeywordCompletionProposal)cp;
				item.setLabel(keyProposal.getDisplayString());
				item.setKind(CompletionItemKind.Keyword);
				item.setData(keyProposal.getReplacementString());
				// Only these two hit types supply documentation; any other keyword hit leaves it
				// unset.
				if(keyProposal.getHit() instanceof LanguageKeyword) {
					LanguageKeyword lang = (LanguageKeyword)keyProposal.getHit();
					item.setDocumentation(lang.getDescription());
				}else if(keyProposal.getHit() instanceof LanguageOptionKeyword) {
					LanguageOptionKeyword lang = (LanguageOptionKeyword)keyProposal.getHit();
					item.setDocumentation(lang.getFirstDescription());
				}
				proposalList.add(item);
				
			} else if(cp instanceof Member) {
				Member member = (Member)cp;
				item.setLabel(member.getDisplayString());
				item.setKind(CompletionItemKind.Method);
				log.info("Member " + member.getOriginalString(doc));
				
				item.setData(member.getOriginalString(doc));
				proposalList.add(item);
				
			} else if(cp instanceof CodeProposal) {
				
				CodeProposal codeProp = (CodeProposal)cp;
				item.setLabel(codeProp.getDisplayString());
				item.setKind(CompletionItemKind.Method);
				log.info("CodeProposal " + codeProp.getOriginalString(doc));
				// When the typed text is a prefix of the replacement, only the part after its last
				// '/' or '.' is kept; for example, typed "com/foo/Ba" gives "Bar".
				item.setData(codeProp.getOriginalString(doc));
				proposalList.add(item);
				
			}

		}
		

		// The same list that was passed in is returned, so earlier items in it are kept.
		return proposalList;
	}

}
