/*
 * Models a list form field in the PDF, built with iText's TextField. The constructor starts with
 * Arial 10, black, left-aligned text, and a height of one field unit. ajustarExtra can override
 * these styles. Both run ajustaFuente and then ajustarTam, so the font is resolved before its
 * metrics size the field. predibujado takes its position from the context cursor and advances the
 * cursor by the width. It then registers one list field per name in the context, with choices,
 * export values and the selection taken from opciones. dibujar paints nothing, because the field
 * widget supplies its own appearance.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfBorderDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.TextField;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;

/******************************************************** 
 * Clase PDFCLista
 * Definicion: Es una clase derivada de la clase PDFElemento
 * que modela la entidad combo o lista desplegable.
 **********************************************************/

public class PDFCLista extends PDFElemento {


	String nombre;
	String descripcion;
	String valor;  

	boolean soloLectura;
	boolean obligado;
	boolean oculto;
	boolean print;

	String jsExit;
	String jsEnter;
	String jsClick;
	String jsKey;

	Color colorFondo;
	int anchoCampo;
	PDFOpcionesI opciones;

	boolean negrita;
	boolean cursiva;
	boolean subrayado;
	String fuenteNom;
	float fuenteTam;
	Color fuenteCol;
	int alin;      // 1=Izquierda 2=Centrado 3=Derecha
	int altoCampo;
	int uniAlto;

	public PDFCLista(String nom, String de, String val, boolean sl, boolean ob, boolean oc, boolean pr,
			String jse, String jsn, String jsc, String jsk,
			Color cf, int an, PDFOpcionesI ops) { 
		super(false);  
		err = "";
		nombre = nom;
		descripcion = de;
		valor = val;  
		soloLectura = sl; 
		obligado = ob;
		oculto = oc;
		print = pr; 
		jsExit = jse;
		jsEnter = jsn;
		jsClick = jsc;
		jsKey = jsk;
		colorFondo = cf;
		anchoCampo = an; 
		opciones = ops;
		negrita = false;
		cursiva = false;
		subrayado = false;
		fuenteNom = "Arial";
		fuenteTam = 10.0f;
		fuenteCol = Color.BLACK;
		alin = 1; //Izquierda
		altoCampo = 1;
		uniAlto = 0;
		// ajustarTam reads the metrics of fuente, so ajustaFuente must run first.
		ajustaFuente();
		ajustarTam(); 
	}
	public void ajustarExtra(boolean n, boolean c, boolean s, String fn, int ft, Color co, int al, int alto, int ualto) {
		negrita = n;
		cursiva = c;
		subrayado = s;
      	    	fuenteNom = fn;
		// The integer size widens to float.
		fuenteTam = ft;
		fuenteCol = co;
		alin = al; //Izquierda Centrado o Derecha
		altoCampo = alto;
		uniAlto = ualto;
		ajustaFuente();
		ajustarTam(); 
	}
	/**
	 * If a styled variant exists, the styled name replaces fuenteNom and the bold and italic flags
	 * are cleared, so a repeated call looks up the styled name with no style flags. Otherwise the
	 * plain base font is used and the flags are kept.
	 */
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
	 * When uniAlto is 0, altoCampo counts lines and the height is the font's maximum height times
	 * (altoCampo+1), so the default 1 gives two font heights. Any other uniAlto takes altoCampo as
	 * the height directly. The width is (anchoCampo+1) times the width of 'M'. For example, with
	 * 'M' at 8 points and anchoCampo 10, the width is 88. A non-positive anchoCampo gives a width
	 * of 0.
	 */
	public void ajustarTam() { 
		if (uniAlto == 0)
			alto = UtilPDF.alturaMaxFuente(fuente,fuenteTam) * (altoCampo+1); 
		else
			alto = altoCampo;
		bajo = 0;

		if (anchoCampo > 0)
			ancho = fuente.getWidthPoint('M',fuenteTam) * (anchoCampo+1);
		else
			ancho = 0.0f;
	}
	public void predibujado(PDFContexto con)
	throws TExcepciones {
		TextField tf;
		PdfFormField field;

		// Page and position are captured before the cursor moves past this element.
		nPagina = con.nPaginas;
		x = con.getCursorX();
		y = con.getCursorY();
		con.incCursorElemento(ancho);

		tf = null;
		field = con.obCampo(nombre);
		// A second field with the same name is only logged; it gets no widget.
		if (field != null) {
			UtilPDF.log("Campo de lista "+nombre+" duplicado.");
		} 
		else {
			// The cursor has already advanced by the unclamped width; only the widget rectangle is
			// trimmed to the space left.
			if (ancho > con.anchoRestante(ancho))
				ancho = con.anchoRestante(ancho);

			tf = new TextField(con.writer, new Rectangle(x, y, x+ancho, y+alto), nombre);
			tf.setBackgroundColor(colorFondo);
			tf.setBorderColor(colorFondo);
			tf.setBorderWidth(0f);
			tf.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
			tf.setFontSize(fuenteTam); 
			tf.setFont(fuente);
			// The text stays empty; the shown entry comes from the choice selection below.
			tf.setText("");
			tf.setTextColor(fuenteCol);
			if (alin == 2)   //Centrado
				tf.setAlignment(Element.ALIGN_CENTER);
			else if (alin == 3)  //Derecha
				tf.setAlignment(Element.ALIGN_RIGHT);
			else  //Izquierda
				tf.setAlignment(Element.ALIGN_LEFT);

			tf.setChoices(opciones.getValores());
			tf.setChoiceExports(opciones.getExport());
			// The selection index is looked up from valor among the option values.
			tf.setChoiceSelection(opciones.getIndiceValor(valor)); 
          		// Any failure building the list field becomes a TExcepciones naming the field.
          		try {  
				field = tf.getListField();
			} catch (Exception e) {
				UtilPDF.log("Error: dibujando campo "+nombre);
				throw new TExcepciones("PDFCLista.predibujado","Error: dibujando campo "+nombre);
			}
			UtilPDF.ajustaIndicadores(field,soloLectura,obligado,oculto,print);
			UtilPDF.ajustaAcciones(field,con,jsExit,jsEnter,jsClick);
			UtilPDF.ajustaAccionesPadre(field,con,jsKey);
			// TU holds the field's tooltip, taken from descripcion.
			field.put(PdfName.TU, new PdfString(descripcion));
			field.setPlaceInPage(nPagina);
			// Registering the name is what lets a later duplicate be detected.
			con.insCampo(field,nombre);
		}
	}

	public void dibujar(PDFContexto con) {
		con.cb.saveState(); 
		con.cb.restoreState();
	}
}
