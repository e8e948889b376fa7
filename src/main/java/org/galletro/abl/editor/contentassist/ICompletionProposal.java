package org.galletro.abl.editor.contentassist;

/**
 * A content-assist proposal.
 */
public interface ICompletionProposal {

	String getDisplayString();
}
