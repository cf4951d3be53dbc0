/*
 * Turns image bytes into RTF picture groups and reads image sizes, fetching bytes through UtilRTF
 * and writing to the caller's stream. Each method falls back to the bundled CImagenSer_sin.gif
 * when its source yields no bytes. Exceptions are caught inside, so callers get an empty map or an
 * unchanged stream instead of an error.
 */
package ideal.conversores.tformsrtf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class UtilImagen
{
	int alto;
	int ancho;

  /* obtiene las medidas de la imagen mediante el java.awt.Image */
  public static HashMap medidasImagen(String href)
  {
    
		// An empty href returns an empty map. A null href, or any failure while reading, decoding
		// or encoding, is swallowed by the outer catch, so callers must expect the "alto" and
		// "ancho" keys to be missing.
		byte[] buffer = null;
    HashMap medidas=new HashMap();
		try {
			if(!href.equals("")){
        try{
          buffer = UtilRTF.obBytesURLyDisco(href);				  
        }catch(Exception e){}
        if(buffer==null)
        {
            href=UtilImagen.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif").getPath();
            buffer = UtilRTF.obBytesURL(UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif"));
        }
        InputStream in = new ByteArrayInputStream(buffer);
        BufferedImage image=ImageIO.read(in);
        ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream(buffer.length);
        ImageIO.write(image, "png",outputStream2);
        buffer=outputStream2.toByteArray();
        InputStream in2 = new ByteArrayInputStream(buffer);
        BufferedImage image2=ImageIO.read(in2);
        // Sizes are read from a second decode of the PNG re-encoding and stored as strings, e.g.
        // a 640x480 image gives alto "480" and ancho "640".
        medidas.put("alto",String.valueOf((int)Math.floor(image2.getHeight())));
        medidas.put("ancho",String.valueOf((int)Math.floor(image2.getWidth())));
      }
    }
 	  catch (Exception e) {
	  }
	
		return medidas;
	
  }


	/**
	 * Always returns an empty string; the picture itself goes to baos. Bytes come from href, else
	 * from contenido if it is non-empty, else from the fallback GIF. An empty href writes nothing.
	 */
	public static String obtenImagen(ByteArrayOutputStream baos, String href, byte[] contenido,double ancho,double alto)
		{
			String resultado="";
			byte[] buffer = null;
			int readBytes = 0;
      

			try {
				if(!href.equals("")){
          try
          {
            buffer= UtilRTF.obBytesURLyDisco(href);
          }catch(Exception e){}
          if(buffer==null)
          {
            if(contenido.length>0)
              buffer = contenido;
          }
          if(buffer==null){
            // Pointing href at the resource path sends the fallback through the GIF branch below.
            href=UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif").getPath();
            buffer = UtilRTF.obBytesURL(UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif"));
          }
          
					InputStream in2 = new ByteArrayInputStream(buffer);
					// Any href not ending in jpg or jpeg (in any case) is converted to PNG; JPEG
					// bytes go to the else branch unchanged.
					if(!href.toLowerCase().endsWith("jpg") && !href.toLowerCase().endsWith("jpeg")){
						BufferedImage image=ImageIO.read(in2);
						ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream(buffer.length);
						ImageIO.write(image, "png",outputStream2);
						buffer=outputStream2.toByteArray();
            
            readBytes = buffer.length;					
					  // The \bin count must be the PNG length, not the GIF's, because the bytes
					  // written are the PNG. Sizes are scaled by 567 and floored, so ancho 2.5
					  // gives \picwgoal1417.
					  UtilRTF.put_Stream(baos,"{\\pict\\pngblip\\picwgoal"+String.valueOf((int)Math.floor(ancho*567))+"\\pichgoal"+String.valueOf((int)Math.floor(alto*567))+"\\bin"+readBytes+" ");
						UtilRTF.put_StreamBytes(baos,buffer);
						UtilRTF.put_Stream(baos,"}");				 
					}
					else{
            
						readBytes = buffer.length;
						UtilRTF.put_Stream(baos,"{\\pict\\jpegblip\\picwgoal"+String.valueOf((int)Math.floor(ancho*567))+"\\pichgoal"+String.valueOf((int)Math.floor(alto*567))+"\\bin"+readBytes+" ");
						UtilRTF.put_StreamBytes(baos,buffer);
						UtilRTF.put_Stream(baos,"}");
					}
				}
			}
			catch (Exception e) {
				System.out.println("Error en la funcion obtenImagen() : " + e.getMessage());
			}
			return resultado;
		}


  /**
   * Same output as the href variant, but every non-null contenido is re-encoded as PNG; a null
   * contenido writes nothing.
   */
  public static String obtenImagen(ByteArrayOutputStream baos, byte[] contenido,double ancho,double alto)
		{
			String href = "";
			String resultado="";
			byte[] buffer = null;
			int readBytes = 0;


			try {
				if(contenido!=null){
          try
          {
            buffer= contenido;
          }
          catch(Exception e){}
          if(buffer==null)
          {
            href=UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif").getPath();
            buffer = UtilRTF.obBytesURL(UtilRTF.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif"));
          }
          InputStream in2 = new ByteArrayInputStream(buffer);
          BufferedImage image=ImageIO.read(in2);
          ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream(buffer.length);
          ImageIO.write(image, "png",outputStream2);
          buffer=outputStream2.toByteArray();

          readBytes = buffer.length;
          UtilRTF.put_Stream(baos,"{\\pict\\pngblip\\picwgoal"+String.valueOf((int)Math.floor(ancho*567))+"\\pichgoal"+String.valueOf((int)Math.floor(alto*567))+"\\bin"+readBytes+" ");
          UtilRTF.put_StreamBytes(baos,buffer);
          UtilRTF.put_Stream(baos,"}");
				}
			}
			catch (Exception e) {
				System.out.println("Error en la funcion obtenImagen() : " + e.getMessage());
			}
			return resultado;
		}




		public static int unidadPorcentaje(String tamañoReal, String tamañoDoc){
			Double TReal=new Double(tamañoReal);
			Double TDoc=new Double(tamañoDoc);
			return (int)Math.round((TDoc.doubleValue()/TReal.doubleValue())*100);
		}
}
