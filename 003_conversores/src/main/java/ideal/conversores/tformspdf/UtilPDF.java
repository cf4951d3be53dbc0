/*
 * Helpers of the PDF side: unit conversion from centimetres to iText points, page and drawing
 * areas, font measures, rectangle arithmetic, the list bullet, and the flags and JavaScript
 * actions of form fields. Font heights follow iText's sign convention: the ascent is positive and
 * the descent negative, below the baseline.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;

import ideal.conversores.tforms.TSUtil;

import java.awt.Color;
import java.net.URL;

public class UtilPDF {

	/** Points (iText units) in one centimetre. */
	public static final float PUNTOS_CM = 72f / 2.54f;

	public static void log(String mensaje) {
		System.out.println(mensaje);
	}

	/** Converts centimetres to iText points: 1 cm is 28.35 points. */
	public static float iTextCmToPx(float cm) {
		return cm * PUNTOS_CM;
	}

	/**
	 * Page of ancho by alto centimetres with its margins, all converted to points.
	 */
	public static Document obDocumento(float ancho, float alto, float mizq, float mder, float msup, float minf) {
		return new Document(new Rectangle(iTextCmToPx(ancho), iTextCmToPx(alto)),
				iTextCmToPx(mizq), iTextCmToPx(mder), iTextCmToPx(msup), iTextCmToPx(minf));
	}

	/**
	 * The page inside its margins, in points from the page's lower left corner.
	 */
	public static Rectangle obAreaDibujo(float ancho, float alto, float mizq, float mder, float msup, float minf) {
		return new Rectangle(iTextCmToPx(mizq), iTextCmToPx(minf),
				iTextCmToPx(ancho - mder), iTextCmToPx(alto - msup));
	}

	/** A new rectangle inset by margen on every side; rec is left as it is. */
	public static Rectangle recMenosMargen(Rectangle rec, float margen) {
		return new Rectangle(rec.left() + margen, rec.bottom() + margen, rec.right() - margen, rec.top() - margen);
	}

	/** The column of rec that starts desp points from its left edge and is ancho points wide. */
	public static Rectangle recColumna(Rectangle rec, float desp, float ancho) {
		return new Rectangle(rec.left() + desp, rec.bottom(), rec.left() + desp + ancho, rec.top());
	}

	/** Height of the font above the baseline at size tam. */
	public static float altoMaxFuente(BaseFont fuente, float tam) {
		return fuente.getFontDescriptor(BaseFont.ASCENT, tam);
	}

	/** Depth of the font below the baseline at size tam, as a negative number. */
	public static float bajoMaxFuente(BaseFont fuente, float tam) {
		return fuente.getFontDescriptor(BaseFont.DESCENT, tam);
	}

	/** Height of one line of the font: ascent plus descent. */
	public static float alturaMaxFuente(BaseFont fuente, float tam) {
		return altoMaxFuente(fuente, tam) - bajoMaxFuente(fuente, tam);
	}

	/** Height of the glyphs of texto alone, from its lowest to its highest point. */
	public static float alturaMaxFuenteTexto(BaseFont fuente, float tam, String texto) {
		return fuente.getAscentPoint(texto, tam) - fuente.getDescentPoint(texto, tam);
	}

	public static float obAnchoTexto(BaseFont fuente, String texto, float tam) {
		return fuente.getWidthPoint(texto, tam);
	}

	/** Drops one leading space, if there is one. */
	public static String quitaUnEspInicial(String texto) {
		if (texto.startsWith(" "))
			return texto.substring(1);
		return texto;
	}

	/** Product a x b of two 3x3 matrices. */
	public static float[][] multiplicaMatrices3x3(float[][] a, float[][] b) {
		float[][] ret = new float[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 3; k++)
					ret[i][j] += a[i][k] * b[k][j];
		return ret;
	}

	/**
	 * Bullet of an unordered list item; like the RTF and HTML lists, it cycles every three
	 * levels: bullet, circle, dash.
	 */
	public static PDFElemento obVinyetaLista(int nivel) {
		String[] vinyetas = {"\u2022", "o", "-"};
		return new PDFTexto(vinyetas[nivel % 3] + " ", false, false, false, "Arial", 10, Color.BLACK);
	}

	public static String leeArchivoISO(URL url) throws Exception {
		return new String(TSUtil.obBytesURL(url), "ISO-8859-1");
	}

	public static byte[] obBytesURL(URL url) throws Exception {
		return TSUtil.obBytesURL(url);
	}

	public static byte[] obBytesURLyDisco(String url) throws Exception {
		return TSUtil.obBytesURLyDisco(url);
	}

	/**
	 * Sets the field flags (read only, required) and the annotation flags (hidden, printed).
	 */
	public static void ajustaIndicadores(PdfFormField campo, boolean soloLectura, boolean obligado, boolean oculto, boolean print) {
		if (soloLectura)
			campo.setFieldFlags(PdfFormField.FF_READ_ONLY);
		if (obligado)
			campo.setFieldFlags(PdfFormField.FF_REQUIRED);
		int flags = 0;
		if (oculto)
			flags |= PdfAnnotation.FLAGS_HIDDEN;
		if (print)
			flags |= PdfAnnotation.FLAGS_PRINT;
		campo.setFlags(flags);
	}

	/**
	 * Scripts of the widget: on leaving the field (blur), on entering it (focus) and on a click
	 * (mouse up), as the HTML side writes onBlur, onFocus and onClick. Empty scripts add nothing.
	 */
	public static void ajustaAcciones(PdfFormField campo, PDFContexto con, String jsExit, String jsEnter, String jsClick) {
		ajustaAccion(campo, con, PdfAnnotation.AA_BLUR, jsExit);
		ajustaAccion(campo, con, PdfAnnotation.AA_FOCUS, jsEnter);
		ajustaAccion(campo, con, PdfAnnotation.AA_UP, jsClick);
	}

	/** Keystroke script, an action of the field itself rather than of its widgets. */
	public static void ajustaAccionesPadre(PdfFormField campo, PDFContexto con, String jsKey) {
		ajustaAccion(campo, con, PdfAnnotation.AA_JS_KEY, jsKey);
	}

	private static void ajustaAccion(PdfFormField campo, PDFContexto con, PdfName evento, String js) {
		if (js != null && !"".equals(js))
			campo.setAdditionalActions(evento, PdfAction.javaScript(js, con.writer));
	}
}
