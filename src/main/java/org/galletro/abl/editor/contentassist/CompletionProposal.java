package org.galletro.abl.editor.contentassist;

import java.util.Comparator;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Point;

/**
 * A proposal that replaces the typed text at an offset of the document. Proposals sort by their
 * display string, ignoring case.
 */
@SuppressWarnings("rawtypes")
public abstract class CompletionProposal implements ICompletionProposal, Comparable {

	protected Object hit;

	protected int replacementOffset;

	protected int replacementLength;

	public CompletionProposal(int replacementOffset, int replacementLength, Object hit) {
		this.replacementOffset = replacementOffset;
		this.replacementLength = replacementLength;
		this.hit = hit;
	}

	public Object getHit() {
		return hit;
	}

	protected abstract String getReplacementString(IDocument document);

	/**
	 * The caret after the inserted text.
	 */
	public Point getSelection(IDocument document) {
		return new Point(replacementOffset + getReplacementString(document).length(), 0);
	}

	@Override
	public int compareTo(Object other) {
		return Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER).compare(getDisplayString(),
				((ICompletionProposal) other).getDisplayString());
	}

	protected boolean isPrefix(String prefix, String string) {
		return prefix != null && string != null && string.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
