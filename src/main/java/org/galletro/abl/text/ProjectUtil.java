package org.galletro.abl.text;

import java.io.File;

/**
 * Finds the files that belong to a project folder.
 */
public class ProjectUtil {

	/**
	 * The .propath file of the given folder, or of the given file's folder.
	 */
	public static File getDOTPropathLocation(File file) {
		return new File(file.isDirectory() ? file : file.getParentFile(), ".propath");
	}
}
