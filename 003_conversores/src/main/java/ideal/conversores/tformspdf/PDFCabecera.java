/*
 * Lays out a page header in its own PDFContexto, limited to the header rectangle. Each call starts
 * a fresh page and a new content byte and rebuilds a PDFDocumento from the TSAreaDoc at the
 * context width. It then stores the resulting height in alto_cab. obCabeceraDibujo first copies
 * the page counters and the field registries from the parent context, draws, and returns the
 * content. calculaAltoParrafos only measures. Errors are logged and the height is still read.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import ideal.conversores.tforms.TSAreaDoc;

/**
 * Clase para la obtención de cabeceras. Calcula el tamaño de la cabecera y la dibuja en 
 * un contexto independiente.
 */
public class PDFCabecera {
	TSAreaDoc tsCabecera = null;
	PDFDocumento pdfDocCabecera = null;
    public PDFContexto conCabecera = null;
    /**
     * Stays 0 until one of the two methods runs.
     */
    public float alto_cab;
    
	public PDFCabecera(TSAreaDoc tsCab, Rectangle areaCab, Document document, PdfWriter writer) { 		
		tsCabecera = tsCab; 
		conCabecera = new PDFContexto(document, writer, areaCab, null, null, null, null, null, null, 1);
		alto_cab = 0;
	}

	public PdfContentByte obCabeceraDibujo(PDFContexto contextoPadre) {
		conCabecera.numPagActual = contextoPadre.numPagActual;
		conCabecera.nPaginas = contextoPadre.nPaginas;
		// The references are shared, so fields registered while the header is drawn go into the
		// parent's collections.
		conCabecera.camposNom = contextoPadre.camposNom;
		conCabecera.camposObj = contextoPadre.camposObj;
		
		conCabecera.iniciaPagina();
		conCabecera.cb = new PdfContentByte(conCabecera.writer);
		
		pdfDocCabecera = new PDFDocumento(conCabecera.getAncho());
		try {
			tsCabecera.dibujaEnPDF(pdfDocCabecera);			
			pdfDocCabecera.dibujarTodoCabecera(conCabecera);
		} catch (Exception e) {
			UtilPDF.log("Error dibujando cabecera.");
		}

		// This is read even after a logged error, so it holds whatever height the document
		// reached.
		alto_cab = pdfDocCabecera.alto;
		return conCabecera.cb;
	}
	
	public void calculaAltoParrafos(int estado) {
		conCabecera.iniciaPagina();
		conCabecera.cb = new PdfContentByte(conCabecera.writer);
		
		pdfDocCabecera = new PDFDocumento(conCabecera.getAncho());
		try {
			tsCabecera.dibujaEnPDF(pdfDocCabecera);
			pdfDocCabecera.calculaAltoParrafos(estado);
		} catch (Exception e) {
			UtilPDF.log("Error calculando altos.");
		}
			
		alto_cab = pdfDocCabecera.alto;
	}	
}
