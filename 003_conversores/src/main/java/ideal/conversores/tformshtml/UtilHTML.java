/*
 * Helpers for producing HTML from formatted text: escaping, turning runs of spaces into
 * non-breaking spaces, wrapping text in bold, italic, underline and font tags, converting colors,
 * units, alignments and indents into HTML values. Also copies resources from URLs to disk, reads
 * URL contents, and measures font height and width through AWT font metrics.
 */
package ideal.conversores.tformshtml;

import ideal.conversores.tforms.TConversor;
import ideal.conversores.tforms.TSUtilGraficoJava;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Clase utilidades para HTML
 *
 */
public class UtilHTML
{
  public UtilHTML() {
  }


  /**
   * Writes the string as UTF-8 bytes; an IOException is only printed.
   */
  public static void put_Stream(ByteArrayOutputStream bos, String cadena) {
    try {
        bos.write(cadena.getBytes("UTF-8"));
    }
    catch (IOException ex) {
        ex.printStackTrace();
    }
  }

    /**
     * Escapes one character at a time, so "a<b&c" becomes "a&lt;b&amp;c"; any other character is
     * copied unchanged.
     */
    public static String cHTML(String c) {
      StringBuffer sb = new StringBuffer();
      String ch = "";
      for (int indice = 0; indice < c.length(); indice++) {
              ch = c.substring(indice,indice + 1);
              if(ch.equals("&")){
                  sb.append("&amp;");
              }else
                  if(ch.equals("<")){
                        sb.append("&lt;");
                  }else
                    if(ch.equals(">")){
                      sb.append("&gt;");
                    }else
                      if(ch.equals("\"")){
                        sb.append("&quot;");
                      }else
                        if(ch.equals("€")){
                          sb.append("&euro;");
                        }else{
                          sb.append(ch);
                }
              }
            return sb.toString();
        }


    /**
     * Reads the text in pairs starting at even positions, so only double spaces that start at an
     * even index convert: "a  b" pairs as "a " and " b" and stays unchanged. A leading space adds
     * one extra &nbsp; on top of its pair. With odd length, the last character is appended after
     * the final pair. Strings of length 0 or 1 are returned as they are.
     */
    public static String detectaBlancosHTML(String c){
      StringBuffer sb = new StringBuffer();
      String ch = "";

      if(c.length()>1){
          if(c.charAt(0)==' ') sb.append("&nbsp;");
          for(int indice = 0; indice+1  < c.length(); indice+=2 ){
              ch = c.substring(indice,indice + 2);
              if(ch.compareTo("  ") == 0) {
                  sb.append("&nbsp;&nbsp;");
                 }else{
                         sb.append(ch);
                 }
                 if(indice+3==c.length()) {
                  sb.append(c.charAt(indice+2));
                }
          }
      }else{
        sb.append(c);
      }
        return sb.toString();
    }


      public static String obtieneTextoHTML(String con, boolean n, boolean c, boolean s, String fn, int ft, Color fc){
          String textoHTML_delante = "";
          String textoHTML_atras = "";
          String contenido = "";
          String subcontenido = "";
          String color = "";
          int longitudContenido = 0;
          int particiones = 0;

          //conversión  COLOR
          color = convColoraHex(fc);
          // Escaping comes before blank detection so the &nbsp; entities it inserts are not
          // escaped again.
          contenido = cHTML(con);

          contenido = detectaBlancosHTML(contenido);
          // Length-1 input skips blank detection, so a single space arrives here unchanged and
          // becomes &nbsp;.
          if (contenido.equals("") || contenido.equals(" "))
              contenido = "&nbsp;";

          if(n) {
              textoHTML_delante = textoHTML_delante.concat("<B>");
              // Closing tags are prepended, so they close in reverse order: bold plus italic gives
              // "<B><I><FONT ...>x</FONT></I></B>".
              textoHTML_atras = "</B>".concat(textoHTML_atras);
          }

          if(c) {
              textoHTML_delante = textoHTML_delante.concat("<I>");
              textoHTML_atras  = "</I>".concat(textoHTML_atras);
          }

          if(s) {
              textoHTML_delante = textoHTML_delante.concat("<U>");
              textoHTML_atras = "</U>".concat(textoHTML_atras);
          }

          // A FONT tag with the color is always added; face and size attributes appear only when
          // fn is non-empty and ft is non-zero.
          if (!fn.equals("") && ft != 0) {
              textoHTML_delante = textoHTML_delante.concat("<FONT face='"+fn+"'  style='font-size:"+ft+"pt' color='"+color+"'>");
              textoHTML_atras = "</FONT>".concat(textoHTML_atras);
          }else if (!fn.equals("") && ft == 0) {
              textoHTML_delante = textoHTML_delante.concat("<FONT face='"+fn+"' color='"+color+"'>");
              textoHTML_atras = "</FONT>".concat(textoHTML_atras);
          }else if(fn.equals("") && ft != 0){
            textoHTML_delante = textoHTML_delante.concat("<FONT style='font-size:"+ft+"pt' color='"+color+"'>");
            textoHTML_atras = "</FONT>".concat(textoHTML_atras);
          }else{
            textoHTML_delante = textoHTML_delante.concat("<FONT color='"+color+"'>");
            textoHTML_atras = "</FONT>".concat(textoHTML_atras);
          }

      return  textoHTML_delante.concat(contenido.concat(textoHTML_atras));
    }

