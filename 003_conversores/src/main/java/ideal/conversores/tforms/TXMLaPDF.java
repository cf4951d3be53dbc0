/*
 * Converts an XML form to PDF through a TXMLSem instance; main is the command-line entry, with a
 * debug mode and a .txt error file beside the output. Parameters reach the converter in a
 * TXMLAtributos list, which also carries warnings back: main seeds an empty "advertencias" entry
 * and prints it after the run when it is non-empty.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFTexto;
import ideal.conversores.tformspdf.PDFTextoVertical;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TXMLaPDF {
	private TXMLSem XMLSem= new TXMLSem(); 
	
	/**
	 * TExcepciones passes through unchanged; other exceptions are wrapped with the "Conversion con
	 * errores: " prefix.
	 */
	public byte[] obtenerPDFSForms(InputStream xml, TXMLAtributos att) throws Exception {
	   try {
	     return XMLSem.obtenerPDFSForms(xml,att);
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
	
	// TXMLaPDF se llama desde linea de comandos
    public static void main(String[] args) { 
	   // Four arguments are required: input, output, font directory and error language; an
	   // optional fifth set to "false" turns off text proportion adjustment.
	   if (args.length<4) {
	   	   System.out.println("Utilizacion: XMLaPDF 'archivo_entrada_xml' 'archivo_salida_pdf' 'ruta_fuentes' 'idioma_errores' 'ajustar_proporcion_texto'");
	   	   System.out.println("En caso de errores de conversion se genera: 'archivo_salida_pdf.txt'");
		   System.out.println("Los 'archivos' son los correspondientes a la conversion");
		   System.out.println("Si el 'archivo_salida_pdf' es 'debug' muestra info de debug");
		   System.out.println("Si 'ajustar_proporcion_texto' es 'false' no ajusta la proporcion. Defecto 'true'. ");
		   System.out.println("Ejemplo:");
		   System.out.println("  C:/TXMLaPDF entrada.xml salida.pdf c:\\windows\\fonts\\ idioma false");
	   }
	   else {
	   	  String rutaxml="";
	   	  String rutapdf="";
	   	  String rutafuentes="";
	   	  String idioma="es";
	   	  String ajustarproporciontexto="true";
	   	  String fichero_errores="";
	   	  
	   	  try {
	   	  	 rutaxml=args[0];
	   	     rutapdf=args[1];
	   	     if (args.length>=4) {
	   	   	    rutafuentes=args[2];
		     	idioma=args[3];
	   	   	 }	   	  
		     // These static scaling fields of PDFTexto and PDFTextoVertical stay at 100.0 for
		     // every later PDF built in this JVM; any other fifth value leaves them as they were.
		     if (args.length==5 && "false".equals(args[4])) {
		        // deshabilitar el ajuste de proporcion de caracteres
		    	PDFTexto.horizontalScaling=100.0f;
		    	PDFTexto.verticalScaling=100.0f;
		    	PDFTextoVertical.horizontalScaling=100.0f;
		    	PDFTextoVertical.verticalScaling=100.0f;
		     }
		     fichero_errores=TSUtil.getNombreFicheroError(idioma);
		     TXMLAtributos att= new TXMLAtributos();
		     att.add("rutafuentes",rutafuentes);
		     att.add("idioma",idioma);
		     att.add("advertencias",""); // El parametro advertencias no se pasa al fichero, sino que se devuelve en ella una cadena
			  
	   	  	 ArrayList debug= new ArrayList();
		   	 BufferedInputStream bis= new BufferedInputStream(new FileInputStream(rutaxml));
		   	 TXMLaPDF conv= new TXMLaPDF();
		   	 // The output name "debug" prints the debug strings instead of writing a PDF.
		   	 if ("debug".equals(rutapdf)) {
		   	  	 conv.obtenerSFormsDebug(bis, debug);
		   	  	 TSUtil.impCadenas(debug);			      
		   	 }
		   	 else {
		         byte[] pdf= conv.obtenerPDFSForms(bis, att);
		   	     TSUtil.salvarPDF(pdf,rutapdf);
		   	 }
	   	  	 // In debug mode att is not passed to the converter, so advertencias stays empty and
	   	  	 // nothing is printed.
	   	  	 String advertencias= att.buscaValor("advertencias");
	   	  	 if (!"".equals(advertencias)) System.out.println("Advertencias: "+advertencias);
	   	  }
	   	  catch (TExcepciones t) {
			 try {
	   	     // Error keys are translated through the language's properties file, and the raw
	   	     // messages follow, one per line, in the output path plus ".txt".
	   	     FileWriter fw= new FileWriter(rutapdf+".txt");	  
		     if (t.excepciones!=null) 
		        for (int i=0; i<t.excepciones.size(); i++) 
		        fw.write(TSUtil.getProperty(TXMLaPDF.class.getResource("/ideal/conversores/config/"+fichero_errores),(String)t.excepciones.get(i))+"\n");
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
		      // Any other failure writes one "ERROR: " line to the same file; a failure writing it
		      // is only printed.
		      FileWriter fw= new FileWriter(rutapdf+".txt");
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
