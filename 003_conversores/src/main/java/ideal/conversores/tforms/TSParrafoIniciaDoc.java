/*
 * Paragraph variant that carries document header and footer data (a logo path, a file number and a
 * document name) instead of body content. PDF output is empty and HTML only adds the placeholder
 * child, so it only affects RTF, where it writes first-page, left and right header groups and the
 * matching footer groups. Debug output lists its three fields, then the inherited paragraph data.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformsrtf.UtilImagen;
import ideal.conversores.tformsrtf.UtilRTF;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TSParrafoIniciaDoc extends TSParrafo {

	String	cabeceralogo; 		// ruta del logo del documento.
	String	cabeceraexp; 		// Número de expediente.
	String	cabeceranomdoc;		// Se trata del nombre del documento.
	
	/**
	 *Constructor.
	 */
	public TSParrafoIniciaDoc(String cl,String ce,String cn) {
		super();
		cabeceralogo=cl;
		cabeceraexp=ce;
		cabeceranomdoc=cn;
	}
	/** Implementación vacía.
	 * Devuelve una excepción
	 */
	public void dibujaEnPDF(PDFDocumento doc) throws Exception{
	}
	
	/** Dibuja el párrafo en HTML
	 * Devuelve una excepción
	 */
	public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception{
		// Only keeps elementos non-empty; nothing is written to the HTML stream.
		if(this.elementos.size()==0){this.elementos.add(new TSTexto());}					
	}
	
	/** Dibuja el párrafo en RTF
	 * Devuelve una excepcion
	 */
	public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception{
		if(this.elementos.size()==0){this.elementos.add(new TSTexto());}					
		// The first-page header holds the logo, right-aligned; obtenImagen receives the path, an
		// empty byte array and the size values 19.0 and 3.0.
		UtilRTF.put_Stream(baos,"{\\headerf \\qr\\plain\\f0\\fs16 ");
			UtilImagen.obtenImagen(baos,cabeceralogo,new byte[0],19.0,3.0);
		UtilRTF.put_Stream(baos,"}");
		// cabeceraexp and cabeceranomdoc must be non-null, since equals is called on them; an
		// empty string still writes empty left and right groups.
		if(!cabeceraexp.equals("")){
				UtilRTF.put_Stream(baos,"{\\headerl \\qr\\plain\\f0\\fs16\\b N\u00ba de expediente:"+this.cabeceraexp+"}");
				UtilRTF.put_Stream(baos,"{\\headerr \\qr\\plain\\f0\\fs16\\b N\u00ba de expediente:"+this.cabeceraexp+"}");
		} else {
				UtilRTF.put_Stream(baos,"{\\headerl }");
				UtilRTF.put_Stream(baos,"{\\headerr }");
		}
		if (!cabeceranomdoc.equals("")){
		// The same fixed paragraph formatting is repeated for the first-page, left and right
		// footers, differing only in the destination word.
		UtilRTF.put_Stream(baos,"{\\footerf \\pard\\plain \\s16\\qr \\li0\\ri0\\widctlpar\\tqc\\tx4252\\tqr\\tx8504\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0\\pararsid11555645 \\fs16\\lang3082\\langfe3082\\cgrid\\langnp3082\\langfenp3082 {\\insrsid11555645 "+this.cabeceranomdoc+"\\par }}");
		UtilRTF.put_Stream(baos,"{\\footerl \\pard\\plain \\s16\\qr \\li0\\ri0\\widctlpar\\tqc\\tx4252\\tqr\\tx8504\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0\\pararsid11555645 \\fs16\\lang3082\\langfe3082\\cgrid\\langnp3082\\langfenp3082 {\\insrsid11555645 "+this.cabeceranomdoc+"\\par }}");
		    UtilRTF.put_Stream(baos,"{\\footerr \\pard\\plain \\s16\\qr \\li0\\ri0\\widctlpar\\tqc\\tx4252\\tqr\\tx8504\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0\\pararsid11555645 \\fs16\\lang3082\\langfe3082\\cgrid\\langnp3082\\langfenp3082 {\\insrsid11555645 "+this.cabeceranomdoc+"\\par }}");			
		} else {
			UtilRTF.put_Stream(baos,"{\\footerf }");
			UtilRTF.put_Stream(baos,"{\\footerl }");
			UtilRTF.put_Stream(baos,"{\\footerr }");
		}				
	}
	
	
	/** Dibuja el párrafo en DEBUG
	*/
	public void dibujaEnDebug(List s){		
		
		s.add("TSPARRAFOINICIADOC");
		s.add("cabeceralogo: "+ TSUtil.obTexto(cabeceralogo));
		s.add("cabeceraexp: "+ TSUtil.obTexto(cabeceraexp));
		s.add("cabeceranomdoc: "+ TSUtil.obTexto(cabeceranomdoc));
		s.add("DATOS PADRE...");
		// The parent's formatting fields and children follow this class's own lines.
		super.dibujaEnDebug(s);		
	}
}
