package org.galletro.abl.editor.contentassist;

import org.eclipse.jface.text.IDocument;

/**
 * A proposal that inserts an ABL keyword; its hit is the keyword's language reference entry.
 */
public class KeywordCompletionProposal extends CompletionProposal {

	private final String keyword;

	public KeywordCompletionProposal(int replacementOffset, int replacementLength, String keyword, Object hit) {
		super(replacementOffset, replacementLength, hit);
		this.keyword = keyword;
	}

	@Override
	public String getDisplayString() {
		return keyword;
	}

	public String getReplacementString() {
		return keyword;
	}

	@Override
	protected String getReplacementString(IDocument document) {
		return keyword;
	}
}
