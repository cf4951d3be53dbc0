/*
 * Builds a push-button form field for a PDF page. The constructor stores the field properties and
 * sets default font settings: Arial, 10 points, black, centred (alin 2) and one line high. It then
 * resolves the font and computes the size. ajustarExtra replaces those font settings and repeats
 * both steps. predibujado takes its position from the context cursor, draws a normal and a pressed
 * appearance in the solid or bevelled style chosen by estilo, adds the MK, DA, BS and H entries,
 * and registers the field with the context. dibujar only pairs saveState with restoreState.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfAppearance;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfString;

import java.awt.Color;

public class PDFCBoton extends PDFElemento {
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
	String soloTexto; //Solo texto
	boolean negrita; //Propiedades de la fuente
	boolean cursiva;
	boolean subrayado;
	String fuenteNom;
	float fuenteTam;
	Color fuenteCol;
	int alin;
	int altoCampo; //Alto del campo
    int uniAlto; //0: alto en lineas de texto, otro valor: alto directo
    
    /**
     * Only 0 and 1 are handled; any other value leaves both appearances blank and adds no BS or H
     * entry.
     */
    int estilo=1; //0 solido, 1 biselado (por defecto)
    /**
     * Used as the stroke width, as the offset that moves text when the button is pressed, and as
     * the thickness of each bevel strip.
     */
    float ta_borde=1.0f; // ancho del borde
    
    public PDFCBoton(String nom, String de,String val,boolean sl,boolean ob,boolean oc,boolean pr,
			 String jse, String jsn, String jsc, String jsk ,Color cf,int an,String st) {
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
		soloTexto=st;
		
		negrita=false;
		cursiva=false;
		subrayado=false;
		fuenteNom="Arial";
		fuenteTam=10.0f;
		fuenteCol=Color.BLACK;
		alin=2;
		altoCampo=1;
		uniAlto=0;	
		
		// ajustaFuente must run first, because ajustarTam measures height and width with the
		// resolved fuente.
		ajustaFuente();
		ajustarTam();
		
	}
	/**
	 * The int size is widened into the float fuenteTam. Call this before predibujado, because alto
	 * and ancho are taken from the recomputed values at that point.
	 */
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
		// If a styled variant is found, its name replaces fuenteNom and the bold and italic flags
		// are cleared, since the style now lives in the name. Otherwise the plain base font is
		// used and the flags stay as given.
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
		// Example: if one line of this font measures 12 points and altoCampo is 2, alto is 24.
		// With a nonzero uniAlto, altoCampo is taken directly as points. The width allows one
		// character more than anchoCampo: with an 'M' 8 points wide and anchoCampo 10, ancho is
		// 88.
		if (uniAlto==0) alto=UtilPDF.alturaMaxFuente(fuente,fuenteTam)*altoCampo;
		else alto=altoCampo;
		bajo=0; //Espacio hacia abajo.
		ancho=(fuente.getWidthPoint('M',fuenteTam)*(anchoCampo+1));
	}

	/**
	 * Builds the default-appearance string in the form "/Name size Tf r g b rg". The font's
	 * PdfName comes from the standard field font table when its PostScript name is listed there;
	 * otherwise a PdfName is made from the PostScript name.
	 */
	private PdfString getRecursoFuenteDA(BaseFont bf, float size, java.awt.Color col){
		PdfName psn = (PdfName)PdfAppearance.stdFieldFontNames.get(bf.getPostscriptFontName());
		if (psn == null) {
			if (bf.isSubset() && bf.getFontType() == BaseFont.FONT_TYPE_TTUNI) { //ToDo: Faltan mas implementaciones. 
				psn = new PdfName(bf.getPostscriptFontName());
			}
			else
				psn = new PdfName(bf.getPostscriptFontName());
		}

		// Components are in the 0 to 1 range that the rg operator expects.
		float[] vals = col.getRGBColorComponents(null);
		String sr=new PdfNumber(vals[0]).toString();
		String sg=new PdfNumber(vals[1]).toString();
		String sb=new PdfNumber(vals[2]).toString();
		String ssize=new PdfNumber(size).toString();

		return new PdfString (psn.toString()+" "+ssize+" Tf "+sr+" "+sg+" "+sb+" rg");
	}	
	// Dibujar el texto centrado verticalmente
	public void dibujaAPBordeSolido(PdfAppearance ap, boolean pulsado   ) {

		    //ToDo averiguar como se calcula altoTexto
		    float altoTexto=UtilPDF.alturaMaxFuenteTexto(fuente,fuenteTam,soloTexto)/2;
		    
		    
			// The box is inset by half the line width so the whole stroke stays inside the ancho
			// by alto appearance. With ta_borde 1 it starts at 0.5,0.5 and spans ancho-1 by
			// alto-1. altoTexto is half the text height, so alto/2 - altoTexto puts the baseline
			// where the text sits vertically centred.
			ap.setLineWidth(ta_borde);
			ap.setColorFill(colorFondo);
			ap.rectangle(ta_borde/2,
					ta_borde/2,
					ancho-ta_borde,
					alto-ta_borde);
			
			ap.fillStroke();
			
			// The state is saved and restored so the pressed shift of ta_borde right and ta_borde
			// down applies only to the text.
			ap.saveState();
				if (pulsado) {
					ap.concatCTM(1,0,0,1,ta_borde,-ta_borde);
				}
				ap.setColorFill(fuenteCol);
	
				ap.beginText();
					ap.setFontAndSize(fuente,fuenteTam);
					// alin 2 centres the text, 3 aligns it right with a 2-point margin, and any
					// other value aligns it left at x=2.
					if (alin==2) {
						ap.showTextAligned(Element.ALIGN_CENTER,soloTexto,ancho / 2, alto / 2 - altoTexto,0);
					} else
						if (alin==3) {
							ap.showTextAligned(Element.ALIGN_RIGHT,soloTexto,ancho - 2, alto / 2  - altoTexto,0);
						}	
						else {
							ap.showTextAligned(Element.ALIGN_LEFT,soloTexto,2, alto / 2 - altoTexto,0);
						}			
				ap.endText();

			ap.restoreState();
	}	
	
	/**
	 * Fills and strokes the full box, then strokes an outline inset 2 points, and aligns the text
	 * the same way as the solid style, with no pressed shift.
	 */
	public void dibujaAPBordeBiselado_old(PdfAppearance ap   ) {

	    //ToDo averiguar como se calcula altoTexto
	    float altoTexto=UtilPDF.alturaMaxFuenteTexto(fuente,fuenteTam,soloTexto)/2;
	    
	    ap.setLineWidth(ta_borde);
		ap.setColorFill(colorFondo);
		ap.rectangle(0,0,ancho,alto);
		ap.fillStroke();
		ap.setColorStroke(Color.WHITE);
		//Percepción de linea, se ajustan los parametros
		ap.setLineCap(0);
		ap.setLineJoin(0);
		ap.setMiterLimit(2f);
		
		
		float margen=2.0f;
		ap.moveTo(margen,margen);
		ap.lineTo(ancho-margen,margen);
		ap.lineTo(ancho-margen,alto-margen);
		ap.setColorStroke(Color.PINK);
		ap.lineTo(margen,alto-margen);
		ap.closePath();
		
		ap.stroke();
		
		ap.setColorFill(fuenteCol);
		ap.beginText();
			ap.setFontAndSize(fuente,fuenteTam);
			if (alin==2) {
				ap.showTextAligned(Element.ALIGN_CENTER,soloTexto,ancho / 2, alto / 2 - altoTexto,0);
			} else
				if (alin==3) {
					ap.showTextAligned(Element.ALIGN_RIGHT,soloTexto,ancho - 2, alto / 2  - altoTexto,0);
				}	
				else {
					ap.showTextAligned(Element.ALIGN_LEFT,soloTexto,2, alto / 2 - altoTexto,0);
				}
		ap.endText();
}	
	/**
	 * Subtracts 0.251 from each RGB component and clamps at 0; for example (0.2, 0.5, 1.0) becomes
	 * (0, 0.249, 0.749). The result is opaque.
	 */
	public Color reduceBrilloAcrobat(Color col) {
		//Percepcion a ojo del factor de reducción al oscurecer colores en acrobat
		//contrastados con colores del mismo valor aplicado a campos de texto
	    float reduccion=0.251f;
	    
	    float[] rgb= col.getRGBColorComponents(null);
	    rgb[0]-=reduccion;
	    rgb[1]-=reduccion;
	    rgb[2]-=reduccion;
	    if (rgb[0]<0) rgb[0]=0;
	    if (rgb[1]<0) rgb[1]=0;
	    if (rgb[2]<0) rgb[2]=0;
			    
		return new Color(rgb[0],rgb[1],rgb[2]);
	}
	/**
	 * Fills the background, then fills two L-shaped strips between insets ta_borde and 2*ta_borde.
	 * The top-left strip is white when released and the bottom-right strip is darkened; pressed
	 * swaps them, so the button looks sunk. A black frame and centred text are drawn last.
	 */
	public void dibujaAPBordeBiselado(PdfAppearance ap,boolean pulsado   ) {

	    //ToDo averiguar como se calcula altoTexto
	    float altoTexto=UtilPDF.alturaMaxFuenteTexto(fuente,fuenteTam,soloTexto)/2;
	    
		ap.setColorFill(colorFondo);
		//Fondo general
		ap.rectangle(0,0,ancho,alto);
		ap.fillStroke();
		
		if (pulsado) ap.setColorFill(reduceBrilloAcrobat(colorFondo));
		else         ap.setGrayFill(1f);
		// Top-left strip: with ancho 100, alto 20 and ta_borde 1 the points are (1,1), (1,19),
		// (99,19), (98,18), (2,18), (2,2).
		ap.moveTo(ta_borde  ,ta_borde);
		ap.lineTo(ta_borde  ,alto-ta_borde);
		ap.lineTo(ancho-ta_borde  ,alto-ta_borde);
		ap.lineTo(ancho-2*ta_borde,alto-2*ta_borde);
		ap.lineTo(2*ta_borde,alto-2*ta_borde);
		ap.lineTo(2*ta_borde,2*ta_borde);
		ap.fill();
		
		if (!pulsado) ap.setColorFill(reduceBrilloAcrobat(colorFondo));
		else          ap.setGrayFill(1f);
		// Bottom-right strip with the same numbers: (99,19), (99,1), (1,1), (2,2), (98,2),
		// (98,18).
		ap.moveTo(ancho-ta_borde,alto-ta_borde);
		ap.lineTo(ancho-ta_borde  ,ta_borde);
		ap.lineTo(ta_borde  ,ta_borde);
		ap.lineTo(2*ta_borde,2*ta_borde);
		ap.lineTo(ancho-2*ta_borde,2*ta_borde);
		ap.lineTo(ancho-2*ta_borde,alto-2*ta_borde);
		ap.fill();				
		
		ap.setGrayStroke(0f);
		ap.setLineWidth(ta_borde);
		ap.rectangle(ta_borde/2,ta_borde/2,ancho-ta_borde,alto-ta_borde);
		ap.closePathStroke();
		
		
		ap.saveState();
			if (pulsado) {
				ap.concatCTM(1,0,0,1,ta_borde,-ta_borde);
			}
			ap.setColorFill(fuenteCol);
			ap.beginText();
				ap.setFontAndSize(fuente,fuenteTam);
				// The text is always centred here, whatever alin holds.
				ap.showTextAligned(Element.ALIGN_CENTER,soloTexto,ancho / 2, alto / 2 - altoTexto,0);
			ap.endText();
		ap.restoreState();
}	
	@Override
	public void predibujado(PDFContexto con) {
		PdfFormField field=null;
		nPagina=con.nPaginas;
	    x=con.getCursorX();
	    y=con.getCursorY();
	    // The cursor moves before the duplicate check, so a repeated name still takes up space but
	    // gets no field.
	    con.incCursorElemento(ancho);
		//Comprobar duplicidad de campos
		field=con.obCampo(nombre);
		if (field!=null) {
			UtilPDF.log("Campo de boton " +nombre + " duplicado.");
			return;
		}				
		field = PdfFormField.createPushButton(con.writer);
		// Both appearances use ancho before any clipping. In the solid style the pressed
		// appearance is drawn with pulsado false, so it matches the normal one.
		PdfAppearance normal = con.cb.createAppearance(ancho,alto);
		if (estilo==0) {
			dibujaAPBordeSolido(normal, false);
		}else 
			if (estilo==1)
				dibujaAPBordeBiselado(normal,false);

		PdfAppearance down = con.cb.createAppearance(ancho,alto);
		if (estilo==0)
		  dibujaAPBordeSolido(down,false );
		else 
		 if (estilo==1)
		   dibujaAPBordeBiselado(down,true);			
		
	    field.setFieldName(nombre);
		field.put(PdfName.TU,new PdfString(descripcion));
		
		// The width is clipped to the space left on the line only after the appearances are drawn,
		// so the widget rectangle can be narrower than they are.
		if (ancho>con.anchoRestante(ancho)) {
			ancho=con.anchoRestante(ancho);
		}
		// HIGHLIGHT_PUSH makes the viewer show the down appearance while the button is held.
		field.setWidget(new Rectangle(x,y,x+ancho, y+alto), PdfAnnotation.HIGHLIGHT_PUSH);
		field.setAppearance(PdfAnnotation.APPEARANCE_NORMAL,normal);
		field.setAppearance(PdfAnnotation.APPEARANCE_DOWN,down);
		field.setPlaceInPage(nPagina);
		
		// MK holds the caption (CA), the background as RGB (BG) and a black border colour (BC).
		PdfDictionary temp = new PdfDictionary();
		temp.put(PdfName.CA, new PdfString(soloTexto));
		
		PdfArray a1 = new PdfArray();
		float[] va1= colorFondo.getRGBColorComponents(null);
		a1.add(va1);
		temp.put(PdfName.BG, a1);
		
		PdfArray a2 = new PdfArray();
		float[] va2={0,0,0};
		a2.add(va2);
		temp.put(PdfName.BC, a2);
		field.put(PdfName.MK,temp);
		
		field.put(PdfName.DA,this.getRecursoFuenteDA(fuente,fuenteTam,fuenteCol));
		// Solid style writes border style S with highlight mode I. Bevel writes style B with
		// highlight mode P.
		if (this.estilo==0) {
			PdfDictionary bs_temp = new PdfDictionary();
			bs_temp.put(PdfName.W, new PdfNumber(this.ta_borde));
			bs_temp.put(PdfName.S, PdfName.S);
			field.put(PdfName.BS,bs_temp);
			field.put(PdfName.H, PdfName.I); //Pulsado como inverterse
		} else if (this.estilo==1) {
			PdfDictionary bs_temp = new PdfDictionary();
			bs_temp.put(PdfName.W, new PdfNumber(this.ta_borde));
			bs_temp.put(PdfName.S, PdfName.B);
			field.put(PdfName.BS,bs_temp);
			field.put(PdfName.H, PdfName.P); //Pulsado como biselado.
		}
		
		
	    
		UtilPDF.ajustaIndicadores( field,soloLectura,obligado,oculto,print );
		UtilPDF.ajustaAcciones(field,con,jsExit,jsEnter,jsClick);
		UtilPDF.ajustaAccionesPadre(field,con,jsKey);
		// Registering under nombre lets obCampo detect later fields with the same name.
		con.insCampo(field,nombre);
	}
	
	@Override
	public void dibujar(PDFContexto con) {
		con.cb.saveState();
		
		con.cb.restoreState();
		
	}

}
