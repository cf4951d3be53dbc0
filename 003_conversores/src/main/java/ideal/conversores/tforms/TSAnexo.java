/*
 * Element holding a text meant to go at the end of the document. Only dibujaEnDebug outputs
 * anything: a TSANEXO label and the text passed through TSUtil.obTexto. The PDF, HTML and RTF
 * methods write nothing.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFDocumento;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Descripcion    Este tipo de dato almacena la informacion de un elemento work,
 *                para posteriormente poder ser dibujado en el PDF.
 *                Un elemento work es un texto que será considerado como un
 *                anexo al documento y se dibujara al final del mismo.
 *
 */

public class TSAnexo extends TSElemento{

	/**
	 * Texto anexado al documento.
	 */
	String texto;

	public TSAnexo(){
		defecto();
	}

	public void defecto(){
		texto = "";
	}

	public void dibujaEnPDF(PDFDocumento doc) throws Exception{
	}

	public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception{
	}

	public void dibujaEnDebug(List s){
		s.add("TSANEXO");
		s.add("texto: "+TSUtil.obTexto(texto));
	}

	public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception{
	}

}
