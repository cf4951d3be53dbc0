/*
 * Merges several PDFs into one using iText's PdfCopyFields. Before each input is appended,
 * renameFieldsIn rewrites it in memory, adding a space and the input's 1-based position to every
 * form field name. This keeps fields with the same name in different inputs distinct. The "xmlexp"
 * info entry of the last input that has one is written to the output's info dictionary. main reads
 * the output path and then the input paths from its arguments, and on an exception writes the
 * message to a text file beside the output.
 */
package com.zenvizo.adjuntador;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Main {
    public static final String DIR_TEST = "G:/proy/curs/IDEAL/LIBRERIAS_PDF/2010_01_15_informe_soporte_anexado_nuevas_versiones/ejemplo_iText/test/";

    public static final String FOUT = DIR_TEST + "out.pdf";

    public static final String FIN1 = DIR_TEST + "anexo.pdf";
    public static final String FIN2 = DIR_TEST + "annexes ValTec 2009.pdf";
    public static final String FIN3 = DIR_TEST + "PDF Imprimir sol.pdf";

    /**
     * Test entry point that merges the three fixed files under DIR_TEST into FOUT.
     */
    public static void main_test(String[] args) throws Exception {
	ArrayList la = new ArrayList();
	la.add(FIN1);
	la.add(FIN2);
	la.add(FIN3);
	adjunta(FOUT, la);
    }

    public static void main(String[] args) throws Exception {

      // ajustes de argumentos
      if (args.length <3) {
	  // At least three arguments are required: one output and at least two inputs. With fewer,
	  // only the usage text is printed.
	  System.out.println("Utilizacion: Main 'pdf_salida_adjuntado' 'pdf_entrada_adjuntar1' 'pdf_entrada_adjuntar2' 'pdf_entrada_adjuntarN'");
	  System.out.println("En caso de errores de conversion se genera: 'pdf_salida_adjuntado.txt'");
      } else {
	  String pdf_out = "";                      // fichero de salida
	  ArrayList la = new ArrayList();           // ficheros para adjuntar
	  try {
	      pdf_out = args[0];
	      // Every argument after the first is an input, kept in order. That order sets the page
	      // order and each input's field suffix.
	      for (int c1=1; c1<args.length; c1++)
		  la.add(args[c1]);
	      adjunta(pdf_out, la);
	  } catch(Exception e) {
	      // salida a fichero de errores
	      try {
		  System.out.println("Generando archivo de errores: " + e.getMessage());
		  // The error file name is the output path plus ".txt", e.g. "out.pdf" gives
		  // "out.pdf.txt".
		  FileWriter fw = new FileWriter(pdf_out+".txt");
		  fw.write("ERROR: " + e.getMessage());
		  fw.close();
	      } catch (Exception ex) {
		  System.out.println("Error generando archivo de errores: " + ex.getMessage());
	      }
	  }

      }
    }

    /**
     * Anexa ficheros
     * @param fout fichero salida
     * @param ladjuntos lista de ficheros a anexar
     */
    public static void adjunta(String fout, ArrayList ladjuntos) throws Exception {
	// The output file is opened, and so created or truncated, before any input is read.
	PdfCopyFields copy = new PdfCopyFields(new FileOutputStream(fout));
	String xmlexp="";
	for (int c1=0; c1<ladjuntos.size(); c1++) {
	    String fin = (String) ladjuntos.get(c1);
	    // The suffix is 1-based, so a field "nombre" in the first input becomes "nombre 1".
	    PdfReader reader = new PdfReader(renameFieldsIn(fin, c1+1));
	    Map info = reader.getInfo();
	    String aux = (String)info.get("xmlexp");
	    // A later input's value overwrites an earlier one. If no input has the entry, an empty
	    // string is stored.
	    if (aux != null) xmlexp = aux;
	    copy.addDocument(reader);
	}
	// The entry is set after all documents are added, because close writes the finished file.
	copy.getWriter().getInfo().put(new PdfName("xmlexp"), new PdfString(xmlexp));
	copy.close();
    }



    /**
     * Anexa ficheros
     * @param ladjuntos lista con los ficheros a anexar(ByteArrayInputStream)
     * @return pdf resultado
     */
    public static byte[] adjunta(ArrayList ladjuntos) throws Exception {
	ByteArrayOutputStream ret = new ByteArrayOutputStream();
	PdfCopyFields copy = new PdfCopyFields(ret);
	String xmlexp="";
	for (int c1=0; c1<ladjuntos.size(); c1++) {
	    // Each element must be a ByteArrayInputStream, otherwise the cast fails.
	    ByteArrayInputStream bin = (ByteArrayInputStream) ladjuntos.get(c1);
	    PdfReader reader = new PdfReader(renameFieldsIn(bin, c1+1));
	    Map info = reader.getInfo();
	    String aux = (String)info.get("xmlexp");
	    if (aux != null) xmlexp = aux;
	    copy.addDocument(reader);
	}
	copy.getWriter().getInfo().put(new PdfName("xmlexp"), new PdfString(xmlexp));
	copy.close();
	// The bytes are read only after close has written the whole document into ret.
	return ret.toByteArray();
    }





    /**
     * Renombra los campos del formulario añadiendo el indice del anexo,
     * para que al anexar no se queden campos con igual nombre.
     */
    private static byte[] renameFieldsIn(String sin, int i) throws Exception {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	PdfStamper stamper = new PdfStamper(new PdfReader(sin), baos);
    	AcroFields form = stamper.getAcroFields();
    	// The names are copied into a new set because renameField changes the form's field map
    	// while the loop runs.
    	Set keys = new HashSet(form.getFields().keySet());
    	for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
    		String key = (String)iter.next();
    		// Each field gets the same suffix, so the HashSet's iteration order does not affect
    		// the result.
    		form.renameField(key, key + " " + i);
    	}
    	// Closing the stamper writes the renamed PDF into baos, so it must come before
    	// toByteArray.
    	stamper.close();
    	return baos.toByteArray();
    }



    /**
     * Same renaming as the path overload, but it reads the PDF from an in-memory stream.
     */
    private static byte[] renameFieldsIn(ByteArrayInputStream bin, int i) throws Exception {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	PdfStamper stamper = new PdfStamper(new PdfReader(bin), baos);
    	AcroFields form = stamper.getAcroFields();
    	Set keys = new HashSet(form.getFields().keySet());
    	for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
    		String key = (String)iter.next();
    		form.renameField(key, key + " " + i);
    	}
    	stamper.close();
    	return baos.toByteArray();
    }



}
