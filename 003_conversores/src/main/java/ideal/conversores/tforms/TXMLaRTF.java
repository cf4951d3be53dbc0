/*
 * Converts an XML form to RTF through a TXMLSem instance, from code or from the command line via
 * main. main writes the result, or on failure a .txt error file beside the output path.
 */
package ideal.conversores.tforms;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TXMLaRTF {
	private TXMLSem XMLSem= new TXMLSem(); 
	
	/**
	 * TExcepciones passes through unchanged; other exceptions are wrapped with the "Conversion con
	 * errores: " prefix.
	 */
	public byte[] obtenerRTFSForms(InputStream xml, TXMLAtributos att) throws Exception {
	   try {
	     return XMLSem.obtenerRTFSForms(xml, att);
	   }
	   catch (TExcepciones e) {
	   	  throw e;
	   }
	   catch (Exception e) {
	   	  throw new Exception("Conversion con errores: "+e.getMessage());
	   }
	}
	
	public void obtenerSFormsDebug(InputStream xml, List s) throws Exception {
	   try {
	     XMLSem.obtenerSFormsDebug(xml, s);
	   }
	   catch (Exception e) {
	   	  throw new Exception("Conversion con errores: "+e.getMessage());
	   }
	}
	
	// TXMLaRTF se llama desde linea de comandos
    public static void main(String[] args) { 
	   // Four positional arguments are used: input, output, error language and font directory; any
	   // beyond the fourth are ignored.
	   if (args.length<4) {
	   	   System.out.println("Utilizacion: XMLaRTF 'archivo_entrada_xml' 'archivo_salida_rtf' idioma_errores");
	   	   System.out.println("En caso de errores de conversion se genera: 'archivo_salida_rtf.txt'");
		   System.out.println("Los 'archivos' son los correspondientes a la conversion");
		   System.out.println("Si el 'archivo_salida_rtf' es 'debug' muestra info de debug");
		   System.out.println("Ejemplo:");
		   System.out.println("  C:/TXMLaRTF entrada.xml salida.rtf es c:\\windows\\fonts");
	   }
	   else {
	   	  String rutaxml="";
	   	  String rutartf="";
	   	  String idioma="es";
		  String fichero_errores="";
		  String rutafuentes="";
	   	  
	   	  try {
	   	  	 rutaxml=args[0];
	   	     rutartf=args[1];
             idioma=args[2];
             rutafuentes=args[3];
	   	     fichero_errores=TSUtil.getNombreFicheroError(idioma);
	       	 // Only the font path is shared through TConversor here, and att is passed empty.
	       	 TConversor.rutaFuentes=rutafuentes;

	   	     TXMLAtributos att= new TXMLAtributos();
			 ArrayList debug= new ArrayList();
		   	 BufferedInputStream bis= new BufferedInputStream(new FileInputStream(rutaxml));
		   	 TXMLaRTF conv= new TXMLaRTF();
		   	 // The output name "debug" prints the debug strings instead of writing an RTF file,
		   	 // and a failure then goes to "debug.txt".
		   	 if ("debug".equals(rutartf)) {
		   	  	 conv.obtenerSFormsDebug(bis, debug);
		   	  	 TSUtil.impCadenas(debug);			      
		   	 }
		   	 else {
		         byte[] rtf= conv.obtenerRTFSForms(bis,att);
		   	     TSUtil.salvarPDF(rtf,rutartf);
		   	 }
	   	  }
	   	  catch (TExcepciones t) {
			 try {
	   	     // Error keys are translated through the properties file for the language, then the
	   	     // raw messages follow, one per line.
	   	     FileWriter fw= new FileWriter(rutartf+".txt");	  
		     if (t.excepciones!=null) 
		        for (int i=0; i<t.excepciones.size(); i++) 
		           fw.write(TSUtil.getProperty(TXMLaRTF.class.getResource("/ideal/conversores/config/"+fichero_errores),(String)t.excepciones.get(i))+"\n");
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
		      // Any other failure writes one "ERROR: " line to the .txt file; errors while writing
		      // it are only printed.
		      FileWriter fw= new FileWriter(rutartf+".txt");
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
