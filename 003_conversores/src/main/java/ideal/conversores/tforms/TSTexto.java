/*
 * Holds one run of styled text and writes it out as PDF, HTML, RTF or debug lines. The constructor
 * calls defecto to set the default style. replicarEstadoEn copies that style onto another
 * instance. A rotation of 90 or 270 makes the HTML and RTF writers draw the text into a generated
 * JPEG image whose measured size is converted with convPXaCM. The PDF writer instead picks a
 * vertical text element for any nonzero rotation.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFTexto;
import ideal.conversores.tformspdf.PDFTextoVertical;
import ideal.conversores.tformsrtf.UtilRTF;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class TSTexto extends TSElemento{
    boolean negrita;
    boolean cursiva;
    boolean subrayado;
    String fuenteNom;
    int fuenteTam;
    Color fuenteCol;
    String contenido;
    /**
     * Zero means horizontal text. Only 90 and 270 switch HTML and RTF to the image path, while PDF
     * treats every nonzero value as vertical.
     */
    int rotate;
    /**
     * Background colour, used only when drawing the rotated-text image.
     */
    Color fcol;

    public TSTexto(){
        defecto();
    }

    @Override
    public void defecto(){
        this.negrita    = false;
        this.cursiva    = false;
        this.subrayado  = false;
        this.fuenteNom  = "Arial";
        this.fuenteTam  = 10;
        this.fuenteCol  = Color.BLACK;
        this.contenido  = "";
        this.rotate = 0;
        this.fcol       = Color.WHITE;
    }

    /**
     * Copies every style field but leaves contenido untouched, so the target keeps its own text.
     */
    public void replicarEstadoEn(TSTexto copiara){
        copiara.negrita   = this.negrita;
        copiara.cursiva   = this.cursiva;
        copiara.subrayado = this.subrayado;
        copiara.fuenteNom = this.fuenteNom;
        copiara.fuenteTam = this.fuenteTam;
        copiara.fuenteCol = this.fuenteCol;
        
        copiara.rotate = this.rotate;
        copiara.fcol = this.fcol;
    }

    @Override
    public void dibujaEnPDF(PDFDocumento doc)   throws Exception{
       // For example, rotate 180 takes this branch in PDF, but HTML and RTF write it as ordinary
       // text.
       if(rotate != 0){
        doc.getUltParrafo().insElemento( new PDFTextoVertical
            (contenido, negrita, cursiva, subrayado, 
              fuenteNom, fuenteTam, fuenteCol,rotate));        
       }else{

        doc.getUltParrafo().insElemento( new PDFTexto
            (contenido, negrita, cursiva, subrayado, 
              fuenteNom, fuenteTam, fuenteCol)); 
       }
       
    }

    @Override
    public void dibujaEnHTML(ByteArrayOutputStream baos)   throws Exception{
      String resultado = "";
      if(this.rotate ==90 || this.rotate==270){
            // Fonts are loaded from TConversor.rutaFuentes before the text is drawn and measured,
            // so both steps can use fuenteNom.
            TSUtilGraficoJava.cargaFuentesSistema(TConversor.rutaFuentes);
            TSImagen texto_vert = new TSImagen();
            // Each image name embeds the value returned by obContadorUnico, followed by .jpg.
            texto_vert.href = "imagen_vert_"+TSUtilGraficoJava.obContadorUnico()+".jpg" ;
            texto_vert.contenido    = TSUtilGraficoJava.obtenImagenTextoVertical
                    (contenido, negrita, cursiva, subrayado, 
                        fuenteNom, fuenteTam, fuenteCol,rotate,fcol);
            
            /*Verificar altura y ancho*/
            HashMap dimensiones =   TSUtilGraficoJava.obtenerAltoAncho
                        (contenido, negrita, cursiva, subrayado, 
                            fuenteNom, fuenteTam, fuenteCol,rotate,fcol);
            // obtenerAltoAncho returns the size under the keys "alto" and "ancho" as Double
            // values. These are cast and converted with convPXaCM before the image writes itself.
            texto_vert.alto = UtilHTML.convPXaCM(( Double ) dimensiones.get("alto" ));
            texto_vert.ancho = UtilHTML.convPXaCM(( Double ) dimensiones.get("ancho" ));
            
            texto_vert.dibujaEnHTML(baos);
          }else{    
            resultado = UtilHTML.obtieneTextoHTML(contenido, negrita, cursiva, 
              subrayado, fuenteNom, fuenteTam, fuenteCol);
              UtilHTML.put_Stream(baos,resultado);
          }
    }

    @Override
    public void dibujaEnDebug(List s){
      // Writes a header line, then one labelled line per field. fcol is not included.
      s.add("TSTEXTO");
      s.add("negrita: "+ TSUtil.obTexto(negrita));
      s.add("cursiva: "+ TSUtil.obTexto(cursiva));
      s.add("subrayado: "+ TSUtil.obTexto(subrayado));
      s.add("fuenteNom: "+ TSUtil.obTexto(fuenteNom));
      s.add("fuenteTam: "+ TSUtil.obTexto(fuenteTam));
      s.add("fuenteCol: "+ TSUtil.obTexto(fuenteCol));
      s.add("contenido: "+ TSUtil.obTexto(contenido));
      s.add("rotate: "+ TSUtil.obTexto(rotate));
    }
    
    @Override
    public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception{
      String resultado = "";
      if(this.rotate ==90 || this.rotate==270){
            // Same steps as the HTML rotated path. The sizes are still converted with UtilHTML,
            // and only the final call writes RTF.
            TSUtilGraficoJava.cargaFuentesSistema(TConversor.rutaFuentes);
            TSImagen texto_vert = new TSImagen();
            texto_vert.href = "imagen_vert_"+TSUtilGraficoJava.obContadorUnico()+".jpg" ;
            texto_vert.contenido    = TSUtilGraficoJava.obtenImagenTextoVertical
                    (contenido, negrita, cursiva, subrayado, 
                        fuenteNom, fuenteTam, fuenteCol,rotate,fcol);
            
            /*Verificar altura y ancho*/
            HashMap dimensiones =   TSUtilGraficoJava.obtenerAltoAncho
                        (contenido, negrita, cursiva, subrayado, 
                            fuenteNom, fuenteTam, fuenteCol,rotate,fcol);
            texto_vert.alto = UtilHTML.convPXaCM(( Double ) dimensiones.get("alto" ));
            texto_vert.ancho = UtilHTML.convPXaCM(( Double ) dimensiones.get("ancho" ));
            
            texto_vert.dibujaEnRTF(baos);
          }else{    
            // Unrotated RTF text passes a fixed white colour and "normal" rather than fcol.
            resultado = UtilRTF.obtieneTextoRTF(contenido, negrita, cursiva, 
              subrayado, fuenteNom, fuenteTam, fuenteCol,Color.WHITE,"normal");
              UtilRTF.put_Stream(baos,resultado);
          }
    }


}
