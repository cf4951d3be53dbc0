/*
 * Holds the shared state of one PDF render: the iText document, writer and direct content, the
 * header and footer for the first, even and odd pages, page counters, registered form fields and
 * the current graphic state (drawing area plus cursor). Elements move the cursor down by lines and
 * right by elements, and ask how much height or width remains. mete and saca push and pop nested
 * graphic states so that a child draws inside its own rectangle. A page is inserted only while
 * habilitaInsPagina is set, and each new page redraws the header and footer, which narrow the
 * drawing area.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.Stack;

public class PDFContexto {

	public Document document = null;

	public PdfWriter writer = null;

	public PdfContentByte cb = null;

	public PDFCabecera cbCabeceraIni = null;

	public PDFCabecera cbCabeceraPar = null;

	public PDFCabecera cbCabeceraImpar = null;

	public PDFCabecera cbPieIni = null;

	public PDFCabecera cbPiePar = null;

	public PDFCabecera cbPieImpar = null;

	public int nPaginas;

	public int numPagInicial;

	public int numPagActual;

	public boolean habilitaInsPagina;

	private PDFEstadoGrafico eg = null;

	private Stack pilaEstadoGrafico = null;

	public ArrayList camposNom = null;

	public ArrayList camposObj = null;

	private Rectangle recPagina;

	/**
	 * Unchanged copy of the starting page area. dibCabecera restores recPagina and eg.areaDib from
	 * it after each header is drawn, before narrowing them again.
	 */
	private final Rectangle recPaginaCopia;
 
	public PDFContexto(Document doc, PdfWriter wri, Rectangle aDib,
					   PDFCabecera cab_ini, PDFCabecera cab_par, PDFCabecera cab_impar,
					   PDFCabecera pie_ini, PDFCabecera pie_par, PDFCabecera pie_impar,
					   int pag_num_ini) {
		document = doc;
		writer = wri;

		cb = writer.getDirectContent();

		cbCabeceraIni = cab_ini;
		cbCabeceraPar = cab_par;
		cbCabeceraImpar = cab_impar;

		cbPieIni = pie_ini;
		cbPiePar = pie_par;
		cbPieImpar = pie_impar;

		eg = new PDFEstadoGrafico(aDib);
		pilaEstadoGrafico = new Stack();
		camposObj = new ArrayList();
		camposNom = new ArrayList();

		recPagina = aDib;
		recPaginaCopia = new Rectangle(aDib);

		nPaginas = 1;
		numPagInicial = pag_num_ini;
		numPagActual = pag_num_ini;
		habilitaInsPagina = false;

		// The first page's header and footer are drawn at once with predibujado false, so they go
		// into the direct content.
		iniciaPagina();
	}
	
	/**
	 * Resets page numbering and the cursor for a new pass, and drops any nested states left on the
	 * stack. It does not redraw the header.
	 */
	public void iniciaDibujado(){
		nPaginas = 1;
		numPagActual = numPagInicial;
		habilitaInsPagina = false;
		vacia();
		eg.iniciaCursor();
	}

	public void iniciaPagina(){
		dibCabecera(false);
		eg.iniciaCursor();
	}

	public boolean esInicioPagina(){
		return eg.esInicioCursor();
	}

	public void incNumPaginas(){
		nPaginas++;
		numPagActual++;
	}

	/**
	 * Layout-pass variant: there is no newPage, and dibCabecera(true) runs the headers only to
	 * shrink the area. The flag is cleared either way, so each insertion needs it set again.
	 */
	public void insertaPaginaPredibujado(){
		if (habilitaInsPagina){
			incNumPaginas();
			dibCabecera(true);
			
			eg.iniciaCursor();
		}
		habilitaInsPagina = false;
	}

	public void insertaPagina(){
		if (habilitaInsPagina){
			try{
				document.newPage();
			}catch(Exception e){
				// A failed newPage is only logged. The counters still advance as if the page
				// existed.
				UtilPDF.log("Error: insertando página.");
			}
			incNumPaginas();
			iniciaPagina();
		}
		habilitaInsPagina = false;
	}

	public void copiarDatosDeR1aR2(Rectangle r1, Rectangle r2){
		r2.setTop(r1.top());
		r2.setBottom(r1.bottom());
		r2.setRight(r1.right());
		r2.setLeft(r1.left());
	}

	/**
	 * The first page (numPagActual equal to numPagInicial) uses the Ini header and footer, and
	 * later pages use Par or Impar by parity. With numPagInicial 1, page 2 uses Par and page 3
	 * uses Impar. With numPagInicial 2, page 2 uses Ini. When predibujado is true, the header is
	 * built but not added to cb.
	 */
	public void dibCabecera(boolean predibujado){
		int numPagAnterior = numPagActual - 1;
		if ((cbCabeceraIni != null) && (numPagActual == numPagInicial)){
			// The header draws with the page area temporarily set to its own context rectangle.
			// The area is then restored from recPaginaCopia.
			copiarDatosDeR1aR2(cbCabeceraIni.conCabecera.recPagina, recPagina);
			copiarDatosDeR1aR2(cbCabeceraIni.conCabecera.recPagina, eg.areaDib);
			if (predibujado == false)
				cb.add(cbCabeceraIni.obCabeceraDibujo(this));
			else
				cbCabeceraIni.obCabeceraDibujo(this);
			copiarDatosDeR1aR2(recPaginaCopia, recPagina);
			copiarDatosDeR1aR2(recPaginaCopia, eg.areaDib);
			// The top is lowered only if the header reaches below the page top. Example: header
			// area top 800, alto_cab 50, page top 780. The gap of 20 is below 50, so the top
			// becomes 750.
			if (cbCabeceraIni.alto_cab > (cbCabeceraIni.conCabecera.recPagina.top() - recPagina.top())){
				recPagina.setTop(cbCabeceraIni.conCabecera.recPagina.top() - cbCabeceraIni.alto_cab);
				eg.areaDib.setTop(cbCabeceraIni.conCabecera.recPagina.top() - cbCabeceraIni.alto_cab);
			}
		}

		if ((cbCabeceraPar != null) && (numPagActual > numPagInicial) && (numPagActual % 2 == 0)){
			copiarDatosDeR1aR2(cbCabeceraPar.conCabecera.recPagina, recPagina);
			copiarDatosDeR1aR2(cbCabeceraPar.conCabecera.recPagina, eg.areaDib);
			if (predibujado == false)
				cb.add(cbCabeceraPar.obCabeceraDibujo(this));
			else
				cbCabeceraPar.obCabeceraDibujo(this);
			copiarDatosDeR1aR2(recPaginaCopia, recPagina);
			copiarDatosDeR1aR2(recPaginaCopia, eg.areaDib);
			if (cbCabeceraPar.alto_cab > (cbCabeceraPar.conCabecera.recPagina.top() - recPagina.top())){
				recPagina.setTop(cbCabeceraPar.conCabecera.recPagina.top() - cbCabeceraPar.alto_cab);
				eg.areaDib.setTop(cbCabeceraPar.conCabecera.recPagina.top() - cbCabeceraPar.alto_cab);
			}
		}

		if ((cbCabeceraImpar != null) && (numPagActual > numPagInicial) && (numPagActual % 2 == 1)){
			copiarDatosDeR1aR2(cbCabeceraImpar.conCabecera.recPagina, recPagina);
			copiarDatosDeR1aR2(cbCabeceraImpar.conCabecera.recPagina, eg.areaDib);
			if (predibujado == false)
				cb.add(cbCabeceraImpar.obCabeceraDibujo(this));
			else
				cbCabeceraImpar.obCabeceraDibujo(this);
			copiarDatosDeR1aR2(recPaginaCopia, recPagina);
			copiarDatosDeR1aR2(recPaginaCopia, eg.areaDib);
			if (cbCabeceraImpar.alto_cab > (cbCabeceraImpar.conCabecera.recPagina.top() - recPagina.top())){
				recPagina.setTop(cbCabeceraImpar.conCabecera.recPagina.top() - cbCabeceraImpar.alto_cab);
				eg.areaDib.setTop(cbCabeceraImpar.conCabecera.recPagina.top() - cbCabeceraImpar.alto_cab);
			}
		}
		
		if ((cbPieIni != null) && (numPagActual == numPagInicial)){
			// aux keeps the area as already narrowed by the header, so it survives while the
			// footer temporarily takes over recPagina.
			Rectangle aux = new Rectangle(recPagina);
			copiarDatosDeR1aR2(cbPieIni.conCabecera.recPagina, recPagina);
			copiarDatosDeR1aR2(cbPieIni.conCabecera.recPagina, eg.areaDib);
			// A footer height of 0 means it has not been measured yet, so its paragraphs are
			// measured first.
			if (cbPieIni.alto_cab == 0)
				cbPieIni.calculaAltoParrafos(0);
			// The footer is drawn with its top at the larger of alto_cab and the page bottom, in
			// both this context and the footer's own. Example: page bottom 36 and alto_cab 60 give
			// a footer top of 60, and after restoring, the body bottom is raised to 60.
			if (cbPieIni.alto_cab > (recPaginaCopia.bottom())){
				recPagina.setTop(cbPieIni.alto_cab);
				eg.areaDib.setTop(cbPieIni.alto_cab);

				cbPieIni.conCabecera.eg.areaDib.setTop(cbPieIni.alto_cab);
				cbPieIni.conCabecera.recPagina.setTop(cbPieIni.alto_cab);
			}else{
				recPagina.setTop(recPaginaCopia.bottom());
				eg.areaDib.setTop(recPaginaCopia.bottom());
				
				cbPieIni.conCabecera.eg.areaDib.setTop(recPaginaCopia.bottom());
				cbPieIni.conCabecera.recPagina.setTop(recPaginaCopia.bottom());
			}
			
			if (predibujado == false){
				cb.add(cbPieIni.obCabeceraDibujo(this));
			}else
				cbPieIni.obCabeceraDibujo(this);
			copiarDatosDeR1aR2(aux, recPagina);
			copiarDatosDeR1aR2(aux, eg.areaDib);
			if (cbPieIni.alto_cab > recPaginaCopia.bottom()){
				recPagina.setBottom(cbPieIni.alto_cab);
				eg.areaDib.setBottom(cbPieIni.alto_cab);
			}
		}

		if ((cbPiePar != null) && (numPagActual > numPagInicial) && (numPagActual % 2 == 0)){
			Rectangle aux = new Rectangle(recPagina);
			copiarDatosDeR1aR2(cbPiePar.conCabecera.recPagina, recPagina);
			copiarDatosDeR1aR2(cbPiePar.conCabecera.recPagina, eg.areaDib);
			if (cbPiePar.alto_cab == 0)
				cbPiePar.calculaAltoParrafos(0);
			if (cbPiePar.alto_cab > (recPaginaCopia.bottom())){
				recPagina.setTop(cbPiePar.alto_cab);
				eg.areaDib.setTop(cbPiePar.alto_cab);

				cbPiePar.conCabecera.eg.areaDib.setTop(cbPiePar.alto_cab);
				cbPiePar.conCabecera.recPagina.setTop(cbPiePar.alto_cab);
			}else{
				recPagina.setTop(recPaginaCopia.bottom());
				eg.areaDib.setTop(recPaginaCopia.bottom());

				cbPiePar.conCabecera.eg.areaDib.setTop(recPaginaCopia.bottom());
				cbPiePar.conCabecera.recPagina.setTop(recPaginaCopia.bottom());
			}
			if (predibujado == false)
				cb.add(cbPiePar.obCabeceraDibujo(this));
			else
				cbPiePar.obCabeceraDibujo(this);

			copiarDatosDeR1aR2(aux, recPagina);
			copiarDatosDeR1aR2(aux, eg.areaDib);
			if (cbPiePar.alto_cab > recPaginaCopia.bottom()){
				recPagina.setBottom(cbPiePar.alto_cab);
				eg.areaDib.setBottom(cbPiePar.alto_cab);
			}
		}
		
		if ((cbPieImpar != null) && (numPagActual > numPagInicial) && (numPagActual % 2 == 1)){
			Rectangle aux = new Rectangle(recPagina);
			copiarDatosDeR1aR2(cbPieImpar.conCabecera.recPagina, recPagina);
			copiarDatosDeR1aR2(cbPieImpar.conCabecera.recPagina, eg.areaDib);
			if (cbPieImpar.alto_cab == 0)
				cbPieImpar.calculaAltoParrafos(0);
			if (cbPieImpar.alto_cab > (recPaginaCopia.bottom())){
				recPagina.setTop(cbPieImpar.alto_cab);
				eg.areaDib.setTop(cbPieImpar.alto_cab);

				cbPieImpar.conCabecera.eg.areaDib.setTop(cbPieImpar.alto_cab);
				cbPieImpar.conCabecera.recPagina.setTop(cbPieImpar.alto_cab);
			}else{
				recPagina.setTop(recPaginaCopia.bottom());
				eg.areaDib.setTop(recPaginaCopia.bottom());
				
				cbPieImpar.conCabecera.eg.areaDib.setTop(recPaginaCopia.bottom());
				cbPieImpar.conCabecera.recPagina.setTop(recPaginaCopia.bottom());
			}
			if (predibujado == false)
				cb.add(cbPieImpar.obCabeceraDibujo(this));
			else
				cbPieImpar.obCabeceraDibujo(this);

			copiarDatosDeR1aR2(aux, recPagina);
			copiarDatosDeR1aR2(aux, eg.areaDib);
			if (cbPieImpar.alto_cab > recPaginaCopia.bottom()){
				recPagina.setBottom(cbPieImpar.alto_cab);
				eg.areaDib.setBottom(cbPieImpar.alto_cab);
			}
		}
	}

	public void incCursorLinea(float alto){
		// The cursor moves down by the line height, clamps at the area bottom, and returns to the
		// left edge.
		eg.cursorY -= alto;
		if (eg.cursorY < eg.areaDib.bottom())
			eg.cursorY = eg.areaDib.bottom();
		eg.cursorX = eg.areaDib.left();
	}

	public void incCursorElemento(float anchura){
		eg.cursorX += anchura;
	}

	public float getCursorX(){
		return eg.cursorX;
	}

	public float getCursorY(){
		return eg.cursorY;
	}

	public Rectangle getAreaDib(){
		return eg.areaDib;
	}

	public float getAncho(){
		return eg.areaDib.width();
	}

	public void insCampo(PdfFormField campo, String nombre){
		camposObj.add(campo);
		camposNom.add(nombre);
	}

	/**
	 * Linear search returning the first field registered under the name, or null if none matches.
	 * A null name throws on equals.
	 */
	public PdfFormField obCampo(String nombre){
		boolean encontrado = false;
		PdfFormField campo = null;
		int c1 = 0; 
		while ((c1 < camposObj.size()) && (!encontrado)){
			String n = (String)camposNom.get(c1);
			if (nombre.equals(n) == true){
				encontrado = true;
				campo = (PdfFormField)camposObj.get(c1);
			}else
				c1++;
		}
		return campo;
	}

	/**
	 * Hands every registered field to the writer as an annotation.
	 */
	public void dibujaCamposInicio(){
		PdfFormField campo = null;
		for (int c1 = 0; c1 < camposObj.size(); c1++){
			campo = (PdfFormField)camposObj.get(c1);
			writer.addAnnotation(campo);
		}		
	}

	public boolean cabeAlto(float alto){
		if (altoRestante() >= alto)
			return true;
		else
			return false;
	}

	public float altoRestante(){
		// Returns the height between the cursor and the area bottom, clamped at 0.
		float aux = eg.cursorY-eg.areaDib.bottom();
		if (aux < 0)
			aux = 0;
		return aux;
	}

	/**
	 * Builds the rectangle from the cursor to the area's right and bottom. The bottom is cut to
	 * cursorY minus alto only when more than alto remains. Example: cursorY 500, bottom 100. alto
	 * 150 gives bottom 350. alto 450 leaves only 400, so the bottom stays at 100.
	 */
	public Rectangle obAreaRestante(float alto){
		Rectangle rec = UtilPDF.recMenosMargen(eg.areaDib, 0);
		rec.setTop(eg.cursorY);
		rec.setLeft(eg.cursorX);
		if (altoRestante() > alto)
			rec.setBottom(eg.cursorY - alto);
		return rec;
	}

	public float anchoRestante(){
		float aux = eg.areaDib.right()-eg.cursorX;
		if (aux < 0)
			aux = 0;
		return aux;
	}

	/**
	 * Measures the width as if the cursor were anchoRestar further left. Example: right 500,
	 * cursorX 300, anchoRestar 50 gives 250.
	 */
	public float anchoRestante(float anchoRestar){
		float aux = eg.areaDib.right()-
			(eg.cursorX - anchoRestar);
		if (aux < 0)
			aux = 0;
		return aux;
	}
	
	/**
	 * The current state is kept on the stack and a fresh state covers rec. Each mete must be
	 * paired with a saca.
	 */
	public void mete(Rectangle rec){
		pilaEstadoGrafico.push(eg);
		eg = new PDFEstadoGrafico(rec);
	}

	public void saca(){
		// java.util.Stack.pop throws EmptyStackException if there is no matching mete.
		eg = (PDFEstadoGrafico)pilaEstadoGrafico.pop();
	}

	public void vacia(){
		// Pops until the stack is empty, so eg ends as the outermost state.
		while (pilaEstadoGrafico.empty() == false)
			saca();
	}
}
