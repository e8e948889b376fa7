package com.daltelin.pdt.project;

import com.daltelin.pdt.project.properties.OEProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The propath that projects kept before .propath files: the project's root, then one folder for
 * each comma-separated item of its propath property.
 */
public class LegacyPropathProvider implements IPropathContentProvider {

	private final OEProject oeproject;

	public LegacyPropathProvider(OEProject oeproject) {
		this.oeproject = oeproject;
	}

	@Override
	public PropathEntry[] getEntries() {
		List<PropathEntry> entries = new ArrayList<PropathEntry>();
		PropathEntry root = new PropathEntry("src");
		root.setPath("@{ROOT}");
		entries.add(root);
		String propath = OEProperties.getProperty(oeproject.getProject(), "propath");
		if (propath != null) {
			for (String item : propath.split(",")) {
				if (!item.isBlank()) {
					PropathEntry entry = new PropathEntry("dir");
					entry.setPath(item.trim());
					entries.add(entry);
				}
			}
		}
		return entries.toArray(new PropathEntry[entries.size()]);
	}
}
