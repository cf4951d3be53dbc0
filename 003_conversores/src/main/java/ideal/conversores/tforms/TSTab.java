/*
 * Tab element that writes a format-specific horizontal gap into whichever paragraph is currently
 * being rendered.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFTab;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TSTab extends TSElemento {

		/** 
		 * Inicializa la clase a estado inicial.
		 *
		 */
		public void defecto(){}
		/** Dibuja el tabulador en PDF
		 * Devuelve una excepción
		 */
		public void dibujaEnPDF(PDFDocumento doc) throws Exception{
				// Appends to the last paragraph the document holds, so the enclosing TSParrafo
				// must have inserted its paragraph first.
				doc.getUltParrafo().insElemento(new PDFTab(2));
		}

		/** Dibuja el tabulador en HTML
		 * Devuelve una excepcion
		 */
		public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception{
		// HTML has no tab, so ten non-breaking spaces are written instead.
		UtilHTML.put_Stream(baos,"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}
		
		/** Dibuja el tabulador en DEBUG
		*/
		public void dibujaEnDebug(List s){
				s.add("TSTAB");
		}
		/** Dibuja el tabulador en RTF
		 * Devuelve una excepción
		 */
		public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception{
		// Writes the RTF \tab control word through UtilHTML's stream helper.
		UtilHTML.put_Stream(baos,"\\tab");
		}

	}
