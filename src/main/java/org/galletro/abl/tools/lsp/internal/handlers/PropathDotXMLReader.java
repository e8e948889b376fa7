/*
 * Reads a propath XML file into PropathEntry objects with SAX. getEntries configures a parser,
 * then parses the file with this object as the handler, and startElement turns each pathelement
 * into an entry. Entries build up in one list kept across calls, so each further getEntries call
 * appends the file's entries again. Parse or read failures are logged at info level, and whatever
 * was collected up to that point is returned.
 */
package org.galletro.abl.tools.lsp.internal.handlers;

import com.daltelin.pdt.project.PropathEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PropathDotXMLReader extends DefaultHandler {

	private static final Logger log = LoggerFactory.getLogger(PropathDotXMLReader.class);
	private File propathDotXMLFile;
	private List<PropathEntry> propathEntries = new ArrayList<>();

	public PropathDotXMLReader(File file) {
		propathDotXMLFile = file;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The element name is matched on the qualified name and ignoring case, so PathElement and
		// PATHELEMENT are accepted too.
		if (qName.equalsIgnoreCase("pathelement")) {
			PropathEntry entry = null;
			String path = attributes.getValue("path");
			// The four named library and path constants become "con" entries, with their path left
			// unchanged.
			if ("com.daltelin.pdt.text.TTY_LIBRARIES".equalsIgnoreCase(path)
					|| "com.daltelin.pdt.text.GUI_LIBRARIES".equalsIgnoreCase(path)
					|| "com.daltelin.pdt.text.WEB_LIBRARIES".equalsIgnoreCase(path)
					|| "com.daltelin.pdt.text.DLC_PATHS".equalsIgnoreCase(path)) {
				entry = new PropathEntry("con");

			} else {
				// Any other path becomes a "dir" entry with every '$' replaced by '@', so "$A/src"
				// is stored as "@A/src".
				path = path.replace('$', '@');
				entry = new PropathEntry("dir");
			}
			entry.setPath(path);
			propathEntries.add(entry);
		}
	}

	public PropathEntry[] getEntries() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser;
		try (FileInputStream in = new FileInputStream(propathDotXMLFile)) {
			// Reject DOCTYPE declarations so external entities are never resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// External general and parameter entities are also switched off, in addition to the
			// DOCTYPE ban above.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The features are set inside the try, so an unsupported feature is caught and logged,
			// the file is not parsed, and only earlier entries are returned.
			saxParser = factory.newSAXParser();
			saxParser.parse(in, this);
		} catch (SAXException | IOException | ParserConfigurationException e) {
			log.info(e.getMessage());
		}
		return propathEntries.toArray(new PropathEntry[propathEntries.size()]);
	}
}
