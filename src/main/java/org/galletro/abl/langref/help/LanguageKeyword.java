package org.galletro.abl.langref.help;

/**
 * A keyword of the ABL language reference and its description.
 */
public class LanguageKeyword {

	private final String description;

	public LanguageKeyword(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
