package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFOpcionesLista;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class TSUtil {

	static final int colorSERPA[][] = {{0,0,0},{0,0,255},{0,255,255},{0,255,0},{255,0,255},{255,0,0},{255,255,0},{255,255,255},{0,0,128},{0,128,128},{0,128,0},{128,0,128},{128,0,0},{128,128,0},{128,128,128},{192,192,192}};
	
	static DecimalFormatSymbols dfs = null;
	static DecimalFormat df = null;
	
	static {
		dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df = new DecimalFormat("##############0.##########", dfs);	
	}	
	
	public static String obTexto(String s) {
		return s;
	}

	public static String obTexto(int i) {
		return Integer.toString(i);
	}

	public static String obTexto(boolean b) {
		if (b) return "true";
		else return "false";
	}

	public static String obTexto(double d) {
		return Double.toString(d);
	}

	public static String obTexto(Color c) {
		return c.toString();
	}
	
	
	//Sustituye caracteres especiales por entidades XML
	public static String cadenaXML(String c) {	
		StringBuffer sb = new StringBuffer();
		char ch = ' ';
		for (int i=0; i<c.length(); i++) {
			ch = c.charAt(i);
			if (ch == '&')
				sb.append("&amp;"); 
			else if (ch == '<')
				sb.append("&lt;"); //<
			else if (ch == '>')
				sb.append("&gt;"); //>
			else if (ch == '\'')
				sb.append("&apos;"); //'
			else if (ch == '"')
				sb.append("&quot;"); //"
			else	
				sb.append(ch);
		}
		return sb.toString();
	}

	//Convierte en entero int "entero" entre los límites "inf" y "sup", en caso de que no se pueda convertir o no esté entre los límites, lanza una excepciónn con el texto "error".
	public static int validaEnteroInt(String entero, int inf, int sup, String error) throws Exception {
		int ret = 0;
		try {
			ret = Integer.parseInt(entero);
			if (ret < inf || ret > sup) 
				throw new Exception("");
			return ret;
		} catch (Exception e) { 
			throw new Exception(error);
		}
	}

	//Convierte en real y española la cadena s, entre los límites "ini" y "fin", en caso de que no se pueda convertir o no esté entre los límites, lanza una excepcionn con el texto "error".
	public static double validaRealSerpaInt(String s, double ini, double fin, String error) throws Exception {

		double r = 0.0;
		try {
			r = df.parse(s,new ParsePosition(0)).doubleValue();
			if (r < ini || r > fin) 
				throw new Exception("");
			return r;
		} catch (Exception e) { 
			throw new Exception(error);
		}
	}

	//Convierte en real y española la cadena s, en caso de que no se pueda convertir lanza una excepcion con el texto "error".
	public static double validaRealSerpa(String s, String error) throws Exception {

		double r = 0.0;
		try {
			r = df.parse(s,new ParsePosition(0)).doubleValue();
			return r;
		} catch (Exception e) { 
			throw new Exception(error);
		}
	}

	//Obtiene el color de la paleta SERPA de índice "ind" (1..16); negro si está fuera de rango.
	public static Color colorIndiceSerpa(int ind) {
		Color ret = Color.BLACK;
		if (ind >= 1 && ind <= 16) {
			ret = new Color(colorSERPA[ind-1][0],colorSERPA[ind-1][1],colorSERPA[ind-1][2]);
		}
		return ret;
	}
	
	//Convierte un color hexadecimal de 6 dígitos (#RRGGBB) en decimal.
	public static Color colorHexToDec(String col_hex) {
		String hex = col_hex.substring(1);
		String r = hex.substring(0, 2);
		String g = hex.substring(2, 4);
		String b = hex.substring(4, 6);
		return new Color( hex2decimal(r), hex2decimal(g), hex2decimal(b));
	}

	//Convierte un número hexadecimal entre 00 ... ff a decimal 0 ... 255.
	public static int hex2decimal(String s) {
	    String digits = "0123456789ABCDEF";
	    s = s.toUpperCase();
	    int val = 0;
	    for (int i = 0; i < s.length(); i++) {
	      char c = s.charAt(i);
	      int d = digits.indexOf(c);
	      val = 16*val + d;
	    }
	    return val;
	}	
	
	//Ordena al recolector de basura ejecutar.
	public static void liberaMemo() {
		Runtime rt = Runtime.getRuntime();
		rt.gc();
		rt.runFinalization();
	}	

	//Salva el fichero PDF del array de bytes a la ruta absoluta "nombre".
	public static void salvarPDF(byte[] bytes, String nombre) throws Exception {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(nombre, "rw");
			file.setLength(0);
			file.seek(0);
			file.write(bytes);
			file.close();
		} finally {
			if(file != null){
				file.close();
			}
		}
	}
	
	//Lee el fichero PDF de la ruta absoluta "nombre" a un array de bytes.
	public static byte[] leerPDF(String nombre) throws Exception {
		RandomAccessFile file = null;
		byte[] bytes = null;
		try {
			file = new RandomAccessFile(nombre, "r");
			bytes = new byte[(int)file.length()];
			if (file.read(bytes, 0, (int)file.length()) == -1) {
				throw new Exception("Error leyendo archivo: "+nombre);	
			}		
		}finally {
			if(file != null){
				file.close();
			}
		}
		return bytes;
	}

	//Imprime todas las cadenas de una lista de cadenas.
	public static void impCadenas(List lista) {
		for (int i=0; i<lista.size(); i++ ) {
			if (lista.get(i) instanceof String)
				System.out.println((String)lista.get(i));
		}
	}
	
	//Evalua si la cadena "s" sólo contiene caracteres blancos. 
	public static boolean carsBlancos(String s) {
		boolean ret = true;
		for (int i=0; i<s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i)))
				ret = false;
		}
		return ret;
	}
	
	//Elimina los caracteres retornos de carro de la cadena "s".
	public static String quitarRetornos(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<s.length(); i++) {
			char ch = s.charAt(i);
			if ( ch != 10 && ch != 13 )
				sb.append(ch);           
		}
		return sb.toString();
	}
		
	//Obtiene en un string el valor de la primera etiqueta inicial "eti", localizada en el nivel de profundidad "nivel".
	public static String obValorNodoEti( Node nodo, int nivel, String eti )	
	{
		String ret = "";  
		Node nodo_buscado = localizaNodoEtiIni(nodo,nivel,eti);  // Obtiene el nodo de la etiqueta eti
		if ( (nodo_buscado != null) && nodo_buscado.hasChildNodes() ) {
			Node aux = nodo_buscado.getFirstChild();
			if ( aux.getNodeType() == aux.TEXT_NODE ) {
				ret = aux.getNodeValue();                                         // Obtiene el valor de la etiqueta
			}
		}
		return ret;
	}//end obValorNodoEti
	
	//Obtiene en un string el valor del atributo "att" de la primera etiqueta inicial "eti", localizada en el nivel de profundidad "nivel". 
	public static String obValorNodoEtiAtt( Node nodo, int nivel, String eti, String att)	
	{
		String ret = "";  
		Node nodo_buscado = localizaNodoEtiIni(nodo,nivel,eti);  // Obtiene el nodo de la etiqueta eti
		if ( (nodo_buscado != null) && (nodo_buscado.getAttributes() != null) ) {
			for (int i=0; i<nodo_buscado.getAttributes().getLength(); i++){      
				if ( att.equals(nodo_buscado.getAttributes().item(i).getNodeName()) ) {
					ret = nodo_buscado.getAttributes().item(i).getNodeValue();                                         // Obtiene el valor del atributo
				}
			}
		}
		return ret;
	}//end obValorNodoEtiAtt
	

	//Devuelve el primer nodo con etiqueta inicial "eti", en el nodo o por debajo de él; null si no lo localiza.
	public static Node localizaNodoEtiIni(Node nodo, int nivel, String eti) {
		Node nodo_buscado = null;
		if ( nodo.getNodeType() == nodo.ELEMENT_NODE && eti.equals(nodo.getNodeName()) ) {
				nodo_buscado = nodo;
		}
		if( nodo_buscado == null && nodo.hasChildNodes()) {
			Node nhijo = nodo.getFirstChild();
			while ( nhijo != null && nodo_buscado == null)
			{
				nodo_buscado = localizaNodoEtiIni(nhijo,nivel+1,eti);	
				nhijo = nhijo.getNextSibling();
			}
		}
		return nodo_buscado;
	}//end localizaNodoEtiIni


	//Obtiene el valor de cada uno de los hijos del nodo, a través de la etiqueta "eti".
	public static void obValorNodoEtiHijos( Node nodo, String eti, ArrayList val)
	{
		if (nodo.hasChildNodes()) {
			Node nhijo = nodo.getFirstChild();
			while ( nhijo != null )
			{
				val.add((Object)obValorNodoEti(nhijo,0,eti));
				nhijo = nhijo.getNextSibling();
			}//end while
		}//end if
	}//end obValorNodoEtiHijos
	
	//Evalua si los hijos del nodo dado es lista de opciones (en tal caso carga los de nombre "VISUAL" y "EXPORT").
	public static void obValoresSeleccion( Node nodo, PDFOpcionesLista ops)
	{
		if (nodo.hasChildNodes()) {
			Node nhijo = nodo.getFirstChild();
			while ( nhijo != null )
			{
				ops.insOpcion(obValorNodoEti(nhijo,0,"VISUAL"), obValorNodoEti(nhijo,0,"EXPORT"));
				nhijo = nhijo.getNextSibling();
			}//end while
		}//end if
	}//end obValoresSeleccion
	
	//Devuelve true si localiza alguna etiqueta inicial con nombre "eti", en el nodo o por debajo de él.
	public static boolean isNodoEti(Node nodo, int nivel, String eti) {
		boolean encontrado = false;
		if ( nodo.getNodeType() == nodo.ELEMENT_NODE && eti.equals(nodo.getNodeName()) ) {
			encontrado = true;
		}
		if( !encontrado && nodo.hasChildNodes()) {
			Node nhijo = nodo.getFirstChild();
			while ( nhijo != null && !encontrado)
			{
				encontrado = isNodoEti(nhijo,nivel+1,eti);
				nhijo = nhijo.getNextSibling();
			}
		}
		return encontrado;
	}//end isNodoEti
		

	//Obtiene el subcódigo XML a partir del nodo.
	public static void obXMLNodo( Node nodo, StringBuffer subxml ) {
		
		if ( nodo.getNodeType() == nodo.ELEMENT_NODE ) {

			subxml.append("<"+nodo.getNodeName());
			if (nodo.getAttributes() != null) {
				// Imprime atributos, si los tiene
				for (int i=0; i<nodo.getAttributes().getLength(); i++){      
					subxml.append(" "+nodo.getAttributes().item(i).getNodeName()+"="+"\""+cadenaXML(nodo.getAttributes().item(i).getNodeValue())+"\"");
				}
			}//end if
			subxml.append(">");
			
		} else if (nodo.getNodeType() == nodo.TEXT_NODE) {
			subxml.append(cadenaXML(nodo.getNodeValue()));
		}
		if (nodo.hasChildNodes()) {
			Node nhijo = nodo.getFirstChild();
			while ( nhijo != null )
			{
				obXMLNodo(nhijo,subxml);
				nhijo = nhijo.getNextSibling();
			}//end while
		}//end if
		if ( nodo.getNodeType() == nodo.ELEMENT_NODE ) {
			subxml.append("</"+nodo.getNodeName()+">");
		}
	}//end obXMLNodo		
	
	//Transforma un byte[] a una cadena, los caracteres especiales en pseudocodificación MIME.
	public static String bytesToBase64(byte[] bytes) throws Exception {
		return Base64.encodeBytes(bytes,false);
	}

	//Transforma una cadena en pseudocodificciónn MIME, a un byte[].
	public static byte[] base64ToBytes(String b64) throws Exception {
		return Base64.decode(b64);
	}		

	//Informa si una ruta es accesible.
	public static boolean rutaAccesible(String ruta){
		
		boolean ret = false;
			try
			  {
			    SecurityManager security = System.getSecurityManager();
			    if (security != null) security.checkRead(ruta);
			    ret = new java.io.File(ruta).canRead();
			  } catch (Exception  e)
			  {
			    ret=false;
			  }
			
		return ret;
	}

	//Cambia los retornos (N) por retorno CR NL (RN).
	public static String retornosNaRN(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<s.length(); i++) {
			char ch = s.charAt(i);
			if ( ch == '\n' ) {
				sb.append("\r\n");
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	//Obtiene la subcadena entre las cadenas iniciales "ini" y finale "fin", sobre la cadena "contenido".
	public static String cadenaEntre(String contenido, String ini, String fin) {

		String ret = "";
		
		int iniPos = contenido.indexOf(ini, 0);
		if (iniPos > -1) {
			int finPos = contenido.indexOf(fin, iniPos+ini.length());
			if (finPos > -1) {
				ret = contenido.substring(iniPos+ini.length(), finPos);		
			} else {
				finPos = contenido.length();
				ret = contenido.substring(iniPos+ini.length(), finPos);	
			}
		}
		return ret;

	}
	
	//Serializa a cadena (UTF-16) el documento al que pertenece el nodo.
	public static String domToString(Node nhijo) throws Exception,TExcepciones {
		String xmlString="";
		try{
			   TransformerFactory tFactory = TransformerFactory.newInstance();
			   Transformer transformer = tFactory.newTransformer();
			   
			   DOMSource source = new DOMSource(nhijo.getOwnerDocument());
			   StringWriter sw = new StringWriter();
			   StreamResult result = new StreamResult(sw);
			   transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-16");
			   transformer.transform(source, result);
			   xmlString=sw.toString();
			   sw.close();
			   transformer.clearParameters();
		 }
		  catch(Exception e){
			 throw new TExcepciones("TSUtil.domToString",e.getMessage());
		 }
		 return xmlString;
	}	
	
	
	public static InputStream parseStringToIS(String xml) {
		
		if (xml == null) return null;
		
		 xml=xml.trim();
		 InputStream in = null;
		 
		 try{
		  in = new ByteArrayInputStream(xml.getBytes("windows-1252"));
		 }catch(Exception e){
		 }
		 return in;
	}
		
	
	//Quita los espacios blancos de una cadena
	public static String quitaEspaciosBlancos(String c) {	
		StringBuffer sb = new StringBuffer();
		char ch = ' ';
		for (int i=0; i<c.length(); i++) {
			ch = c.charAt(i);
			if (ch != ' ')
				sb.append(ch);
		}
		return sb.toString();
	}
	
	//Quita tabulaciones de una cadena
	public static String quitaTabulaciones(String c) {	
		StringBuffer sb = new StringBuffer();
		char ch = ' ';
		for (int i=0; i<c.length(); i++) {
			ch = c.charAt(i);
			if (ch != '\t')
				sb.append(ch);
		}
		return sb.toString();
	}	

	//Quitar retornos de una cadena
	public static String quitaRetornos(String c) {	
		StringBuffer sb = new StringBuffer();
		char ch = ' ';
		for (int i=0; i<c.length(); i++) {
			ch = c.charAt(i);
			if (ch != '\n')
				if (ch != '\r')	
					sb.append(ch);
		}
		return sb.toString();
	}	

	//Carga en un array de bytes el contenido del fichero de ruta "url". Soporta rutas "http://", "file://", absolutas o relativas.
	public static byte[] obBytesURLyDisco(String url) throws Exception {
		
		String prefijoRutaRelativa = "../";
		if (url.startsWith("http://")) {
			return obBytesURL( new URL(url) );
		} else if (url.startsWith("file://")) {
			String ruta = url.substring(7, url.length());
			if (esRutaRelativa(ruta)) {
				return leeArchivoBytes(prefijoRutaRelativa+ruta);
			} else {
				return leeArchivoBytes(ruta);
			}
		} else {
			if (esRutaRelativa(url)) {
				return leeArchivoBytes(prefijoRutaRelativa+url);
			} else {
				return leeArchivoBytes(url);
			}
		}
	}

	//Carga en un array de bytes el contenido del recurso "url", localizado en la red.
	public static byte[] obBytesURL(URL url) throws Exception, TExcepciones {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int leidos = 0;
		InputStream stream;
		try {
			stream = url.openStream();
			for (leidos = stream.read(buffer); leidos != -1; leidos = stream.read(buffer))
				bos.write(buffer, 0, leidos);
			stream.close();
		} catch (Exception e) {
			throw new TExcepciones("TSUtil.obBytesURL",e.getMessage());
		} 
		return bos.toByteArray();
	}

	//Lee el fichero de ruta absoluta "nombre" a un array de bytes.
	public static byte[] leeArchivoBytes(String nombre) throws Exception {
		RandomAccessFile file = null;
		byte[] bytes = null;
		try {
			file = new RandomAccessFile(nombre, "r");
			bytes = new byte[(int)file.length()];
			if (file.read(bytes, 0, (int)file.length()) == -1) {
				throw new Exception("Error leyendo archivo: "+nombre);	
			}		
		}finally {
			if(file != null){
				file.close();
			}
		}
		return bytes;
	}

	//Informa si la ruta es relativa (al directorio de instalación) o absoluta.
	public static boolean esRutaRelativa(String ruta) {
		boolean relativa = true;
		if (ruta.startsWith("/"))
			relativa = false;
		if (ruta.startsWith("\\"))
			relativa = false;
		if (ruta.startsWith("\\\\"))
			relativa = false;
		if (ruta.indexOf(':') != -1)
			relativa = false;
		return relativa;
	}
	
	//Convierte píxeles de pantalla a centímetros.
	public static double convPXaCM(double px) {
		return 0.028 * px;
	}
	
	//Convierte centímetros a píxeles de pantalla.
	public static double convCMaPX(double cm) {
		return 35.43 * cm;
	}
	
	//Transforma el InputStream a una cadena.
	public static String inputStreamToString(InputStream in) throws IOException {
	    StringBuffer out = new StringBuffer();
	 byte[] buffer = new byte[4 * 1024];
	    int n;
	    while ((n = in.read(buffer)) != -1) {
	    	out.append(new String(buffer,0,n,"windows-1252"));
	    }
	    return out.toString();
	}	

	//Determina si la etiqueta de nodo anterior es lista, para identificar los ajustes de párrafo en las sublistas.
	public static boolean esSubLista(Node nodo) {
		boolean ret = false;
		Node aux = nodo.getParentNode().getFirstChild();
		while ( aux != null && !TSUtil.isNodoEti(aux, 0, "li") ) {
			if (TSUtil.isNodoEti(aux, 0, "ol")) {
				if (aux != nodo) {
					ret = true;
				}
				break;
			}
			aux = aux.getNextSibling();
	
		}
		return ret;
	}	
	
	//Carga las propiedades de un fichero a partir de la url. 
	public static String getProperty(URL url, String propiedad) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int leidos = 0;
		InputStream stream;
		Properties propiedades;
		try {
			stream = url.openStream();
			for (leidos = stream.read(buffer); leidos != -1; leidos = stream.read(buffer))
				bos.write(buffer, 0, leidos);
			stream.close();
			stream = new ByteArrayInputStream(bos.toByteArray());
			propiedades = new Properties();
			propiedades.load(stream);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} 
		
		if (propiedades.getProperty(propiedad) != null)
			return propiedades.getProperty(propiedad);
		
		return "Error general";
	}
	
	//Obtiene el nombre del fichero de idioma a partir del código del idioma.
	public static String getNombreFicheroError(String codigo) {
		
		if (codigo.equals("es"))
			return "errores_es.properties";
		if (codigo.equals("val"))
			return "errores_val.properties";
		if (codigo.equals("cat"))
			return "errores_cat.properties";
		if (codigo.equals("en"))
			return "errores_en.properties";
		
		return "errores_es.properties";
	}
	
	//Obtiene de forma genérica la descripción del error y lo inserta en el atributo advertencias de conversor.
	public static void setAdvertencia(String codigo) {
		
		String idioma = TConversor.getAtt().buscaValor("idioma");
			
		String fichero_errores = getNombreFicheroError(idioma);
		String desc_err = "";
		try {
			 desc_err = getProperty(TXMLaPDF.class.getResource("/ideal/conversores/config/"+fichero_errores), codigo);
			 
		} catch (Exception e) {
			desc_err = "Error obteniendo descripción de: "+codigo+". De idioma: "+idioma+". Archivo: "+fichero_errores;
		}
		String advertencias = TConversor.getAtt().buscaValor("advertencias");
		if ("".equals(advertencias))
			TConversor.getAtt().set("advertencias", desc_err);
		else 
			TConversor.getAtt().set("advertencias", advertencias+"\n"+desc_err);
	}
	
}
