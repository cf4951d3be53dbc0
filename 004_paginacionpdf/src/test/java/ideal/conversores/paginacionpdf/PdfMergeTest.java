/*
 * Tests PdfMerge.main, which takes a folder of PDFs and an output path. Three inputs, in1 to in3,
 * are built, each with as many pages as its number, the same field "nombre", one bookmark and an
 * xmlexp info entry. The merged file is checked for its page count, renamed fields, bookmark pages
 * shifted by the pages before them, and an xmlexp.xml attachment.
 */
package ideal.conversores.paginacionpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.SimpleBookmark;
import com.lowagie.text.pdf.TextField;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfMergeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A PDF of n pages, field "nombre" on its first page and one bookmark to its last page. */
	private void pdf(File dir, int n, String xmlexp) throws Exception {
		Document d = new Document(PageSize.A4);
		// The digit in the file name is both the page count and what the checks below read back
		// with charAt(2).
		PdfWriter w = PdfWriter.getInstance(d, new FileOutputStream(new File(dir, "in" + n + ".pdf")));
		d.open();
		w.addAnnotation(new TextField(w, new Rectangle(100, 700, 300, 720), "nombre").getTextField());
		for (int p = 1; p <= n; p++) {
			if (p > 1) d.newPage();
			d.add(new Paragraph("in" + n + " " + p));
		}
		new PdfOutline(w.getDirectContent().getRootOutline(), new PdfDestination(PdfDestination.FIT), "in" + n);
		if (xmlexp != null) w.getInfo().put(new PdfName("xmlexp"), new PdfString(xmlexp));
		d.close();
	}

	@Test
	public void mergesFolderRenamingFieldsShiftingBookmarksAndAttachingXmlexp() throws Exception {
		File dir = tmp.newFolder("pdfs");
		for (int n = 1; n <= 3; n++)
			pdf(dir, n, "<datos n='" + n + "'/>");
		String out = tmp.getRoot() + "/out.pdf";
		PdfMerge.main(new String[] {dir.getPath(), out});

		PdfReader r = new PdfReader(out);
		assertEquals(6, r.getNumberOfPages());
		Set campos = r.getAcroFields().getFields().keySet();
		// Fields are expected to be renamed with an underscore and the zero-based input position,
		// one per input, with no plain "nombre" left.
		assertEquals(new HashSet(Arrays.asList("nombre_0", "nombre_1", "nombre_2")), campos);
		PdfDictionary acroForm = (PdfDictionary) PdfReader.getPdfObject(r.getCatalog().get(PdfName.ACROFORM));
		// The top-level Fields array is expected to hold one entry per input.
		assertEquals(3, ((PdfArray) PdfReader.getPdfObject(acroForm.get(PdfName.FIELDS))).size());
		// Inputs go in the order of the folder listing; input "inN" has N pages and its bookmark
		// points at its last page.
		Map<String, Integer> esperadas = new HashMap<>();
		int desde = 0;
		// File.list promises no order, so the expectation is recomputed from it: with in1, in2,
		// in3 listed in that order, desde runs 1, 3, 6.
		for (String f : dir.list()) {
			int n = f.charAt(2) - '0';
			desde += n;
			esperadas.put("in" + n, desde);
		}
		Map<String, Integer> paginas = new HashMap<>();
		for (Object o : SimpleBookmark.getBookmark(r)) {
			Map b = (Map) o;
			// SimpleBookmark gives Page as the page number followed by the destination type, so
			// only the first token is kept.
			paginas.put((String) b.get("Title"), Integer.valueOf(((String) b.get("Page")).split(" ")[0]));
		}
		assertEquals(esperadas, paginas);

		PdfDictionary nombres = (PdfDictionary) PdfReader.getPdfObject(r.getCatalog().get(PdfName.NAMES));
		PdfDictionary adjuntos = (PdfDictionary) PdfReader.getPdfObject(nombres.get(PdfName.EMBEDDEDFILES));
		PdfArray lista = (PdfArray) PdfReader.getPdfObject(adjuntos.get(PdfName.NAMES));
		// The names array pairs a key with a file specification, so index 1 is the first
		// attachment.
		PdfDictionary fs = (PdfDictionary) PdfReader.getPdfObject((PdfObject) lista.getArrayList().get(1));
		assertEquals("xmlexp.xml", ((PdfString) PdfReader.getPdfObject(fs.get(PdfName.F))).toUnicodeString());
		PdfDictionary ef = (PdfDictionary) PdfReader.getPdfObject(fs.get(PdfName.EF));
		byte[] xml = PdfReader.getStreamBytes((PRStream) PdfReader.getPdfObject(ef.get(PdfName.F)));
		// Every input has its own xmlexp, and the attached content is expected to be the first
		// listed input's, so later inputs do not replace it.
		assertEquals("<datos n='" + dir.list()[0].charAt(2) + "'/>", new String(xml, "UTF-8"));
	}
}
