/*
 * Builds a PDF combo-box field with iText's TextField helper. Font resolution and sizing follow
 * the same steps as the push button, but the default alignment is left (alin 1), and ancho is 0
 * when anchoCampo is not positive. predibujado takes the cursor position, skips duplicate names
 * and clips the width. It then sets colours, font, alignment, choices and the initial selection,
 * builds the field, and applies flags, actions, tooltip and page before registering it. Any
 * failure while building the field is logged and raised as TExcepciones.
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

public class PDFCCombo extends PDFElemento {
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
		int anchoCampo; //Ancho del campo (en caracteres)
		PDFOpcionesI opciones;
		boolean negrita; //Propiedades de la fuente
		boolean cursiva;
		boolean subrayado;
		String fuenteNom;
		float fuenteTam;
		Color fuenteCol;
		int alin;
		int altoCampo; //Alto del campo
	    int uniAlto; //0: alto en lineas de texto, otro valor: alto directo
		
		public PDFCCombo(String nom, String de,String val,boolean sl,boolean ob,boolean oc,boolean pr,
				 String jse, String jsn, String jsc, String jsk ,Color cf,int an,PDFOpcionesI ops) {
			super(false);
			err="";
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
			anchoCampo=an;
			opciones=ops;
			
			negrita=false;
			cursiva=false;
			subrayado=false;
			fuenteNom="Arial";
			fuenteTam=10.0f;
			fuenteCol=Color.BLACK;
			// Value 1 falls into the left-alignment branch of predibujado.
			alin=1;
			altoCampo=1;
			uniAlto=0;	
			ajustaFuente();
			ajustarTam();
			
		}
		public void ajustarExtra(
				boolean n,
				boolean c,
				boolean s,
				String fn,
				int ft,
				Color co,
				int al,
				int alto,
				int ualto ){
			    negrita=n;
			    cursiva=c;
			    subrayado=s;
			    fuenteNom=fn;
			    fuenteTam=ft;
			    fuenteCol=co;
			    alin=al;
			    altoCampo=alto;
		        uniAlto=ualto;	
		        ajustaFuente();
		        ajustarTam();
		}			
		public void ajustaFuente() {
			fuente=Fuentes.obFuenteBaseEstilo (fuenteNom, negrita,cursiva);
			if (fuente ==null) fuente=Fuentes.obFuenteBase(fuenteNom);
			else {
				fuenteNom=Fuentes.nomFuenteEstilo(fuenteNom,negrita,cursiva);
				negrita=false;
				cursiva=false;
			}		
		}
		@Override
		public void ajustarTam() {
			if (uniAlto==0) alto=UtilPDF.alturaMaxFuente(fuente,fuenteTam)*altoCampo;
			else alto=altoCampo;
			bajo=0; //Espacio hacia abajo.
			// Example: anchoCampo 10 gives 11 'M' widths, while 0 or a negative value gives a
			// width of 0.
			if (anchoCampo>0)
				ancho=(fuente.getWidthPoint('M',fuenteTam)*(anchoCampo+1));
			else  ancho=0;
		}
		@Override
		public void predibujado(PDFContexto con) throws TExcepciones {
			TextField tf = null;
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
				UtilPDF.log("Campo de combo " +nombre + " duplicado.");
				return;
			}					
			
			// The width is clipped here, before the TextField is built, so the widget uses the
			// clipped width.
			if (ancho>con.anchoRestante(ancho)) {
				ancho=con.anchoRestante(ancho);
			}
			
			tf = new TextField(con.writer, new Rectangle(x,y,x+ancho, y+alto), nombre);
			tf.setBackgroundColor(colorFondo);
			// Setting the border colour to the background colour with width 0 leaves no visible
			// border.
			tf.setBorderColor(colorFondo);
			tf.setBorderWidth(0);
			tf.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
			tf.setFontSize(fuenteTam);
			tf.setFont(fuente);
			// The text is left empty; what is shown comes from the selected choice.
			tf.setText("");
			tf.setTextColor(fuenteCol);
			
		    if (alin==2)
		    	tf.setAlignment(Element.ALIGN_CENTER);
			else				
			    if (alin==3)
			    	tf.setAlignment(Element.ALIGN_RIGHT);
				else
				    tf.setAlignment(Element.ALIGN_LEFT);
			
			// Display values and export values come from opciones, and the initial selection is
			// the index that opciones returns for valor.
			tf.setChoices(opciones.getValores ());
			tf.setChoiceExports(opciones.getExport ());
			tf.setChoiceSelection(opciones.getIndiceValor (valor));
			
			// Any exception is logged and rethrown with the field name, and nothing is registered
			// for this field.
			try {
				field = tf.getComboField();
			} catch(Exception e ) {
				UtilPDF.log("Error: dibujando campo "+nombre);
				throw new TExcepciones("PDFCCombo.predibujado","Error: dibujando campo "+nombre);
			}
			
			UtilPDF.ajustaIndicadores( field,soloLectura,obligado,oculto,print);
			UtilPDF.ajustaAcciones(field,con,jsExit,jsEnter,jsClick);
			UtilPDF.ajustaAccionesPadre(field,con,jsKey);
			
			field.put(PdfName.TU,new PdfString(descripcion));
			field.setPlaceInPage(nPagina);
		    
			// Registering under nombre lets obCampo catch later duplicates.
			con.insCampo(field,nombre);
		}
		
		
		@Override
		public void dibujar (PDFContexto con) {
			con.cb.saveState();
			con.cb.restoreState();
		}

}
