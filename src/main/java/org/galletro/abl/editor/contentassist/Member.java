package org.galletro.abl.editor.contentassist;

import com.daltelin.core.metadata.IMemberInfo;

/**
 * A proposal for a member of a class.
 */
public class Member extends CodeProposal {

	public Member(int replacementOffset, int length, IMemberInfo info) {
		super(replacementOffset, length, info);
	}
}
