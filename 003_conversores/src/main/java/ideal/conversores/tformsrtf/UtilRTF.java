/*
 * Static helpers that turn form content into RTF fragments: they escape text into windows-1252
 * RTF, build character-format control words and table alignment words, and convert centimetres,
 * percentages and pixels into RTF units. Image helpers load bytes from http, https, file URLs or
 * disk paths and write them into a caller-supplied ByteArrayOutputStream as PNG hex or raw JPEG
 * picture groups. The class keeps no state of its own; obBytesURLSSL alone changes a JVM-wide
 * system property. Font and color indices come from the TSFuentes tables.
 */
package ideal.conversores.tformsrtf;

import ideal.conversores.tforms.TSFuentes;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Properties;

import javax.imageio.ImageIO;

/** 
 * 
 * Esta clase contiene funciones para la conversi&oacute;n de TFormas a RTF
 * 
 * 
 * */
public class UtilRTF{
	
	//****************************************************************************************
	// FUNCIONES PARA OBTENER CADENA
	//****************************************************************************************
  
	public static void put_Stream(ByteArrayOutputStream bos, String cadena){
		try{
        // Encodes the text as windows-1252 before appending, so the bytes match the code page that
        // strToRTF escapes for; IO failures are only printed.
        bos.write(cadena.getBytes( "windows-1252" ));
		}catch(IOException ex) {
			ex.printStackTrace();
	}	
	}
	
	public static void put_StreamBytes(ByteArrayOutputStream bos, byte[] bytes){
		try{
        bos.write(bytes);
	}catch(IOException ex){
		ex.printStackTrace();
	}
	}
	
	/**
	 * Collects the whole stream through copiaStream and decodes it with the platform default
	 * charset, not windows-1252.
	 */
	public static String obtenerString(InputStream is) throws Exception{	
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		UtilRTF.copiaStream(is, baos);
		return new String(baos.toByteArray());
	}
	
	/**
	 * Copies in 4096-byte chunks until end of stream; neither stream is closed here, and any
	 * failure is rethrown wrapped with its message.
	 */
	public static void copiaStream(InputStream is, OutputStream os) throws Exception {
		byte[] b = new byte[4096];
		int r;
		try {
			while ( (r = is.read(b,0,b.length)) != -1) {
				os.write(b,0,r);
			}
		} catch(Exception e) {
			throw new Exception("Error copiando streams. " + e);
		}
	}
	
