/*
 * Builds a text form field that may occur several times under one name. The iText TextField
 * produces each widget. A parent field registered in the context by name holds the field-level
 * data: type, flags, value, default value, tooltip and maximum length. predibujado creates the
 * parent on the first occurrence and then strips those keys from each widget before adding it as a
 * kid, so every occurrence edits one shared value. Sizing and font handling follow the same steps
 * as the list field, with a different height rule.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfBorderDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.TextField;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;
import java.util.ArrayList;

/*******************************************************
 * Clase PDFCTexto
 * Definicion: Es una clase derivada de la clase PDFElemento
 * que modela la entidad textbox, incluyendo caja de password.
 **********************************************************/

public class PDFCTexto extends PDFElemento {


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
	int carMax;

	boolean negrita;
	boolean cursiva;
	boolean subrayado;
	String fuenteNom;
	float fuenteTam;
	Color fuenteCol;
	int alin;      // 1=Izquierda 2=Centrado 3=Derecha
	int altoCampo;
	int uniAlto;

	public PDFCTexto(String nom, String de, String val, boolean sl, boolean ob, boolean oc, boolean pr,
			String jse, String jsn, String jsc, String jsk,
			Color cf, int an, int cm) { 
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
		carMax = cm;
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
	 * The height is the font's maximum height times altoCampo, with no extra line; when uniAlto is
	 * nonzero, altoCampo is used as is. The width is always (anchoCampo+1) widths of 'M', so
	 * anchoCampo 0 still yields one 'M' wide.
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
		TextField tf;
		PdfFormField field;
		PdfFormField padre;

		nPagina = con.nPaginas;
		x = con.getCursorX();
		y = con.getCursorY();
		con.incCursorElemento(ancho);

		tf = null;
		field = null;
		padre = null;
		// The cursor has already moved by the full width; only the widget rectangle is trimmed to
		// the space remaining.
		if (ancho > con.anchoRestante(ancho))
			ancho = con.anchoRestante(ancho);

		tf = new TextField(con.writer, new Rectangle(x, y, x+ancho, y+alto), nombre);
		tf.setBackgroundColor(colorFondo);
		tf.setBorderColor(colorFondo);
		tf.setBorderWidth(0f);
		tf.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
		tf.setFontSize(fuenteTam); 
		tf.setFont(fuente);
		// The extension font and the single substitution font are both fuente, so glyphs missing
		// from the main font are looked up in the same font.
		tf.setExtensionFont(fuente);
		ArrayList arr = new ArrayList();
		arr.add(fuente); 
		tf.setSubstitutionFonts(arr);
		tf.setTextColor(fuenteCol);
		tf.setText(valor);
		if (alin == 2)  //Centrado
			tf.setAlignment(Element.ALIGN_CENTER);
		else if (alin == 3)  //Derecha
			tf.setAlignment(Element.ALIGN_RIGHT);
		else  //Izquierda
			tf.setAlignment(Element.ALIGN_LEFT);

		try {
			// Any failure building the widget becomes a TExcepciones naming the field.
			field = tf.getTextField(); 
		} catch (Exception e){
			UtilPDF.log("Error: dibujando campo "+nombre);
			throw new TExcepciones("PDFCTexto.predibujado","Error: dibujando campo "+nombre);
		}
		UtilPDF.ajustaIndicadores(field,soloLectura,obligado,oculto,print);
		UtilPDF.ajustaAcciones(field,con,jsExit,jsEnter,jsClick);
		// Only the first occurrence of a name builds the parent. Later ones reuse it, so their
		// valor, carMax and Ff flags do not change it.
		padre = con.obCampo(nombre);
		if (padre == null) {
			padre = PdfFormField.createEmpty(con.writer);        		
			padre.setFieldName(nombre);
			padre.put(PdfName.TU, new PdfString(descripcion)); 
			padre.setValueAsString(valor);
			padre.setDefaultValueAsString(valor);
			con.insCampo(padre,nombre);
			padre.put(new PdfName("FT"), new PdfName("Tx"));        	
			// The field flags are copied from the first widget into the parent before they are
			// stripped from the widget below.
			padre.put(new PdfName("Ff"),field.get(new PdfName("Ff")));
			// A MaxLen entry is written only for a positive carMax.
			if (carMax > 0)
				padre.put(PdfName.MAXLEN,new PdfNumber(carMax));
		}
		UtilPDF.ajustaAccionesPadre(padre,con,jsKey);
		// The keystroke script is set on both the parent and the widget.
		UtilPDF.ajustaAccionesPadre(field,con,jsKey);
		// V, DV, T, Ff and FT are removed so the widget inherits them from the parent. A kid with
		// its own T would form a separate named field.
		field.remove(new PdfName("V"));
		field.remove(new PdfName("DV"));
		field.remove(new PdfName("T"));
		field.remove(new PdfName("Ff"));
		field.remove(new PdfName("FT"));
		field.setPlaceInPage(nPagina);
		padre.addKid(field);
	}
	public void dibujar(PDFContexto con) {
		con.cb.saveState();
		con.cb.restoreState();
	} 
}
