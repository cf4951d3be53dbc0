/*
 * Checks the pure helpers of UtilPDF, plus font lookup through Fuentes, with a tolerance D of a
 * hundredth of a point.
 */
package ideal.conversores.tformspdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;

import org.junit.Test;

public class UtilPDFTest {
	private static final float D = 0.01f;

	@Test
	public void pageAreaAndColumnsFollowTheMarginsInPoints() {
		Document doc = UtilPDF.obDocumento(21, 29.7f, 2, 1, 3, 4);
		// An A4 page 21 cm wide: 21 × 72 / 2.54 = 595.28 points.
		assertEquals(595.28f, doc.getPageSize().width(), D);
		assertEquals(UtilPDF.iTextCmToPx(2), doc.leftMargin(), D);
		Rectangle area = UtilPDF.obAreaDibujo(21, 29.7f, 2, 1, 3, 4);
		// Left and bottom come from the 2 cm left and 4 cm bottom margins: 56.69 and 113.39. Right
		// is at 21 − 1 = 20 cm, 566.93, and top is at 29.7 − 3 = 26.7 cm, 756.85.
		assertEquals(56.69f, area.left(), D);
		assertEquals(113.39f, area.bottom(), D);
		assertEquals(566.93f, area.right(), D);
		assertEquals(756.85f, area.top(), D);
		Rectangle dentro = UtilPDF.recMenosMargen(area, 10);
		// An inset of 10 takes 10 from each side, so 20 from each dimension.
		assertEquals(area.width() - 20, dentro.width(), D);
		assertEquals(area.height() - 20, dentro.height(), D);
		Rectangle col = UtilPDF.recColumna(area, 100, 50);
		assertEquals(area.left() + 100, col.left(), D);
		assertEquals(50, col.width(), D);
		assertEquals(area.top(), col.top(), D);
	}

	@Test
	public void listBulletsCycleEveryThreeLevels() {
		Fuentes.inicializa();
		assertEquals("\u2022 ", ((PDFTexto) UtilPDF.obVinyetaLista(0)).contenido);
		assertEquals("o ", ((PDFTexto) UtilPDF.obVinyetaLista(1)).contenido);
		assertEquals("- ", ((PDFTexto) UtilPDF.obVinyetaLista(2)).contenido);
		assertEquals("\u2022 ", ((PDFTexto) UtilPDF.obVinyetaLista(3)).contenido);
	}

	@Test
	public void baseFontIsFoundUnderItsMediumName() {
		Fuentes.inicializa();
		// The DejaVu file is registered under an alias ending in " medium", and insertaFuenteBase
		// is expected to find it by the bare name.
		FontFactory.register("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf", "prueba medium");
		assertTrue(Fuentes.insertaFuenteBase("prueba"));
		assertNotNull(Fuentes.obFuenteBase("prueba"));
	}

	@Test
	public void matrixProductKeepsItsOrderAndOnlyOneLeadingSpaceGoes() {
		float[][] a = {{1, 2, 0}, {0, 1, 0}, {0, 0, 1}};
		float[][] b = {{1, 0, 0}, {3, 1, 0}, {0, 0, 1}};
		float[][] ab = UtilPDF.multiplicaMatrices3x3(a, b);
		// Row 0 of a·b is 1·1 + 2·3 = 7 and 2·1 = 2. b·a gives back a's own first row, so swapping
		// the operands changes the result.
		assertArrayEquals(new float[] {7, 2, 0}, ab[0], D);
		assertArrayEquals(new float[] {1, 2, 0}, UtilPDF.multiplicaMatrices3x3(b, a)[0], D);
		assertEquals(" b", UtilPDF.quitaUnEspInicial("  b"));
		assertEquals("b", UtilPDF.quitaUnEspInicial("b"));
	}
}
