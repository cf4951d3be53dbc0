/*
 * Builds a PDF checkbox form field in the fixed field font, as a square one 10-point text line
 * high. predibujado places it at the context cursor and draws two appearances: "Off", a filled
 * box, and valorOpcion, the same box crossed by both diagonals. It sets the initial state by
 * comparing valor with valorOpcion, then applies flags and actions and registers the field.
 * dibujar only pairs saveState with restoreState.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfAppearance;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;

import java.awt.Color;

public class PDFCCheck extends PDFElemento {
	//propiedades del control
	String nombre; //Nombre del campo.
	String descripcion; //Descripción del campo.
	String valor; //Valor inicial del campo.
	boolean soloLectura;   
	boolean obligado; //Obligatoriedad del campo
	boolean oculto;
	boolean print;
	String jsExit; //javascript. Abandonar un campo
	String jsEnter; // javascript. Entrar a un campo
	String jsClick; // javascript. Pulsar en el.
	String jsKey; // javascript. Pulsar tecla en un campo
	Color colorFondo; //Color de fondo
	/**
	 * Serves as both the checked value and the name of the "on" appearance state.
	 */
	String valorOpcion; //Valor que devuelve el campo marcado
	
	public PDFCCheck(String nom, String de,String val,boolean sl,boolean ob,boolean oc,boolean pr,
			 String jse, String jsn, String jsc, String jsk ,Color cf, String valOp) {
		super(false);
		err="";
		fuente=Fuentes.obFuenteCampos();
		
		nombre=nom;
		descripcion=de;
		valor=val;
		soloLectura=sl;
		obligado=ob;
		oculto=oc;
		print=pr;
		jsExit =jse;
		jsEnter=jsn;
		jsClick=jsc;
		jsKey  =jsk;
		colorFondo=cf;
		valorOpcion=valOp;
		
		ajustarTam();
		
	}
	@Override
	public void ajustarTam() {
		// The size is fixed at 10 points whatever font settings the other controls use, and ancho
		// equals alto so the box is square.
		alto=UtilPDF.alturaMaxFuente(fuente,10);
		bajo=0; //Espacio hacia abajo.
		ancho=alto;
	}
	@Override
	public void predibujado(PDFContexto con) {
		PdfFormField field=null;
		nPagina=con.nPaginas;
	    x=con.getCursorX();
	    y=con.getCursorY();
	    // The cursor moves before the duplicate check, so a repeated name still uses space but
	    // creates no field.
	    con.incCursorElemento(ancho);		
		//Comprobar duplicidad de campos
		field=con.obCampo(nombre);
		if (field!=null) {
			UtilPDF.log("Campo de check " +nombre + " duplicado.");
			return;	
		}		
		field = PdfFormField.createCheckBox (con.writer);
		PdfAppearance tpOff = con.cb.createAppearance (ancho, alto);
		PdfAppearance tpOn  = con.cb.createAppearance (ancho, alto);
		
		tpOff.setColorFill(colorFondo);
		// A 1-point inset on each side keeps the stroke inside the appearance box.
		tpOff.rectangle(1,1,ancho-2,alto-2);
		tpOff.fillStroke();
		
		tpOn.setColorFill(colorFondo);
		tpOn.rectangle(1,1,ancho-2,alto-2);
		tpOn.fillStroke();
		
		// The two diagonals form the cross that marks the checked state.
		tpOn.moveTo(1,1);
		tpOn.lineTo(ancho-1,alto-1);

		tpOn.moveTo(1,alto-1);
		tpOn.lineTo(ancho-1,1);
		tpOn.stroke();
		
		// The clip happens after the appearances are drawn at full width.
		if (ancho>con.anchoRestante(ancho)) {
			ancho=con.anchoRestante(ancho);
		}
		field.setWidget(new Rectangle(x,y,x+ancho, y+alto), PdfAnnotation.HIGHLIGHT_INVERT);
	    field.setFieldName (nombre);
		field.put(PdfName.TU,new PdfString(descripcion));
	    // A match sets value, default value and appearance state to valorOpcion; anything else
	    // sets all three to "Off". valor must not be null here.
	    if (valor.equals(valorOpcion)) {
	    	field.setValueAsName (valorOpcion);
	    	field.setDefaultValueAsName(valorOpcion);
	    	field.setAppearanceState (valorOpcion);
	    }
	    else {
	    	field.setValueAsName ("Off");
	    	field.setDefaultValueAsName("Off");
	    	field.setAppearanceState ("Off");
	    }
		field.setAppearance (PdfAnnotation.APPEARANCE_NORMAL,"Off",tpOff);
		field.setAppearance (PdfAnnotation.APPEARANCE_NORMAL,valorOpcion,tpOn);
		field.setPlaceInPage(nPagina);
	    
		UtilPDF.ajustaIndicadores( field,soloLectura,obligado,oculto,print);
		UtilPDF.ajustaAcciones(field,con,jsExit,jsEnter,jsClick);
		UtilPDF.ajustaAccionesPadre(field,con,jsKey);
		con.insCampo(field,nombre);
	}
	@Override
	public void dibujar(PDFContexto con) {
		con.cb.saveState();
		
		con.cb.restoreState();
		
	}

}
