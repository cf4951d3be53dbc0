/*
 * Runs end-to-end tests of the form converters. Each test feeds the resource formulario.xml, or a
 * copy edited by plain string replacement, to TXMLaPDF, TXMLaRTF or TXMLaHTML, then searches the
 * output for expected text, fields, scripts and files. PDF page content is read as ISO-8859-1 so
 * that literal operators such as "(text)Tj" match byte for byte. The argument orders differ: PDF
 * takes input, output, fonts, language; RTF takes input, output, language, fonts; HTML takes
 * input, output, resource folder, language, fonts.
 */
package ideal.conversores.tforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import ideal.conversores.tformsrtf.UtilTabla;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConversoresTest {
	/**
	 * DejaVu font folder handed to every conversion; DebugTest reuses it.
	 */
	static final String FUENTES = "/usr/share/fonts/truetype/dejavu";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String formulario() throws Exception {
		return new File(ConversoresTest.class.getResource("/formulario.xml").toURI()).getPath();
	}

	private String leer(String ruta) throws Exception {
		return new String(Files.readAllBytes(new File(ruta).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void pdfHoldsTextFieldsAndScript() throws Exception {
		String out = tmp.getRoot() + "/f.pdf";
		TXMLaPDF.main(new String[] {formulario(), out, FUENTES, "es"});
		PdfReader r = new PdfReader(out);
		String pagina = new String(r.getPageContent(1), StandardCharsets.ISO_8859_1);
		assertTrue(pagina.contains("(Titulo del formulario)Tj") && pagina.contains("(Anidada)Tj"));
		Set campos = r.getAcroFields().getFields().keySet();
		for (String c : new String[] {"nombre", "acepta", "sexo", "pais", "color", "enviar"})
			assertTrue(c + " in " + campos, campos.contains(c));
		// Document-level scripts sit in the JavaScript entry of the catalog's Names dictionary;
		// the test only checks that the entry exists.
		PdfDictionary nombres = (PdfDictionary) PdfReader.getPdfObject(r.getCatalog().get(PdfName.NAMES));
		PdfObject js = PdfReader.getPdfObject(nombres.get(PdfName.JAVASCRIPT));
		assertTrue(js != null);
	}

	@Test
	public void pdfIndentsParagraphToNearestLevel() throws Exception {
		File xml = tmp.newFile("sangria.xml");
		// Adds a 36px left margin to the par class, which takes effect only if the form holds this
		// exact rule text; the copy is written back as ISO-8859-1.
		Files.write(xml.toPath(), leer(formulario()).replace(".par { text-align: left }",
				".par { text-align: left; margin-left: 36px }").getBytes(StandardCharsets.ISO_8859_1));
		String out = tmp.getRoot() + "/s.pdf";
		TXMLaPDF.main(new String[] {xml.getPath(), out, FUENTES, "es"});
		String pagina = new String(new PdfReader(out).getPageContent(1), StandardCharsets.ISO_8859_1);
		// The check is on the exact text matrix of the title, so any change in how the margin is
		// converted moves these numbers.
		assertTrue(pagina.contains("1 0 0 1 96.69 776.75 Tm\n(Titulo del formulario)Tj"));
	}

	@Test
	public void cadenaEntreTakesTextBetweenEqualMarkers() {
		assertEquals("b", TSUtil.cadenaEntre("a|b|c", "|", "|"));
	}

	@Test
	public void rtfHoldsTextOfEveryPart() throws Exception {
		String rtf = new String(new TXMLaRTF().obtenerRTFSForms(new FileInputStream(formulario()), new TXMLAtributos()),
				StandardCharsets.ISO_8859_1);
		assertTrue(rtf.startsWith("{\\rtf1"));
		for (String t : new String[] {"Titulo del formulario", "Primer punto", "Celda uno", "Anidada", "Nombre: "})
			assertTrue(t, rtf.contains(t));
	}

	@Test
	public void rtfNestedTableIsMarkedAndDepthReturnsToZero() throws Exception {
		byte[] primero = new TXMLaRTF().obtenerRTFSForms(new FileInputStream(formulario()), new TXMLAtributos());
		String rtf = new String(primero, StandardCharsets.ISO_8859_1);
		assertTrue(rtf.contains("\\itap2") && rtf.contains("\\nesttableprops") && rtf.contains("\\nestrow"));
		// UtilTabla keeps its depth in a static field, so a conversion that left it above zero
		// would change the nesting marks of the next conversion in the same JVM; the second,
		// byte-identical run checks exactly that.
		assertEquals(0, UtilTabla.getNivelAnidado());
		byte[] segundo = new TXMLaRTF().obtenerRTFSForms(new FileInputStream(formulario()), new TXMLAtributos());
		assertEquals(rtf, new String(segundo, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void rtfEmbedsLinksAndEveryImageAsPng() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		File fichero = tmp.newFile("foto.PNG");
		Files.write(fichero.toPath(), png.toByteArray());
		// Two images are added next to the form's image that points at a missing GIF: a PNG file
		// on disk with an upper-case extension, and resource r1 given inline as Base64. A link
		// whose URL contains braces is added too.
		String xml = leer(formulario()).replace("<style>", "<resources><file><id>r1</id><name></name><content>"
				+ Base64.getEncoder().encodeToString(png.toByteArray()) + "</content></file></resources><style>")
				.replace("<img class=\"img\" src=\"/nonexistent/logo.gif\"/>", "<img class=\"img\" src=\"/nonexistent/logo.gif\"/>"
				+ "<img class=\"img\" src=\"" + fichero.getPath() + "\"/><img class=\"img\" id=\"r1\"/><a href=\"http://x/a{b}\">enlace</a>");
		String rtf = new String(new TXMLaRTF().obtenerRTFSForms(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)),
				new TXMLAtributos()), StandardCharsets.ISO_8859_1);
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of \pngblip occurrences; three are expected.
		assertEquals(3, rtf.split("\\\\pngblip", -1).length - 1);
		// Braces delimit RTF groups, so inside the field instruction they must appear escaped as
		// \{ and \}.
		assertTrue(!rtf.contains("jpegblip") && rtf.contains("HYPERLINK \"http://x/a\\{b\\}\""));
	}

	@Test
	public void htmlWritesPageScriptAndResources() throws Exception {
		String res = tmp.newFolder("res") + "/";
		String out = tmp.getRoot() + "/f.html";
		TXMLaHTML.main(new String[] {formulario(), out, res, "es", FUENTES});
		String html = leer(out);
		assertTrue(html.contains("Titulo del formulario") && html.contains("name='nombre'") && html.contains("<select id='pais'"));
		// Every call to a JTF_ helper, validarObligados, pulsa or filtra_paste found in the page
		// must have its function definition in the same page.
		Matcher m = Pattern.compile("(JTF_\\w+|validarObligados|pulsa|filtra_paste)\\(").matcher(html);
		while (m.find())
			assertTrue(m.group(1), html.contains("function " + m.group(1) + "("));
		for (String f : new String[] {"punto.gif", "circulo.gif", "guion.gif", "CImagenSer_sin.gif"})
			assertTrue(f, new File(res + f).length() > 0 && html.contains(f + "'"));
		assertTrue(html.contains("src='" + res + "CImagenSer_sin.gif'"));
	}

	@Test
	public void errorReportIsTranslatedByLanguage() throws Exception {
		File xml = tmp.newFile("margenes.xml");
		// Widening both margins to 10 cm makes the PDF conversion write a report at the output
		// path plus ".txt".
		Files.write(xml.toPath(), leer(formulario()).replace("margin-left: 2cm; margin-right: 2cm",
				"margin-left: 10cm; margin-right: 10cm").getBytes(StandardCharsets.ISO_8859_1));
		String es = tmp.getRoot() + "/es.pdf", en = tmp.getRoot() + "/en.pdf";
		TXMLaPDF.main(new String[] {xml.getPath(), es, FUENTES, "es"});
		TXMLaPDF.main(new String[] {xml.getPath(), en, FUENTES, "en"});
		List<String> lineasEs = Files.readAllLines(new File(es + ".txt").toPath());
		List<String> lineasEn = Files.readAllLines(new File(en + ".txt").toPath());
		// The Spanish report must have more than one line and no bare "Error general" line, so a
		// specific message is expected; the two languages must differ on their first line.
		assertTrue(lineasEs.toString(), lineasEs.size() > 1 && !lineasEs.contains("Error general"));
		assertNotEquals(lineasEs.get(0), lineasEn.get(0));
		assertTrue(lineasEn.get(lineasEn.size() - 1).contains("90%"));

		String falta = tmp.getRoot() + "/falta.rtf";
		// A missing input for the RTF converter also ends in a text report rather than an
		// exception.
		TXMLaRTF.main(new String[] {tmp.getRoot() + "/no.xml", falta, "en", FUENTES});
		assertTrue(leer(falta + ".txt").startsWith("ERROR:"));
	}
}
