/*
 * Draws a decorated text-entry area on the page content without creating any form field.
 * predibujado only records the page and position and advances the cursor. dibujar then paints at
 * the recorded spot in one of three styles: a row of bordered cells, a solid bottom line, or a
 * dotted bottom line. Any unknown style value is sent to the cell style. Sizing and font
 * resolution follow the same rules as the text field.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;

/*******************************************************
 * Clase PDFCTextoGrid
 * Definicion: Es una clase derivada de la clase PDFElemento
 * que modela la entidad textbox con decoracion de rejilla
 **********************************************************/

public class PDFCTextoGrid extends PDFElemento {


	String nombre;
	String descripcion;
	Color colorFondo;
	int anchoCampo;
	int numColumnas;
	int estilo;

	boolean negrita;
	boolean cursiva;
	boolean subrayado;
	String fuenteNom;
	float fuenteTam;
	Color fuenteCol;
	int alin;      // 1=Izquierda 2=Centrado 3=Derecha
	int altoCampo;
	int uniAlto;

	public PDFCTextoGrid(String nom, String de, Color cf, int an, int nc, int es) { 
		super(false);  
		err = "";
		nombre = nom;
		descripcion = de;
		colorFondo = cf;
		anchoCampo = an; 
		numColumnas = nc;
		estilo = es; //0:Rejillas visibles, 1:Solo linea inferior, 2:Linea inferior discontinua
		negrita = false;
		cursiva = false;
		subrayado = false;
		fuenteNom = "Arial";
		fuenteTam = 10.0f;
		fuenteCol = Color.BLACK;
		alin = 1; //Izquierda
		altoCampo = 1;
		uniAlto = 0;
		ajustaFuente();
		ajustarTam(); 
	}
	public void ajustarExtra(boolean n, boolean c, boolean s, String fn, int ft, Color co, int al, int alto, int ualto) {
		negrita = n;
		cursiva = c;
		subrayado = s;
      	    	fuenteNom = fn;
		fuenteTam = ft;
		fuenteCol = co;
		alin = al; //Izquierda Centrado o Derecha
		altoCampo = alto;
		uniAlto = ualto;
		ajustaFuente();
		ajustarTam(); 
	}
	public void ajustaFuente() {
		fuente = Fuentes.obFuenteBaseEstilo(fuenteNom,negrita,cursiva);
		if (fuente == null) {
			fuente = Fuentes.obFuenteBase(fuenteNom);
		} 
		else {
			fuenteNom = Fuentes.nomFuenteEstilo(fuenteNom,negrita,cursiva);
			negrita = false;
			cursiva = false;
		}
	}
	/**
	 * Same sizing as the text field: font height times altoCampo, or altoCampo itself when uniAlto
	 * is nonzero, and (anchoCampo+1) widths of 'M'.
	 */
	public void ajustarTam() { 
		if (uniAlto == 0)
			alto = UtilPDF.alturaMaxFuente(fuente,fuenteTam) * altoCampo; 
		else
			alto = altoCampo;
		bajo = 0;
		ancho = fuente.getWidthPoint('M',fuenteTam) * (anchoCampo+1);
	}
	public void predibujado(PDFContexto con)
	throws TExcepciones {
		// No width clamping happens here; the recorded width is the one drawn.
		nPagina = con.nPaginas;
		x = con.getCursorX();
		y = con.getCursorY();
		con.incCursorElemento(ancho); 
	}
	public void dibujar_estilo0(PDFContexto con) { 
		con.cb.saveState(); 
		int c1;
		float borde = 0.75f;
		float borde2 = borde/2;
		float incx;
		float llx,lly,urx,ury;
		Rectangle rec;

		rec = null;
		// Each cell takes an equal share of the width less one border. For example, ancho 100.75
		// with 4 columns gives 25-point cells. A numColumnas of 0 draws no cells.
		incx = (ancho-borde)/numColumnas;
		con.obAreaRestante(alto);
		// The cells are inset by half the border, so the 0.75 stroke, centred on the edge, ends at
		// x and y rather than spilling outside.
		llx = x+borde2;
		lly = y+borde2;
		urx = llx+incx;
		ury = lly+alto-borde;
		for (c1=0;c1<numColumnas;c1++) {
			if (estilo != 1 && estilo != 2) {
				rec = new Rectangle(llx, lly, urx, ury);
				rec.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
				rec.setBorderWidth(borde);
				rec.setBorderColor(fuenteCol);
				rec.setBackgroundColor(colorFondo); 
				con.cb.rectangle(rec);
				// Cells are laid side by side, each moved right by one cell width.
				llx += incx;
				urx += incx;
			}
		}
		con.cb.restoreState();        
	}
	public void dibujar_estilo1(PDFContexto con) { 
		con.cb.saveState(); 
		Rectangle rec;
		float borde = 0.75f;
		float borde2 = borde/2;

		// The box is filled with the background colour and no border; only the line below marks
		// the field.
		rec = new Rectangle(x, y, x+ancho, y+alto);
		rec.setBorder(0);
		rec.setBackgroundColor(colorFondo); 
		con.cb.rectangle(rec);
		con.cb.setLineWidth(borde);
		con.cb.setColorStroke(fuenteCol); 
		// The line sits half a border above y, so the full stroke width stays inside the box.
		con.cb.moveTo(x+0, y+borde2);
		con.cb.lineTo(x+ancho, y+borde2);
		con.cb.stroke();
		con.cb.restoreState();        
	}
	public void dibujar_estilo2(PDFContexto con) { 
		con.cb.saveState(); 
		Rectangle rec;
		float borde = 0.75f;
		float borde2 = borde/2;
		// The dash pattern is 1 point drawn and 2 points skipped.
		float dash[] = {1f,2f};

		rec = new Rectangle(x, y, x+ancho, y+alto);
		rec.setBorder(0);
		rec.setBackgroundColor(colorFondo); 
		con.cb.rectangle(rec);
		con.cb.setLineWidth(borde);
		con.cb.setColorStroke(fuenteCol);
		con.cb.setLineDash(dash,0); 
		con.cb.moveTo(x+0, y+borde2);
		con.cb.lineTo(x+ancho, y+borde2);
		con.cb.stroke();
		con.cb.restoreState();        
	}
	public void dibujar(PDFContexto con) { 
		if (estilo == 0)
			dibujar_estilo0(con);  
		else if (estilo == 1)
			dibujar_estilo1(con);  
		else if (estilo == 2)
			dibujar_estilo2(con);  
		else
			dibujar_estilo0(con);  
	} 
}
