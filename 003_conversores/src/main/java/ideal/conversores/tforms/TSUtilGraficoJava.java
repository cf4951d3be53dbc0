/*
 * Renders text to JPEG bytes with Java2D and measures it, using TrueType fonts loaded once from a
 * directory into a shared static map. cargaFuentesSistema must run before getFuenteSistema.
 * getFuenteSistema is what obtenImagenTextoVertical and obtenerAltoAncho use to resolve a face
 * from a family name plus the bold and italic suffixes built by nomFuenteEstilo. Text is drawn
 * horizontally into one image, optionally sheared and underlined, then copied rotated into a
 * second image and encoded by imagenDCT.
 */
package ideal.conversores.tforms;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class TSUtilGraficoJava {
	/**
	 * Stays null until cargaFuentesSistema fills it; keys are each font's English name in lower
	 * case.
	 */
	static HashMap fuentesSistema=null;		
	
	private static int contadorUnico=0;
	/**
	 * Synchronized so concurrent callers never get the same value; the counter is read before it
	 * is incremented, so calls return "0", "1" and so on.
	 */
	public static synchronized String obContadorUnico() {
		String ret= contadorUnico+"";
		contadorUnico++;
		return ret;
	}

	/**
	 * Loads the map only once per JVM: a later call returns at once, even with another directory.
	 * sdir is joined to each file name by plain concatenation, so it must end with a path
	 * separator, and it must name an existing directory for list() to return names.
	 */
	public static void cargaFuentesSistema(String sdir) throws Exception {
		if (sdir==null || sdir.equals("")) throw new Exception("Error no se pueden cargar las fuentes");
		if (fuentesSistema!=null) return; // ya Cargadas
					
		fuentesSistema= new HashMap();
		File fdir=new File(sdir);		
		String[] sfuentes = fdir.list();

		for (int c1=0; c1<sfuentes.length; c1++) {
			Font fo=null;
			// Only names ending in .ttf produce a font; a file that fails to parse leaves fo null
			// and is not stored.
			if (sfuentes[c1].endsWith(".ttf")) {
			try (FileInputStream fis= new FileInputStream(sdir+sfuentes[c1])) {
			   fo = Font.createFont(Font.TRUETYPE_FONT, fis);
			}
			catch (Exception e) {
				fo=null;
			}
			}
			else if (sfuentes[c1].endsWith(".afm")) {
			}
			else if (sfuentes[c1].endsWith(".pfa")) {
			}
			else if (sfuentes[c1].endsWith(".pfb")) {
			}			
			else {
			}
			// A later file whose font has the same lowercased name replaces the earlier entry.
			if (fo!=null) fuentesSistema.put(fo.getFontName(Locale.ENGLISH).toLowerCase(), fo);
		}
	}


	// devuelve una fuente 
	public static Font getFuenteSistema(String nom) {
		Font ret=null;
		
		// The lookup ignores case because keys were stored lowercased; it returns null for an
		// unknown name.
		ret= (Font)fuentesSistema.get(nom.toLowerCase());
		return ret;
	}

	// Pasa las propiedades booleanas a "nombre"
	public static String nomFuenteEstilo(String nombre, boolean negrita, boolean italica) {
	   // Example: ("Arial", true, true) gives "Arial bold italic", which getFuenteSistema
	   // lowercases before the lookup.
	   String aux=nombre;
	   if (negrita) 
		   aux+= " bold";
	   if (italica) 
		   aux+= " italic";
	   return aux;
	}


	/**
	 * Encodes the image as baseline JPEG in memory; calidad is the codec's quality factor from 0
	 * to 1, and any encoder failure becomes a generic exception.
	 */
	public static byte[] imagenDCT(BufferedImage bii, float calidad) throws Exception {
	    ByteArrayOutputStream baos = null;
	    ImageWriteParam jpgep = null;
	    ImageWriter jpg = null;
	        
	    baos = new ByteArrayOutputStream();
	    jpg = ImageIO.getImageWritersByFormatName("jpeg").next();
	    jpgep = jpg.getDefaultWriteParam();

	    jpgep.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
	    jpgep.setCompressionQuality(calidad);
	    try {
	    	ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
	    	jpg.setOutput(ios);
	    	jpg.write(null, new IIOImage(bii, null, null), jpgep);
	    	ios.close();
	    	jpg.dispose();
	    }
	    catch (Exception e) {
	    	throw new Exception("Error generando JPG.");
	    }	    
	    
	    return baos.toByteArray();
	}


	public static void salvarBytes(byte[] b, String nombre) throws Exception {
		  RandomAccessFile f=null;
		  try {
		     // "rw" reuses an existing file, so setLength(0) drops old contents before writing.
		     f= new RandomAccessFile(nombre, "rw");
		     f.setLength(0);		 
		     f.seek(0);		 
		     f.write(b);
		     f.close();		     
		  }
		  finally {
		     if (f!=null) f.close();
		  }		   
	}



	// se devuelve el texto en una imagen vertical
	public static byte[] obtenImagenTextoVertical(String con, boolean n, boolean c, boolean s, String fn, int ft, Color co, int rot, Color col_fondo) throws Exception {
    	float ITALIC_ANGLE= 0.21256f;   
    	float FACTOR_SUBRAYADO= 20.0f;
    	byte[] jpg=null;
    	BufferedImage bimg=null;
    	int ancho=10;
    	int alto=10;
    	
    	// Integer arithmetic truncates: 12 becomes 16, and 10 becomes 13.
    	ft= ft*4/3; 		

    	try {		
	    	// This 10x10 image only supplies a Graphics2D for font metrics; the real canvas is
	    	// sized from them.
	    	bimg= new BufferedImage(ancho,alto, BufferedImage.TYPE_INT_RGB);    	
	        Graphics2D gra = bimg.createGraphics(); 	        
	        
	        Font fo=null;	        
	        
	        // A face found under the styled name already carries the style, so n and c are cleared
	        // to avoid bolding or shearing it twice; otherwise the plain family is tried, then
	        // Helvetica.
	        fo=getFuenteSistema(nomFuenteEstilo(fn,n,c));	        
	        
	        if (fo==null) {
	           fo=getFuenteSistema(fn);
	           if (fo==null) fo= new Font("Helvetica", Font.PLAIN, ft);	           
	        }
	        else {
	        	n=false;
	        	c=false;
	        }
	            
	        if (n)
	           fo=fo.deriveFont(Font.BOLD, ft);
	        else
	           fo=fo.deriveFont(Font.PLAIN, ft);	        	
	        	            
	        if (fo==null) new Exception("Fuente no encontrada."); 
	        
	        gra.setFont(fo); 	           
		    FontMetrics fm= gra.getFontMetrics(fo); 
		    // Italic text gains ft*2/10 pixels of width for the shear, e.g. 3 at ft 16; the
		    // baseline sits at getMaxAscent().
		    ancho= fm.stringWidth(con);
		    if (c) 
		       ancho+= ft*2/10;
		    	
		    alto= fm.getMaxAscent() + fm.getMaxDescent();
	    
		    // imagen con el texto horizontal
	    	bimg= new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);    	
	        gra = bimg.createGraphics();	   
	        gra.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        gra.setBackground(col_fondo);
	        
	        // The rectangle fill paints the background, since setBackground alone only affects
	        // clearRect.
	        gra.setColor(col_fondo);
	        gra.fillRect(0, 0, ancho, alto); 	            
	        
	        gra.setColor(co);	        
	        gra.setFont(fo); 	 	        
	        
	        // The shear maps x to x - 0.21256*y + ft*2/10, so higher rows sit further right than
	        // lower ones and the text leans; the offset equals the width added above.
	        if (c) {
	        	//Matrix (x',y',1) = Matrix (x,y,1) * [m00 m10 m20 ; m01 m11 m21 ; m02 m12 m22]
 	        	gra.setTransform(new AffineTransform( 1.0f, 0.0f, -ITALIC_ANGLE, 1.0f, ft*2/10, 0.0f));
 		        gra.drawString(con, 0, fm.getMaxAscent());
	         }	        
	         else 	        	
	 		    gra.drawString(con, 0, fm.getMaxAscent());

	         // The identity transform keeps the underline unsheared; it is ft/20 thick (0.8 at ft
	         // 16) and drawn halfway into the descent area.
	         if (s) {
	            gra.setTransform(new AffineTransform() );
	         	gra.setStroke(new BasicStroke(ft/FACTOR_SUBRAYADO));	                  
   	        	gra.drawLine(0, (alto-1)-fm.getMaxDescent()/2, ancho-1, (alto-1)-fm.getMaxDescent()/2);	            
		     }
	         
		     BufferedImage bimgfin= null;
		     // lo ponemos vertical si procede
		     if (rot==90) {
		    	// For 90, rotating by 270 degrees then shifting down by ancho sends (x, y) to (y,
		    	// ancho - x), so the text reads bottom to top.
		    	bimgfin= new BufferedImage(alto, ancho, BufferedImage.TYPE_INT_RGB);
	            gra = bimgfin.createGraphics();
		    	AffineTransform trans= AffineTransform.getTranslateInstance(0,ancho);
	            trans.concatenate(AffineTransform.getRotateInstance(Math.toRadians(270)));
	            gra.drawImage(bimg,trans,null);	            	 
		     }
		     else 
		    	 if (rot==270) {
				    	// For 270, rotating by 90 degrees then shifting right by alto sends (x, y)
				    	// to (alto - y, x), so the text reads top to bottom; any other rot copies
				    	// the image unchanged.
				    	bimgfin= new BufferedImage(alto, ancho, BufferedImage.TYPE_INT_RGB);
			            gra = bimgfin.createGraphics();
				    	AffineTransform trans= AffineTransform.getTranslateInstance(alto,0);
			            trans.concatenate(AffineTransform.getRotateInstance(Math.toRadians(90)));
			            gra.drawImage(bimg,trans,null);	            	 
		            }		                     
		     else {
		    	 // sin tocar
		    	bimgfin= new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
		        gra = bimgfin.createGraphics();
		        gra.drawImage(bimg, new AffineTransform() ,null);
		     }
			
		    jpg= imagenDCT(bimgfin, (float)1.0);
		    
	    } //  Fin try JPG
	    catch (Exception e) {
	    	throw new Exception("Error generando imagen texto vertical: "+e.getMessage());
	    }
	    
	    return jpg;   		
	}


	// devuelve el alto y ancho de un texto con ciertas propiedades-
	// el texto tiene los caracteres tal cual, sin reemplazar
	public static HashMap obtenerAltoAncho(String con, boolean n, boolean c, boolean s, String fn, int ft, Color co, int rot, Color col_fondo) throws Exception {
    	// Repeats the font resolution and measurement of obtenImagenTextoVertical without drawing.
    	HashMap ret= new HashMap();
    	float ITALIC_ANGLE= 0.21256f;   
    	float FACTOR_SUBRAYADO= 20.0f;
    	byte[] jpg=null;
    	BufferedImage bimg=null;
    	int ancho=10;
    	int alto=10;
    	
    	ft= ft*4/3; 		

    	try {		
	    	bimg= new BufferedImage(ancho,alto, BufferedImage.TYPE_INT_RGB);    	
	        Graphics2D gra = bimg.createGraphics(); 
	        
	        Font fo=null;	        
	        
	        fo=getFuenteSistema(nomFuenteEstilo(fn,n,c));	        
	        
	        if (fo==null) {
	           fo=getFuenteSistema(fn);
	           if (fo==null) fo= new Font("Helvetica", Font.PLAIN, ft);	           
	        }
	        else {
	        	n=false;
	        	c=false;
	        }
	            
	        if (n)
	           fo=fo.deriveFont(Font.BOLD, ft);
	        else
	           fo=fo.deriveFont(Font.PLAIN, ft);	        	
	        	            
	        if (fo==null) new Exception("Fuente no encontrada."); 
	        
	        gra.setFont(fo); 	           
		    FontMetrics fm= gra.getFontMetrics(fo); 
		    ancho= fm.stringWidth(con);
		    if (c) 
		       ancho+= ft*2/10;
		    	
		    alto= fm.getMaxAscent() + fm.getMaxDescent();
		    // Regardless of rot, "ancho" receives the text height and "alto" the text width,
		    // matching the alto-by-ancho image built for rot 90 or 270.
		    ret.put(new String("ancho"), new Double(alto));
		    ret.put(new String("alto"), new Double(ancho));
		    
	    } //  Fin try
	    catch (Exception e) {
	    	throw new Exception("Error generando imagen texto vertical: "+e.getMessage());
	    }
	    	    
	    return ret;
	}
	

	
}
