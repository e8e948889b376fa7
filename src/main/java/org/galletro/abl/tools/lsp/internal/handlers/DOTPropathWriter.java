/*
 * Writes propath entries as the XML that StreamPropathProvider reads back. The document has a
 * propath root and one empty propathentry element for each entry.
 */
package org.galletro.abl.tools.lsp.internal.handlers;

import com.daltelin.pdt.project.PropathEntry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Writes propath entries to a .propath file.
 */
public class DOTPropathWriter {

	private final IPath propathFile;

	public DOTPropathWriter(IPath propathFile) {
		this.propathFile = propathFile;
	}

	public void savePropathDefinition(PropathEntry[] entries, IProgressMonitor monitor) throws CoreException {
		// Replaces any existing file. The try block closes the stream even when writing fails.
		try (OutputStream out = new FileOutputStream(propathFile.toFile())) {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeStartElement("propath");
			// These root attributes are the same on every write.
			writer.writeAttribute("version", "11.6ALPHA");
			writer.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			writer.writeAttribute("xsi:noNamespaceSchemaLocation", "schema/propath.xsd");
			for (PropathEntry entry : entries) {
				writer.writeEmptyElement("propathentry");
				// Each entry gets env "all" and platform "All" whatever it holds. includetooling
				// is not written, so an entry read back is always included in tooling.
				writer.writeAttribute("env", "all");
				writer.writeAttribute("kind", entry.getKind());
				writer.writeAttribute("path", entry.getPath());
				writer.writeAttribute("platform", "All");
			}
			// Closes the open propath element before ending the document.
			writer.writeEndDocument();
			// XMLStreamWriter.close does not close the underlying stream; the try block does that.
			writer.close();
		} catch (IOException | XMLStreamException e) {
			// Both I/O and XML failures surface as a single CoreException with ERROR severity,
			// carrying the file and the cause.
			throw new CoreException(new Status(IStatus.ERROR, "org.galletro.abl.tools.lsp", "Cannot write " + propathFile, e));
		}
	}
}
