/*
 * Models one table cell: background colour, width, spans, vertical alignment, per-side border
 * widths and a TSAreaDoc holding its content. The owning table calls dibujaEnHTML or dibujaEnRTF
 * for each cell. Both first run colorFondoTexto so that each text element in the cell carries the
 * cell background. They then write the cell wrapper around the content that areaDoc renders. PDF
 * output writes nothing at this level.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformsrtf.UtilRTF;
import ideal.conversores.tformsrtf.UtilTabla;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })

public class TSCelda {

	Color fcol;
	int ancho;

	double alto;
	int colspan;
	int rowspan;
	String valign;
	boolean visible;
	
	int anchoBordeDer;
	int anchoBordeIzq;
	int anchoBordeSup;
	int anchoBordeInf;
	TSAreaDoc areaDoc= new TSAreaDoc();
	

/**
 * Inicializa el TSCelda.
 * <p>
 */
 public TSCelda() {
	
	defecto();
	
}



public void defecto(){
	
	fcol=Color.WHITE;
	ancho=1;
	alto=0;
	colspan=1;
	rowspan=1;
	valign="top";
	visible=true;
	
	anchoBordeDer=1;
	anchoBordeIzq=1;
	anchoBordeSup=1;
	anchoBordeInf=1;
	
	
}
/**
 * Copia el estado de esta celda en otra TSCelda.
 * <p>
 * @param copiara   TSCelda en la que se copiaran los elementos
 */
 public void replicarEstadoEn (TSCelda copiara){

	// Copies layout only; areaDoc is not copied, so the target keeps its own content.
	copiara.fcol=fcol;
	copiara.ancho=ancho;
	
	copiara.alto=alto;
	copiara.colspan=colspan;
	copiara.rowspan=rowspan;
	copiara.valign=valign;
	copiara.visible=visible;
	
	copiara.anchoBordeDer=anchoBordeDer;
	copiara.anchoBordeIzq=anchoBordeIzq;
	copiara.anchoBordeSup=anchoBordeSup;
	copiara.anchoBordeInf=anchoBordeInf;
}
 
 
/**
 * Las celdas no dibujan nada en PDF.
 * <p>
 * @param doc     	documento PDF
 * @exception Exception
 */
 public void dibujaEnPDF(PDFDocumento doc)
 throws Exception {
	
 }  
/**
 * Por cada celda imprime en la clase ByteArrayOutputStream el tipo de dibujo en HTML correspondiente.
 * <p>
 * @param baos     	stream de datos
 * @param border    borde
 * @param colorborde color del borde
 * @exception Exception
 */
 public void dibujaEnHTML(ByteArrayOutputStream baos,int border, Color colorborde)
 throws Exception {
	
	new TSParrafo();

	colorFondoTexto();
	
	UtilHTML.put_Stream (baos,"<TD ");
	
	UtilHTML.put_Stream (baos," valign='"+valign+"' ");

	// Spans of 1 are the HTML default and are left out.
	if (colspan>1)
	  UtilHTML.put_Stream (baos,"colspan='"+colspan+"' ");
	if (rowspan>1)  
	  UtilHTML.put_Stream (baos,"rowspan='"+rowspan+"' ");
	// The overall border is given in points and each side in pixels; width is a percentage of the
	// table, so ancho 25 gives width='25%'.
	UtilHTML.put_Stream (baos,"  style='border-width:"+border+"pt; border-left-width:"+anchoBordeIzq+"px;"+
							  "border-top-width:"+anchoBordeSup+"px;border-right-width:"+anchoBordeDer+
							  "px;border-bottom-width:"+anchoBordeInf+
							  "px;   border-style:solid; border-color:"+UtilHTML.convColoraHex(colorborde)+
							  "' bgcolor='"+UtilHTML.convColoraHex(fcol)
							  +"' width='"+ancho+"%' >");
	if (areaDoc.parrafos.size()>0)
		areaDoc.dibujaEnHTML(baos);
	
	UtilHTML.put_Stream (baos,"</TD>");
		
 }  
 /**
  * Por cada celda escribe en el stream el dibujo en RTF correspondiente.
  * <p>
  * @param baos     		stream de datos.
  * @param borde    		borde .
  * @param colorborde   color del borde.
  * @exception Exception
  */
public void dibujaEnRTF(ByteArrayOutputStream baos,int borde,Color colorborde)
throws Exception {

	colorFondoTexto();
	// \itap takes the current nesting depth from UtilTabla, and the closing word must match it:
	// \nestcell inside nested tables, \cell at the top level.
	UtilRTF.put_Stream(baos,"{\\intbl"+"\\itap"+	UtilTabla.getNivelAnidado()	);
	
	areaDoc.dibujaEnRTF(baos);
	
	if( UtilTabla.getNivelAnidado()>1)//Tablas Anidadas
		UtilRTF.put_Stream(baos,"\\nestcell}");
	else
		UtilRTF.put_Stream(baos,"\\cell}");
	
}

/**
 * Añade a la lista los atributos de TSCelda para depuración.
 * <p>
 */
 public void dibujaEnDebug(List s){

	s.add("TSCELDA");
	s.add("fcol: "+TSUtil.obTexto(fcol));
	s.add("ancho: "+TSUtil.obTexto(ancho));

}



// Hidden cells never match, whatever their rowspan.
public boolean tieneRowSpan(int rs){
	
	if (visible && rowspan==rs)
		return true;
	else
		return false;
}



// Changes only TSTexto elements lying directly in this cell's paragraphs; text inside a nested
// table keeps its colour until that table's cells run this too.
public void colorFondoTexto()
		
{
		int    nparrafos=0;
		int     nelementos=0;
		nparrafos=(areaDoc.parrafos.size());
		
		for (int i=0; i<nparrafos;i++){
			nelementos=(((TSParrafo)areaDoc.parrafos.get(i)).elementos).size();	
			for (int j=0; j<nelementos;j++){
				TSElemento elemento=(TSElemento)((TSParrafo)areaDoc.parrafos.get(i)).elementos.get(j);
				
				if(elemento instanceof TSTexto)
						((TSTexto)((TSParrafo)areaDoc.parrafos.get(i)).elementos.get(j)).fcol=fcol;
			}
		}
		
}

}
