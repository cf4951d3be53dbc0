/*
 * Converts an XML form to HTML through a TXMLSem instance, either from code or from the command
 * line via main. main copies the resource and font paths into static TConversor fields, converts,
 * and writes the bytes to the output path. On failure it writes the messages to that path plus
 * ".txt", and the output name "debug" prints TXMLSem's debug strings instead.
 */
package ideal.conversores.tforms;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TXMLaHTML {
	private TXMLSem XMLSem= new TXMLSem(); 
	
	/**
	 * A TExcepciones passes through unchanged so callers keep its message lists; other exceptions
	 * are wrapped with the "Conversion con errores: " prefix.
	 */
	public byte[] obtenerHTMLSForms(InputStream xml, TXMLAtributos att) throws Exception {
	   try {
	     return XMLSem.obtenerHTMLSForms(xml, att);
	   }
	   catch (TExcepciones e) {
	   	  throw e;
	   }
	   catch (Exception e) {
	   	  throw new Exception("Conversion con errores: "+e.getMessage());
	   }
	}
	
	/**
	 * Fills s with debug strings; failures are wrapped with the same prefix.
	 */
	public void obtenerSFormsDebug(InputStream xml, List s) throws Exception {
	   try {
	     XMLSem.obtenerSFormsDebug(xml, s);
	   }
	   catch (Exception e) {
	   	  throw new Exception("Conversion con errores: "+e.getMessage());
	   }
	}
	
	
    //	TXMLaHTML se llama desde linea de comandos
	// rutaRecursos es la ruta fisica de los recursos
	// urlRecursos es la URL de los recursos
	public static void main(String[] args) { 
	   if (args.length<5) {
	   	   System.out.println("Utilizacion: XMLaHTML 'archivo_entrada_xml' 'archivo_salida_html' 'ruta_fisica_recursos' 'url_recursos' 'idioma_errores'");
	   	   System.out.println("En caso de errores de conversion se genera: 'archivo_salida_html.txt'");
		   System.out.println("Los 'archivos' son los correspondientes a la conversion");
		   System.out.println("Si el 'archivo_salida_pdf' es 'debug' muestra info de debug");
		   System.out.println("Ejemplo:");
		   System.out.println("  C:/TXMLaHTML entrada.xml salida.html c:/imagenes/ file://c:/imagenes/  idioma  rutafuentes");
	   }
	   else {
	   	  String rutaxml="";
	   	  String rutahtml="";
	   	  String urlRecursos="";
	   	  String rutaRecursos="";
	   	  String idioma="es";
		  String fichero_errores="";
		  String rutafuentes="";
	   	  
	   	  try {
		   	  // With 5 arguments the fourth is the language and urlRecursos stays empty; with 6
		   	  // the fourth is the URL. More than 6 matches neither branch, so both paths stay
		   	  // empty and the language stays "es".
		   	  if (args.length==5) {
		   	  	 rutaRecursos=args[2];
				 idioma=args[3];
				 rutafuentes=args[4];
		   	  }
		   	  else 
		   	  if (args.length==6) {
		   	  	 rutaRecursos=args[2];
				 urlRecursos=args[3];
		   	  	 idioma=args[4];
		   	  	 rutafuentes=args[5];
		   	  }		   	  	   	     
		   	  rutaxml=args[0];
		   	  rutahtml=args[1];
		   	  fichero_errores=TSUtil.getNombreFicheroError(idioma);
			  // These static fields are set before conversion starts and stay set for any later
			  // conversion in this JVM.
			  TConversor.rutaFuentes=rutafuentes;
			  // ruta fisica de los recursos
			  TConversor.rutaRecursos=rutaRecursos;
			  //url de los recursos  
		   	  TConversor.urlRecursos=urlRecursos;
		   	  
		      TXMLAtributos att= new TXMLAtributos();
		      att.add("urlrecursos",urlRecursos);
		      att.add("rutarecursos",rutaRecursos);
			  ArrayList debug= new ArrayList();
		   	  BufferedInputStream bis= new BufferedInputStream(new FileInputStream(rutaxml));
		   	  TXMLaHTML conv= new TXMLaHTML();
			   	  if ("debug".equals(rutahtml)) {
			   	  	 conv.obtenerSFormsDebug(bis, debug);
			   	  	 TSUtil.impCadenas(debug);			      
			   	  }
			   	  else {
			  		 // el salida es un archivo
			         byte[] html= conv.obtenerHTMLSForms(bis,att);
			   	     TSUtil.salvarPDF(html,rutahtml);
			   	  }
	   	  }
	   	  catch (TExcepciones t) {
			 try {
	   	     // Each key in t.excepciones is translated through the language's properties file
	   	     // under /ideal/conversores/config/, then the raw t.mensajes follow, one per line; in
	   	     // debug mode the file is "debug.txt".
	   	     FileWriter fw= new FileWriter(rutahtml+".txt");	  
		     if (t.excepciones!=null) 
		        for (int i=0; i<t.excepciones.size(); i++) 
		        	fw.write(TSUtil.getProperty(TXMLaHTML.class.getResource("/ideal/conversores/config/"+fichero_errores),(String)t.excepciones.get(i))+"\n");
		     if (t.mensajes!=null) 
		        for (int i=0; i<t.mensajes.size(); i++) 
		        	fw.write( ((String)t.mensajes.get(i))+"\n");		  		        	
	   	     fw.close();	   	  		
			}
			catch (Exception e) {
			  System.out.println("Error generando archivo de errores: "+e.getMessage());
			}	   	  		
	   	  }
	   	  catch (Exception e) {
	   	  	try {
		   	  System.out.println("Generando archivo de errores: "+e.getMessage());
		      // Any other failure writes a single "ERROR: " line to the same file; a failure
		      // writing it is only printed.
		      FileWriter fw= new FileWriter(rutahtml+".txt");
		      fw.write("ERROR: "+e.getMessage());		         	
		      fw.close();
	   	  	}
			catch (Exception e2) {
			  System.out.println("Error generando archivo de errores: "+e2.getMessage());
			}	   	  		
	   	  }
	   }
	}
	
}
