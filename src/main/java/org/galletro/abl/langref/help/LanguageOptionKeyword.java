package org.galletro.abl.langref.help;

/**
 * A keyword of the ABL language reference that is an option of several statements, with one
 * description for each.
 */
public class LanguageOptionKeyword {

	private final String[] descriptions;

	public LanguageOptionKeyword(String... descriptions) {
		this.descriptions = descriptions;
	}

	/**
	 * Null when there is no description.
	 */
	public String getFirstDescription() {
		return descriptions.length > 0 ? descriptions[0] : null;
	}
}
