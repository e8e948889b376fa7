/*
 * Parses the document once, in the constructor, and keeps the entries in a list. getEntries then
 * only copies that list out. Each propathentry element becomes one PropathEntry carrying its kind,
 * its path and its tooling flag.
 */
package com.daltelin.pdt.project;

import com.daltelin.pdt.core.OECommonServicesPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The entries of a .propath document, read from a stream that is closed once read. A document
 * that does not parse is logged and gives no entries.
 */
public class StreamPropathProvider implements IPropathContentProvider {

	private final List<PropathEntry> entries = new ArrayList<PropathEntry>();

	public StreamPropathProvider(InputStream stream) {
		// try-with-resources closes the stream on success and on failure alike.
		try (InputStream in = stream) {
			// Finds propathentry elements at any depth, in document order.
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("propathentry");
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				// DOM returns an empty string for a missing attribute, so an entry without kind or
				// path gets "" rather than null.
				PropathEntry entry = new PropathEntry(element.getAttribute("kind"));
				entry.setPath(element.getAttribute("path"));
				// Only the exact value "false" excludes the entry from tooling. A missing
				// attribute or "FALSE" leaves it included.
				entry.includeTooling = !"false".equals(element.getAttribute("includetooling"));
				entries.add(entry);
			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
			OECommonServicesPlugin.log(e, "com.daltelin.pdt.project");
		}
	}

	@Override
	public PropathEntry[] getEntries() {
		// A fresh array on each call, so callers cannot change the list itself.
		return entries.toArray(new PropathEntry[entries.size()]);
	}
}
