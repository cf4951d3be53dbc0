/*
 * Models one cell of a table whose content is laid out by its own PDFDocumento. The table adds
 * drawing rectangles to recDibs. predibujado lays the content out inside the last rectangle added.
 * dibujaBorde and dibujar each consume the next rectangle through their own index, so both walk
 * the same list in order. Every step is wrapped in mete and saca on the context, which brings the
 * cell's rectangle into effect for the sub-document.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;
import java.util.ArrayList;

/*******************************************************
 * Clase PDFCeldaTabla 
 * Definicion: Modela una celda de una entidad tabla de tipo gaphbox.
 **********************************************************/

public class PDFCeldaTabla {

	Color fcol;
	public PDFDocumento subDoc;
	float anchoMaximo; 
	boolean visible; 
	int rowspan;
	int colspan;
	int anchoPor;
	ArrayList recDibs; // áreas de dibujado (objetos Rectangle)
	/**
	 * Both indices stay at -1 until the first predibujado, then point at the next rectangle to
	 * use.
	 */
	int iRecDibujar;
	int iRecBorde;

	public PDFCeldaTabla(float aMax, int anPor, float b, float mb, Color cb, Color cf,  
			float abd, float abi, float abs, float abf, float am, int va, boolean vecontenido) {
		fcol = cf;
		anchoMaximo = aMax;
		visible = true;
		rowspan = 1;
		colspan = 1;
		anchoPor = anPor;
		recDibs = new ArrayList();
		iRecDibujar = -1;
		iRecBorde = -1;
		subDoc = new PDFDocumento(aMax); 
		subDoc.setApariencia(b, mb, cb, cf, abd, abi, abs, abf, am, va, vecontenido);
	}

	/**
	 * The sub-document's width is updated with the cell's, so content is laid out to the new
	 * width.
	 */
	public void ajustaAnchoMaximo(float a) {
		anchoMaximo = a;
		subDoc.anchoMaximo = a;
	} 
	/**
	 * Fails when no rectangle has been added, so addRecDib must precede predibujado; the failure
	 * surfaces there as a TExcepciones.
	 */
	public Rectangle getRecDibUlt() {
		return (Rectangle) recDibs.get(recDibs.size()-1);
	}
	public Rectangle getRecDib(int i) {
		return (Rectangle) recDibs.get(i);
	}
	public void addRecDib(Rectangle recDib) {
		recDibs.add(recDib);
	} 
	public void predibujado(PDFContexto con) 
	throws TExcepciones {
		try {
			con.mete(getRecDibUlt());
			subDoc.predibujado(con);
			con.saca();
			// The indices are set only on the first call, so later layout passes do not rewind
			// drawing back to the first rectangle.
			if (iRecDibujar == -1) {
				iRecDibujar = 0;
			}
			if (iRecBorde == -1) {
				iRecBorde = 0;
			}
		} catch (Exception e) {
			throw new TExcepciones("PDFCeldaTabla.predibujado: "+e.getMessage());
		} 
	}
	public void dibujaBorde(PDFContexto con) {
		con.mete(getRecDib(iRecBorde));
		// The index advances even for an invisible cell, keeping it aligned with the rectangle
		// list.
		iRecBorde++;
		if (visible)
			subDoc.dibujaBorde(con);
		con.saca(); 
	}
	public void dibujar(PDFContexto con) 
	throws TExcepciones {
		try {
			con.mete(getRecDib(iRecDibujar));
			iRecDibujar++; 
			subDoc.dibujar(con); 
			con.saca();
		} catch (Exception e) {
			throw new TExcepciones("PDFCeldaTabla.dibujar: "+e.getMessage());
		}
	}
	public int getEstadoDibujado() {
		return subDoc.getEstadoDibujado();
	}
	/**
	 * An invisible cell asks for no height.
	 */
	public float getAltoMinimo() {
		if (visible) 
			return subDoc.getAltoMinimo();
		else
			return 0;
	}
	public void setAlto(float al) {
		subDoc.alto = al; 
	}
	public float getAlto() {
		return subDoc.alto;
	}
}