    //px a cm   => 0.028cm
    public static String convCMaPX(double cm){
      // Uses 35.714285714285715, which is 1/0.028, so it inverts convPXaCM: 1 cm gives
      // "35.714285714285715px".
      return String.valueOf(cm * 35.714285714285715)+"px";
    }

    public static double convPXaCM(double pixeles){

      return pixeles * 0.0280000;
}


    //Color a valor hexadecimal
    public static String convColoraHex(Color col){
      String conversion= "#";

      if(col.getRed() < 16 ) {
        conversion = conversion + "0" + Integer.toHexString(col.getRed());
      } else {
        conversion = conversion + Integer.toHexString(col.getRed());
      }
      if(col.getGreen() < 16 ) {
        conversion = conversion + "0" + Integer.toHexString(col.getGreen());
      } else {
        conversion = conversion + Integer.toHexString(col.getGreen());
      }
      if(col.getBlue() < 16 ) {
        conversion = conversion + "0" + Integer.toHexString(col.getBlue());
      } else {
        conversion = conversion + Integer.toHexString(col.getBlue());
      }
      return conversion;
    }

    //alinear
    // 0: Justificado
    // 1: Izquierda
    // 2: Centrado
    // 3: Derecha
    public static String obtenAlign(int alin){
      String alineacion = "";
      if(alin == 0){
         alineacion =  "justify";
      } else if(alin == 1){
              alineacion = "left";
      } else if(alin == 2){
                  alineacion = "center";
      } else if(alin == 3){
                alineacion = "right";
      }
      // Codes outside 0..3 give an empty string.
      return alineacion;
    }

    public static void obtieneRecursos(URL origen, String destino, String recurso){
      // Copia el recurso de la URL al fichero destino + recurso
      try {
        InputStream in = origen.openStream();
        // destino and recurso are concatenated directly, so destino needs its own trailing
        // separator.
        OutputStream out = new FileOutputStream(destino + recurso);
        byte[] buf = new byte[1024];
        int len;

        // Copies in 1 KB chunks until read returns 0 or -1; errors only print their message.
        while((len=in.read(buf))>0){
            out.write(buf,0,len);
        }
        in.close();
        out.close();

      } catch (FileNotFoundException e) {
        System.out.println(e.getMessage());
      }
      catch (IOException i) {
        System.out.println(i.getMessage());
      }
    }


  /**
   * Decodes the bytes as UTF-8. A read failure yields partial or empty text rather than an
   * exception.
   */
  public static String leeArchivoISO (URL url) throws Exception{
    byte[] cad = obBytesURL(url);
    return new String(cad, "UTF-8");
  }


   public static byte[] obBytesURL(URL url) throws Exception {
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
       byte buffer[] = new byte[1024];
       int leidos = 0;
       // Any exception is swallowed, and the bytes read before it are returned, possibly an empty
       // array.
       try {
           InputStream is = url.openStream();
           leidos = is.read(buffer);
           while (leidos != -1) {
               bos.write(buffer, 0, leidos);
               leidos = is.read(buffer);
           }
           is.close();
       } catch (Exception e) {
       }
       return bos.toByteArray();
    }


   public static String obtenerSangria(int nivelSangria) {
     // 30pt per level: level 2 gives " padding-left:60pt; ".
     return " padding-left:" + (nivelSangria * 30) + "pt; ";
   }


   public static int obtenerAlturaFuente(String fuente, int fuenteTam) {
       try {
           Font fo = null;
           BufferedImage bimg = null;
           // Loads fonts from TConversor.rutaFuentes on every call before looking up the name.
           TSUtilGraficoJava.cargaFuentesSistema(TConversor.rutaFuentes);
           fo = TSUtilGraficoJava.getFuenteSistema(fuente);
           if (fo == null) // Si no encuentra la fuente la carga por defecto
           fo = new Font("Courier New", Font.PLAIN, 8);
           fo = fo.deriveFont(Font.PLAIN, fuenteTam);
           // The small image only supplies a Graphics2D for reading metrics; nothing is drawn. Any
           // exception makes the method return 0.
           bimg = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
           Graphics2D gra = bimg.createGraphics();
           gra.setFont(fo);
           FontMetrics fm = gra.getFontMetrics(fo);
           return fm.getHeight();
      } catch (Exception e) {
          return 0;
      }
  }


   /**
    * Uses the width of 'M' as the per-character width, bold when n is set; any exception gives 0.
    */
   public static int obtenerAnchoFuente(String fuente, int fuenteTam, boolean n, boolean c){
          try {
              Font fo = null;
              BufferedImage bimg = null;

              fo = new Font(fuente, Font.PLAIN, fuenteTam);
              if (n)
                  fo = fo.deriveFont(Font.BOLD, fuenteTam);
              else
                  fo = fo.deriveFont(Font.PLAIN, fuenteTam);

              if (fo == null) {
                  Exception e = new Exception("Fuente no encontrada.");
              }

              bimg = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
              Graphics2D gra = bimg.createGraphics();
              gra.setFont(fo);
              FontMetrics fm = gra.getFontMetrics(fo);
              return fm.charWidth('M');
          } catch (Exception e) {
              return 0;
          }
    }
}
