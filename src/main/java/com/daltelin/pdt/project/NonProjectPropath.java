/*
 * Resolves a propath for a folder on disk instead of a workspace project. Entry paths have
 * @{ROOT}, @{WORK} and @{DLC} replaced by the folder location or the DLC path. The contents come
 * from the folder's .propath file, or else from an XML document built from the environment's
 * entries. translateEntriesToPaths turns src and dir entries into existing directories and expands
 * con entries through the container manager, and both routes share substituteVariablesForPath.
 */
package com.daltelin.pdt.project;

import com.daltelin.pdt.core.OECommonServicesPlugin;
import com.daltelin.pdt.project.codeinfo.NonProjectCodeModelEnv;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("restriction")
public class NonProjectPropath extends ProjectPropath {

	public NonProjectPropath(OEProject oeproject) {
		super(oeproject);
	}

	/**
	 * The superclass stores location and dlc, and substitution reads both later; with this
	 * constructor or the project one, dlc stays null.
	 */
	public NonProjectPropath(IPath location) {
		super(location);
	}

	public NonProjectPropath(IPath location, IPath dlc) {
		super(location, dlc);
	}

	private String substituteVariablesForPath(String path) {

		// Backslashes become forward slashes first, so an entry such as @{ROOT}\src becomes
		// @{ROOT}/src. The token checks test the original string, which this replacement cannot
		// change because the tokens contain no backslash.
		String subst = path.replace('\\', '/');
		if (path.contains("@{ROOT}"))
			subst = substituteVariable("ROOT", location.toString(), subst);
		if (path.contains("@{DLC}"))
			subst = substituteVariable("DLC", dlc.toString(), subst);
		if (path.contains("@{WORK}"))
			subst = substituteVariable("WORK", location.toString(), subst);
		return subst;
	}

	/**
	 * Looks up a con entry's container by the entry path and returns each of its entries after
	 * substitution; unlike src and dir entries, these are not checked for existence. Any other
	 * kind, or an unknown container id, yields an empty array.
	 */
	private IPath[] getPropathContributorForPropathEntry(PropathEntry entry) {
		List<IPath> containerEntries = new ArrayList<IPath>();
		IPropathContainerStorage storage = new PropathContainerManager();
		if ("con".equalsIgnoreCase(entry.getKind())) {
			IPropathContributor pathContainer = storage.getContainerbyId(entry.getPath());
			if (pathContainer != null) {
				final PropathEntry[] entries = pathContainer.getEntries();
				for (int i = 0; i < entries.length; i++) {
					containerEntries.add(new Path(substituteVariablesForPath(entries[i].getPath())));
				}
			}
		}
		return containerEntries.toArray(new IPath[containerEntries.size()]);
	}

	@Override
	public IPath[] translateEntriesToPaths(PropathEntry[] pathEntries) {
		List<IPath> paths = new ArrayList<IPath>();
		for (PropathEntry propathEntry : pathEntries) {
			// These kind checks are case-sensitive, while the container lookup matches con
			// ignoring case; entries of any other kind contribute nothing.
			if (propathEntry.getKind().equals("src") || propathEntry.getKind().equals("dir")) {

				final IPath path = new Path(substituteVariablesForPath(propathEntry.getPath()));
				// Directories missing on disk are dropped, so the result can be shorter than the
				// input; entry order is otherwise kept.
				if (path.toFile().exists()) {
					paths.add(path);
				}
			} else if ("con".equals(propathEntry.getKind())) {
				final IPath[] containerEntries = getPropathContributorForPropathEntry(propathEntry);
				Collections.addAll(paths, containerEntries);
			}
		}
		return paths.toArray(new IPath[0]);
	}

	@Override
	public IPropathContentProvider getPropathContents() {
		final NonProjectCodeModelEnv environment = NonProjectCodeModelEnv.getInstance();
		try {
			// The folder's own .propath is used only when the environment allows reading it and
			// both the folder and the file exist.
			if (environment.canReadPropathFile() && location != null && location.toFile().exists()) {
				IPath propathFilePath = location.append(".propath");
				if (propathFilePath.toFile().exists()) {
					return new StreamPropathProvider(new FileInputStream(propathFilePath.toFile()));
				}
			}
			return new StreamPropathProvider(getPropathAsStream(environment.getPropathEntries()));
		} catch (FileNotFoundException | ParserConfigurationException | TransformerException
				| TransformerFactoryConfigurationError e) {
			// A failure is only logged, and execution then falls through to the inherited
			// provider.
			OECommonServicesPlugin.log(e, "com.daltelin.pdt.project");
		}
		
		return super.getPropathContents();
	}

	/**
	 * Builds the document in memory: a propath root, then a src entry for @{ROOT}, then one dir
	 * entry per environment entry in iteration order. For example, entries [C:/lib, C:/tools] give
	 * three propathentry elements, with @{ROOT} first, and each has env all and platform All.
	 */
	private InputStream getPropathAsStream(Collection<String> propathEntries) throws ParserConfigurationException, TransformerConfigurationException, TransformerException, TransformerFactoryConfigurationError {
		DocumentBuilderFactory docFactory;

		docFactory = DocumentBuilderFactory.newInstance();

		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document document = docBuilder.newDocument();
		Element rootElement = document.createElement("propath");
		rootElement.setAttribute("version", "11.6ALPHA");
		rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		rootElement.setAttribute("xsi:noNamespaceSchemaLocation", "schema/propath.xsd");
		document.appendChild(rootElement);

		rootElement.appendChild(getPropathElement(document, "all", "src", "@{ROOT}", "All"));
		for (String propathEntry : propathEntries) {
			rootElement.appendChild(getPropathElement(document, "all", "dir", propathEntry, "All"));
		}

		Source xmlSource = new DOMSource(document);
		StringWriter xmlWriter = new StringWriter();

		StreamResult xmlResult = new StreamResult(xmlWriter);

		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer();

		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(xmlSource, xmlResult);

		// Encoded in UTF-8, the encoding the XML declaration names.
		return new ByteArrayInputStream(xmlWriter.toString().getBytes(StandardCharsets.UTF_8));
	}

	private Element getPropathElement(Document document, String env, String kind, String path, String platform) {
		final Element propathElement = document.createElement("propathentry");
		propathElement.setAttribute("env", env);
		propathElement.setAttribute("kind", kind);
		propathElement.setAttribute("path", path);
		propathElement.setAttribute("platform", platform);
		return propathElement;
	}

}
