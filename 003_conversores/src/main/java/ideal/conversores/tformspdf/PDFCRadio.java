/*
 * Builds one option of a radio button group. Options that share a name share one parent field
 * stored in the context. The first option creates that parent with the group value and default
 * value. Each option adds a kid widget with hand-drawn off and on circles under its own export
 * value. The widget is a square whose side is the maximum font height at 10 points.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfAppearance;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;

import java.awt.Color;

/*******************************************************
 * Clase PDFCRadio
 * Definicion: Es una clase derivada de la clase PDFElemento
 * que modela la entidad radiobutton
 **********************************************************/

public class PDFCRadio extends PDFElemento {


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
	String valorOpcion;

	public PDFCRadio(String nom, String de, String val, boolean sl, boolean ob, boolean oc, boolean pr,
			String jse, String jsn, String jsc, String jsk,
			Color cf, String valOp) { 
		super(false);  
		err = "";
		fuente = Fuentes.obFuenteCampos();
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
		valorOpcion = valOp; 
		ajustarTam(); 
	}
	/**
	 * The button is square: the side equals the field font's maximum height at 10 points.
	 */
	public void ajustarTam() {
		alto = UtilPDF.alturaMaxFuente(fuente,10.0f);
		bajo = 0;
		ancho = alto;
	}
	public void predibujado(PDFContexto con){
		PdfFormField radio;
		PdfFormField radioHijo;
		PdfAppearance tpOff;
		PdfAppearance tpOn;

		nPagina = con.nPaginas;
		x = con.getCursorX();
		y = con.getCursorY();
		con.incCursorElemento(ancho);

		radio = con.obCampo(nombre);
		radioHijo = null;
		tpOn = null;
		tpOff = null;

		// Only the first option of a name creates the group, so the value and default value come
		// from that option's valor.
		if (radio == null){
			radio = PdfFormField.createRadioButton(con.writer, true);        	
			radio.setFieldName(nombre);
			radio.put(PdfName.TU, new PdfString(descripcion)); 
			radio.setValueAsName(valor);
			radio.setDefaultValueAsName(valor);
			con.insCampo(radio,nombre);
		} 
		// The off look is a background-filled circle inset by 1 point. The on look adds a black
		// dot of one third that radius. For example, ancho 12 gives a radius of 5 and a dot radius
		// of about 1.67.
		tpOff = con.cb.createAppearance(ancho, alto);
		tpOn = con.cb.createAppearance(ancho, alto);
		tpOff.setColorFill(colorFondo);
		tpOff.circle(ancho/2, alto/2, (ancho/2)-1);
		tpOff.fillStroke();
		tpOn.setColorFill(colorFondo);
		tpOn.circle(ancho/2, alto/2, (ancho/2)-1);
		tpOn.fillStroke();
		tpOn.setColorFill(Color.BLACK);
		tpOn.circle(ancho/2, alto/2, ((ancho/2)-1)/3);
		tpOn.fillStroke();
		radioHijo = PdfFormField.createEmpty(con.writer);        
		// The appearances were already sized with the unclamped width; only the widget rectangle
		// shrinks.
		if (ancho > con.anchoRestante(ancho))
			ancho = con.anchoRestante(ancho);
		radioHijo.setWidget(new Rectangle(x, y, x+ancho, y+alto),PdfAnnotation.HIGHLIGHT_INVERT);
		// The widget starts switched on only when the group value equals this option's value. The
		// on appearance is keyed by valorOpcion, so the two must match to show the dot.
		if (valor.equals(valorOpcion))
			radioHijo.setAppearanceState(valor);
		else
			radioHijo.setAppearanceState("Off");
		radioHijo.setAppearance(PdfAnnotation.APPEARANCE_NORMAL,"Off",tpOff);
		radioHijo.setAppearance(PdfAnnotation.APPEARANCE_NORMAL,valorOpcion,tpOn);
		radioHijo.setPlaceInPage(nPagina);
		UtilPDF.ajustaIndicadores(radioHijo,soloLectura,obligado,oculto,print);
		// Flags go on both the widget and the group. Enter, exit and click actions go on the
		// widget, and the keystroke script goes on the group.
		UtilPDF.ajustaIndicadores(radio,soloLectura,obligado,oculto,print);
		UtilPDF.ajustaAcciones(radioHijo,con,jsExit,jsEnter,jsClick);
		UtilPDF.ajustaAccionesPadre(radio,con,jsKey);
		radio.addKid(radioHijo);
	}
	public void dibujar(PDFContexto con) {
		con.cb.saveState();
		con.cb.restoreState();
	} 
}
