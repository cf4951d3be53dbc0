package ideal.conversores.tforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import ideal.conversores.tformsrtf.UtilTabla;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConversoresTest {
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
		PdfDictionary nombres = (PdfDictionary) PdfReader.getPdfObject(r.getCatalog().get(PdfName.NAMES));
		PdfObject js = PdfReader.getPdfObject(nombres.get(PdfName.JAVASCRIPT));
		assertTrue(js != null);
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
		assertEquals(0, UtilTabla.getNivelAnidado());
		byte[] segundo = new TXMLaRTF().obtenerRTFSForms(new FileInputStream(formulario()), new TXMLAtributos());
		assertEquals(rtf, new String(segundo, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void htmlWritesPageScriptAndResources() throws Exception {
		String res = tmp.newFolder("res") + "/";
		String out = tmp.getRoot() + "/f.html";
		TXMLaHTML.main(new String[] {formulario(), out, res, "es", FUENTES});
		String html = leer(out);
		assertTrue(html.contains("Titulo del formulario") && html.contains("name='nombre'") && html.contains("<select id='pais'"));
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
		Files.write(xml.toPath(), leer(formulario()).replace("margin-left: 2cm; margin-right: 2cm",
				"margin-left: 10cm; margin-right: 10cm").getBytes(StandardCharsets.ISO_8859_1));
		String es = tmp.getRoot() + "/es.pdf", en = tmp.getRoot() + "/en.pdf";
		TXMLaPDF.main(new String[] {xml.getPath(), es, FUENTES, "es"});
		TXMLaPDF.main(new String[] {xml.getPath(), en, FUENTES, "en"});
		List<String> lineasEs = Files.readAllLines(new File(es + ".txt").toPath());
		List<String> lineasEn = Files.readAllLines(new File(en + ".txt").toPath());
		assertTrue(lineasEs.toString(), lineasEs.size() > 1 && !lineasEs.contains("Error general"));
		assertNotEquals(lineasEs.get(0), lineasEn.get(0));
		assertTrue(lineasEn.get(lineasEn.size() - 1).contains("90%"));

		String falta = tmp.getRoot() + "/falta.rtf";
		TXMLaRTF.main(new String[] {tmp.getRoot() + "/no.xml", falta, "en", FUENTES});
		assertTrue(leer(falta + ".txt").startsWith("ERROR:"));
	}
}
