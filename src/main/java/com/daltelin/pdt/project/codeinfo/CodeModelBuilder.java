package com.daltelin.pdt.project.codeinfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the code model of a workspace: the classes and procedures found in each project's class
 * cache scope.
 */
public class CodeModelBuilder {

	private static final Logger log = LoggerFactory.getLogger(CodeModelBuilder.class);

	/**
	 * Each folder directly under wsRoot is a project. A class is named by its path below its
	 * propath entry, with dots; libraries (.pl files) are counted, not opened.
	 */
	public static void buildCodeModel(String dlcLoc, String wsRoot) {
		File[] projectFolders = new File(wsRoot).listFiles(File::isDirectory);
		if (projectFolders == null) {
			log.error("Workspace root {} is not a folder", wsRoot);
			return;
		}
		Arrays.sort(projectFolders);
		for (File projectFolder : projectFolders) {
			ClassCacheScope scope = new ClassCacheScope(new Path(dlcLoc), false, new Path(projectFolder.getPath()));
			List<String> classes = new ArrayList<String>();
			int entries = 0;
			int procedures = 0;
			for (IPath entry : scope.getEntries()) {
				java.nio.file.Path entryFolder = entry.toFile().toPath();
				if (!Files.exists(entryFolder))
					continue;
				entries++;
				if (!Files.isDirectory(entryFolder))
					continue;
				List<java.nio.file.Path> files;
				try (Stream<java.nio.file.Path> walk = Files.walk(entryFolder)) {
					files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
				} catch (IOException e) {
					log.error("Cannot scan {}", entry, e);
					continue;
				}
				boolean proceduresOnly = scope.proceduresOnly(entry);
				for (java.nio.file.Path file : files) {
					String name = file.getFileName().toString().toLowerCase();
					if (name.endsWith(".cls") && !proceduresOnly) {
						String relative = entryFolder.relativize(file).toString();
						classes.add(relative.substring(0, relative.length() - 4).replace(File.separatorChar, '.'));
					} else if (name.endsWith(".p") || name.endsWith(".w")) {
						procedures++;
					}
				}
			}
			log.info("Project {}: {} entries scanned, classes {}, {} procedures", projectFolder.getName(), entries,
					classes, procedures);
		}
	}
}
