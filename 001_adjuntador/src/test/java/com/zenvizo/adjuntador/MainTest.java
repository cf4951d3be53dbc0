/*
 * Tests the command-line merger Main.main, which takes the output path first and the input PDFs
 * after it. Each input is built by pdf with its own pages, a text field and, when given, an xmlexp
 * entry in the document info. The merged file is then read back with PdfReader.
 */
package com.zenvizo.adjuntador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String pdf(String name, int pages, String xmlexp) throws Exception {
		File f = tmp.newFile(name);
		Document d = new Document(PageSize.A4);
		PdfWriter w = PdfWriter.getInstance(d, new FileOutputStream(f));
		d.open();
		for (int p = 0; p < pages; p++) {
			if (p > 0) d.newPage();
			d.add(new Paragraph(name + " " + p));
		}
		// Every input carries a field with the same name, "nombre", so the test can see whether
		// the merge tells the fields apart.
		w.addAnnotation(new TextField(w, new Rectangle(100, 700, 300, 720), "nombre").getTextField());
		if (xmlexp != null) w.getInfo().put(new PdfName("xmlexp"), new PdfString(xmlexp));
		d.close();
		return f.getPath();
	}

	@Test
	public void mergesPagesRenamesFieldsAndKeepsLastXmlexp() throws Exception {
		String out = tmp.getRoot() + "/out.pdf";
		Main.main(new String[] {out, pdf("a.pdf", 2, "<a/>"), pdf("b.pdf", 1, "<b/>")});
		PdfReader r = new PdfReader(out);
		assertEquals(3, r.getNumberOfPages());
		Set names = r.getAcroFields().getFields().keySet();
		assertTrue(names.toString(), names.contains("nombre 1") && names.contains("nombre 2"));
		// Both inputs carry xmlexp, so expecting the value from b.pdf shows that the later input's
		// entry wins.
		assertEquals("<b/>", r.getInfo().get("xmlexp"));
	}

	@Test
	public void unreadableInputWritesErrorFile() throws Exception {
		String out = tmp.getRoot() + "/out.pdf";
		// The first input does not exist. The failure is expected as a text report at the output
		// path plus ".txt", not as an exception.
		Main.main(new String[] {out, tmp.getRoot() + "/missing.pdf", pdf("b.pdf", 1, null)});
		assertTrue(new String(Files.readAllBytes(new File(out + ".txt").toPath())).startsWith("ERROR:"));
	}
}
