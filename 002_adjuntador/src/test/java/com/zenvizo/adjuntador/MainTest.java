/*
 * Runs the same merge check as the com.lowagie variant, here against the com.itextpdf API, with
 * the data carried as an embedded file instead of an info entry. pdf optionally attaches the given
 * bytes under the name "datos.xml". The test then reads the merged file's EmbeddedFiles name tree
 * to see what was attached.
 */
package com.zenvizo.adjuntador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String pdf(String name, int pages, byte[] adjunto) throws Exception {
		File f = tmp.newFile(name);
		Document d = new Document(PageSize.A4);
		PdfWriter w = PdfWriter.getInstance(d, new FileOutputStream(f));
		d.open();
		for (int p = 0; p < pages; p++) {
			if (p > 0) d.newPage();
			d.add(new Paragraph(name + " " + p));
		}
		w.addAnnotation(new TextField(w, new Rectangle(100, 700, 300, 720), "nombre").getTextField());
		// With null no attachment is made, as for b.pdf below.
		if (adjunto != null)
			w.addFileAttachment("datos", PdfFileSpecification.fileEmbedded(w, null, "datos.xml", adjunto));
		d.close();
		return f.getPath();
	}

	@Test
	public void mergesPagesRenamesFieldsAndAttachesFirstEmbeddedFile() throws Exception {
		String out = tmp.getRoot() + "/out.pdf";
		byte[] xml = "<d>1</d>".getBytes("UTF-8");
		Main.main(new String[] {out, pdf("a.pdf", 2, xml), pdf("b.pdf", 1, null)});
		PdfReader r = new PdfReader(out);
		assertEquals(3, r.getNumberOfPages());
		Set<String> names = r.getAcroFields().getFields().keySet();
		assertTrue(names.toString(), names.contains("nombre 1") && names.contains("nombre 2"));
		// The name tree array alternates key and file specification, so index 1 is the first
		// attached file's specification.
		PdfArray nombres = r.getCatalog().getAsDict(PdfName.NAMES).getAsDict(PdfName.EMBEDDEDFILES).getAsArray(PdfName.NAMES);
		PdfDictionary fs = nombres.getAsDict(1);
		// The input attached its file as "datos.xml", but the output is expected to carry it as
		// "xmlexp.xml".
		assertEquals("xmlexp.xml", fs.getAsString(PdfName.F).toString());
		PRStream s = (PRStream) PdfReader.getPdfObject(fs.getAsDict(PdfName.EF).get(PdfName.F));
		// The embedded stream must hold exactly the bytes of a.pdf's attachment, as decoded by
		// getStreamBytes.
		assertArrayEquals(xml, PdfReader.getStreamBytes(s));
	}
}