	/**
	 * Funcion convierte un String a formato RTF con el codepage 1252.
	 * 
	 * @param s Cadena a convertir
	 * 
	 * 
	 * @return Cadena convertida con los valores del codepage 1252.
	 * 
	 */
	public static String strToRTF(String s)
	{
		String r= "";
		int cl = 0;
		int valorChar = 0;
		byte[] cadenaByte = null;
		for (; cl < s.length(); cl++) {

			try {
				// Each character is encoded on its own so its first windows-1252 byte decides how
				// it is written below.
				cadenaByte = String.valueOf(s.charAt(cl)).getBytes("windows-1252");
			}catch(Exception e){
				
				
			}
			valorChar = ( (int) cadenaByte[0]) & 0xFF;

			// Backslash and braces are RTF syntax characters and must be escaped; line feeds and
			// carriage returns are dropped without output.
			if (s.charAt(cl) == '\\') {
				r += "\\\\";
			}
			else if (s.charAt(cl) == '{') {
				r += "\\{";
			}
			else if (s.charAt(cl) == '}') {
				r += "\\}";
			}
			else if (s.charAt(cl) == '\n'){
			}
			else if (s.charAt(cl) == '\r'){
			}
			else {
				// Non-ASCII bytes become hex escapes, e.g. 'é' encodes to 233, which intToHex
				// turns into "E9", giving \'E9.
				if (valorChar > 127 ) {
					r += "\\\'" + intToHex(
							 valorChar);
				}
				else if (valorChar < 32){  // Caracteres de control
					// Control bytes yield a single hex digit, so they are padded: a tab (9)
					// becomes \'09.
					r += "\\\'" + padHexString(intToHex(
								 valorChar));
				}else {
					if( s.charAt(cl) == 8364 ){
						r += "\\\'80";
					}
					else{
						r += s.charAt(cl);						
					}
					
				}
			}
		}
		return r;
	}

	
	/**
	 * Builds uppercase hex by repeated division, e.g. 255 gives 15 then 15, so "FF"; zero gives
	 * "0" and negative input gives an empty string.
	 */
	public static String intToHex(int i){
		String resultado ="";
		// Base hexadecimal
		char dich[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		if(i == 0){
			resultado = "0";
		}
		else if (i>=0){
			int m; 
			while (i>0) {
				m = i % 16;
				resultado = String.valueOf(dich[m])+resultado;
				i = i / 16;
			}
			
		}
		return resultado;
	}
	
	/**
	 * Wraps the text in its own RTF group so the formatting words below apply only to this run.
	 */
	public static String obtieneTextoRTF(String contenido, boolean negrita, boolean cursiva, boolean subrayado, String fuenteNom, int fuenteTam,Color fuenteCol,Color fondoCol, String estiloSub){
		String resultado = "";

		resultado += "{";
		// Negrita
		if(negrita){
			resultado += "\\b";	
		}
		// Cursiva	
		if(cursiva){
			resultado += "\\i";
		}
		// Subrayado
		if(subrayado){
			// The value "dotted" selects a dotted underline; any other style gets the plain one.
			if(estiloSub.equals("dotted")){
				resultado += "\\uld";
			}else{
				resultado += "\\ul";
			}
			
		}	
		// Propiedades genericas
		resultado += "\\fs"+(2 * fuenteTam);
		resultado += "\\f" +TSFuentes.getIndiceTablaRTF(fuenteNom);
		resultado += "\\cf"+TSFuentes.getIndiceTablaColoresRTF(fuenteCol);	
		
		// A background color is written only when it is not white.
		if(!Color.white.equals(fondoCol)){
			resultado += "\\chcbpat"+TSFuentes.getIndiceTablaColoresRTF(fondoCol);	
		}
		
		// Contenido
		resultado += "{"+ UtilRTF.strToRTF(contenido)+"}";	
		
		resultado += "}";
		
		return resultado;
		
	}
	
	/**
	 * Emits the same formatting words as obtieneTextoRTF but without a group, background or text,
	 * and always uses the plain underline.
	 */
	public static String obtienePropiedadesTextoRTF(boolean negrita, boolean cursiva, boolean subrayado, String fuenteNom, int fuenteTam,Color fuenteCol){
		String resultado = "";

		
		// Negrita
		if(negrita){
			resultado += "\\b";	
		}
		// Cursiva	
		if(cursiva){
			resultado += "\\i";
		}
		// Subrayado
		if(subrayado){
			resultado += "\\ul";
		}	
		// Propiedades genericas
		resultado += "\\fs"+(2 * fuenteTam);
		resultado += "\\f" +TSFuentes.getIndiceTablaRTF(fuenteNom);
		resultado += "\\cf"+TSFuentes.getIndiceTablaColoresRTF(fuenteCol);	
			
		
		return resultado;
		
	}
	
	/**
	 * Maps an exact RGB match to a fixed index from 1 to 18; any other color, including near
	 * matches, returns 0.
	 */
	public static int obtieneNumColor(Color fuenteCol){
		
		int rojo = fuenteCol.getRed();
		int verde = fuenteCol.getGreen();
		int azul = fuenteCol.getBlue();
		int indice = 0;
		
		if(rojo ==0 && verde == 0 && azul == 0){
			indice = 1;
		}else if (rojo ==0 && verde == 0 && azul == 255){
			indice = 2;
		}else if (rojo ==0 && verde == 255 && azul == 255){
			indice = 3;
		}else if (rojo ==0 && verde == 255 && azul == 0){
			indice = 4;
		}else if (rojo ==255 && verde == 0 && azul == 255){
			indice = 5;
		}else if (rojo ==255 && verde == 0 && azul == 0){
			indice = 6;
		}else if (rojo ==255 && verde == 255 && azul == 0){
			indice = 7;
		}else if (rojo ==255 && verde == 255 && azul == 255){
			indice = 8;
		}else if (rojo ==0 && verde == 0 && azul == 128){
			indice = 9;
		}else if (rojo ==0 && verde == 128 && azul == 128){
			indice = 10;
		}else if (rojo ==0 && verde == 128 && azul == 0){
			indice = 11;
		}else if (rojo ==128 && verde == 0 && azul == 128){
			indice = 12;
		}else if (rojo ==128 && verde == 0 && azul == 0){
			indice = 13;
		}else if (rojo ==128 && verde == 128 && azul == 0){
			indice = 14;
		}else if (rojo ==128 && verde == 128 && azul == 128){
			indice = 15;
		}else if (rojo ==192 && verde == 192 && azul == 192){
			indice = 16;
		}else if (rojo ==255 && verde == 128 && azul == 0){
			indice = 17;
		}else if (rojo ==255 && verde == 64 && azul == 0){
			indice = 18;
		}
		
		return indice;
	}
	
		
	public static int cmWordPixToRTF(double cm){
		// Scales centimetres by 37.7837 and floors, e.g. 2.5 cm gives 94.
		return (int)Math.floor(cm * 37.7837);
	}
	
	public static int cmWordToRTF(double cm){
	  	DecimalFormat df  = new DecimalFormat("#.##" );
      
      	// Converts centimetres to twips by truncation, e.g. 1 cm gives 566.
      	return (int) (cm * 566.94) ;
	 
     
	}
	
	
	public static int porcentajeToRTF(int porcentaje){
		// Integer arithmetic truncates: 50 percent gives 477750 / 100 = 4777.
		return (porcentaje * 9555 / 100);
	}
	
	
	//****************************************************************************************
	// FUNCIONES PARA LAS IMAGENES
	//****************************************************************************************
	
	public static byte[] obBytesURLyDisco(String url) throws Exception{
				
		String prefijoRutaRelativa="../";
		
		if(url.startsWith("http://")){
			return obBytesURL(new URL(url));
		}else if(url.startsWith("file://")){
			String ruta= url.substring("file://".length(),url.length());
			if(esRutaRelativa(ruta)){
				return leeArchivoBytes(prefijoRutaRelativa+ruta);
			}else{
				return leeArchivoBytes(ruta);
			}
						
		}else if(url.startsWith("https://")){
			return obBytesURLSSL(url);
		}else if(esRutaRelativa(url)){
			return leeArchivoBytes(prefijoRutaRelativa+url);
		}else{
			return leeArchivoBytes(url);
		}
	}
	

	/**
	 * 
	 * Obtiene el array de bytes de la URL especificada
	 * 
	 */
	public static byte[] obBytesURL(URL url)  throws Exception{
     
		InputStream is;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		int leidos = 0;
	
		// Reads in 1024-byte chunks until the stream reports end, then returns everything
		// collected.
		try {
			is = url.openStream();
			leidos = is.read(buffer);
		
			while (leidos != -1) {
				bos.write(buffer,0,leidos);
				leidos = is.read(buffer);
			}
			is.close();
		} catch( Exception e) {
			throw new Exception("Error leyendo URL: " + url + " " + e.getMessage());
		}

		return bos.toByteArray();
	}
	
	public static byte[] leeArchivoBytes(String nombre) throws Exception {
  
      RandomAccessFile f = null;
	  byte b[] = null;
      try {
         f = new RandomAccessFile(nombre, "r");
         // Allocates the whole file length at once and fills it with a single read call; the
         // finally block closes the file on every path.
         b = new byte[(int)f.length()];
         if (f.read(b, 0, (int)f.length()) == -1) {
			 throw new Exception("Error leyendo archivo: " + nombre);
         }
      } finally {
         if (f != null) {
             f.close();
         }
      }
      return b;
   }
   
   public static byte[] obBytesURLSSL(String url)  throws Exception{
		
					
		// Prepends the handler package to the JVM-wide property; when a value is already set, each
		// call prepends it again in front of the existing list.
		Properties properties = System.getProperties();
		String handlers = System.getProperty("java.protocol.handler.pkgs");
		if (handlers == null) {
			properties.put("java.protocol.handler.pkgs",
			"com.sun.net.ssl.internal.www.protocol");
		} else {
			properties.put("java.protocol.handler.pkgs",
			"com.sun.net.ssl.internal.www.protocol|" + handlers);
		}
		
		return obBytesURL(new URL(url));
	
	}
	
	/**
	 * A path counts as absolute if it starts with a slash or backslash or holds a colon anywhere,
	 * as in a drive letter like C:.
	 */
	public static boolean esRutaRelativa(String ruta){
				
		boolean relativa=true;
		if(ruta.startsWith("/")){
		 	relativa=false;
		}
		if(ruta.startsWith("\\")){
		 	relativa=false;
		}
		if(ruta.startsWith("\\\\")){
		 	relativa=false;
		}
		if(ruta.indexOf(':')!=-1){
		 	relativa=false;
		}
		return relativa;
	}
	
	public static String convCMaPX(double cm){
     // Uses the same factor as cmWordToRTF but floors and returns text, e.g. 2 cm gives "1133";
     // obtenImagen passes it to picwgoal and pichgoal.
     return (String.valueOf((int) Math.floor(cm * 566.94)));
  	}
  	
 	//****************************************************************************************
	// FUNCIONES PARA ARMAR LA TABLA EN RTF
	//****************************************************************************************
  	
  	public static String obtenAlign(int alin){ 
  	String alineacion="";
  	// Codes 0 and 1 both give left row alignment, 2 centred and 3 right; any other code gives an
  	// empty string.
  	if (alin==0){ 
		alineacion = "\\trql"; 
		} 
    else if (alin==1){ 
		alineacion = "\\trql"; 
		} 
    else if (alin==2){ 
		alineacion = "\\trqc"; 
	  } 
    else if (alin==3){ 
		alineacion = "\\trqr"; 
		} 
		return alineacion;
	}


	/**
	 * Writes the picture straight into baos and always returns an empty string; an empty href
	 * writes nothing.
	 */
	public static String obtenImagen(ByteArrayOutputStream baos, String href,double ancho,double alto ){
		String resultado = "";
		byte[] buffer=null;
		
		try{
			
			if(!href.equals("")  ){
				
				try{
					buffer=obBytesURLyDisco(href);
				}catch(Exception e){
				}
				// Imagen por defecto si no se pudo leer la indicada
				if(buffer==null){
					// href is replaced too, so the extension test below sees the bundled GIF
					// rather than the failed name.
					href=UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif").getPath();
					buffer=obBytesURL(UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif"));
				}
				InputStream stream = new ByteArrayInputStream(buffer );
				// The choice rests only on the name's ending: anything not ending in jpg or jpeg
				// is decoded and re-encoded as PNG, then written as two-digit hex per byte.
				if(!href.toLowerCase().endsWith("jpg") && !href.toLowerCase().endsWith("jpeg")){
				
					BufferedImage image = ImageIO.read(stream);
					ByteArrayOutputStream baos2 = new ByteArrayOutputStream( buffer.length );
					
					ImageIO.write(image, "png", baos2 );
					buffer=baos2.toByteArray();
				
					int readBytes = buffer.length; 
					StringBuffer hexData = new StringBuffer();
					for( int i=0; i < readBytes; i++ ) {
						hexData.append( padHexString( Integer.toHexString( 0xFF & buffer[i] ) ) );    
					}
				
					put_Stream(baos,"{\\*\\shppict{\\pict\\pngblip\\picwgoal"+convCMaPX(ancho)+"\\pichgoal"+convCMaPX(alto));
					put_Stream(baos,hexData.toString());
					put_Stream(baos,"}}");
							
				
					return resultado;
				} 
				else
				{			
					int readBytes = buffer.length; 
	
					// JPEG data is embedded unchanged as binary, and the \bin count must equal the
					// byte length written right after it.
					put_Stream(baos,"{\\pict\\jpegblip\\picwgoal"+convCMaPX(ancho)+"\\pichgoal"+convCMaPX(alto)+"\\bin"+readBytes+" " );
					put_StreamBytes(baos,buffer);
					put_Stream(baos,"}");
				}
			}    
		}catch(Exception e){
			// Any failure is printed and swallowed, so the document is left without this picture.
			System.out.println("Error en la funcion obtenImagen() : " + e.getMessage());
		}
		return resultado;
	}

	public static String padHexString( String hexNum ) {
		// Pads one-digit hex to two digits, e.g. "a" becomes "0a"; longer strings pass through
		// unchanged.
		if ( hexNum.length() < 2 ) {
			hexNum = "0" + hexNum;
		}
		return hexNum;
	}
	
	public static String alineacionVerticalRTF(String valign){
		String ret="";
	  	// Only "middle" and "bottom" produce a control word; any other value leaves the cell at
	  	// its default top alignment.
	  	if(valign.equals("middle")){
			ret = "\\clvertalc";
		}else if (valign.equals("bottom")){
			ret = "\\clvertalb";		
		}
		return ret;
	}
		
	
	public static int conPxToTwips(int px){
		// Uses 15 twips per pixel, which is 1440 twips per inch at 96 pixels per inch, e.g. 10 px
		// gives 150.
		return px * 15;
	}
	
	public static int obtenerAnchoFuente(String fuente, int fuenteTam, boolean n, boolean c, String cadena){
		try{
		
			Font fo = null;
			BufferedImage bimg = null;
			
			fo= new Font(fuente,Font.PLAIN,fuenteTam);
			
			if(n){
				fo = fo.deriveFont(Font.BOLD, fuenteTam);
			}else{
				fo = fo.deriveFont(Font.PLAIN, fuenteTam);
			}
			
			if(fo == null){
				new Exception("Fuente no encontrada.");
			}
			
			// A small off-screen image only supplies a Graphics2D for font metrics; the result is
			// the text width in pixels, and 0 if measuring fails.
			bimg = new BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
			
			Graphics2D gra = bimg.createGraphics();

			gra.setFont(fo);
			
			FontMetrics fm = gra.getFontMetrics(fo);
			
			int ancho=fm.stringWidth(cadena);
			
			return ancho;	
		
		}catch (Exception e){
			return 0;
		}
		
	}

}
