package com.daltelin.pdt.project;

/**
 * One entry of a .propath: its kind (src, dir or con) and its path, or its container's id.
 */
public class PropathEntry {

	private final String kind;

	private String path;

	boolean includeTooling = true;

	public PropathEntry(String kind) {
		this.kind = kind;
	}

	public String getKind() {
		return kind;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public IncludeToolingEntry getIncludeToolingEntry() {
		return () -> includeTooling;
	}

	/**
	 * Whether the tooling, such as the class cache, takes the entry in.
	 */
	public interface IncludeToolingEntry {

		boolean isIncludeTooling();
	}
}
