/*
 * Merges several PDFs into one output, which is either a file or a byte array. Before copying,
 * each input is re-saved in memory with every form field renamed with a suffix for its position,
 * so equal names in different inputs stay separate fields in the merged form. The first input is
 * also searched for an embedded file, and its bytes are attached to the result as "xmlexp.xml".
 * The attachment must be added through the copier's writer before the copier is closed, because
 * closing finishes the output.
 */
package com.zenvizo.adjuntador;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfCopyFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Main {

	/**
	 * Base folder for the fixed test files used by main_test; the constants below join file names
	 * onto it.
	 */
	public static final String DIR_TEST = "C:/temp/temp2/adjuntador_pdf_cidem_iText_v2/test/";
	public static final String FOUT = DIR_TEST + "out.pdf";
	public static final String FIN1 = DIR_TEST + "anexo.pdf";
	public static final String FIN2 = DIR_TEST + "annexes ValTec 2009.pdf";
	public static final String FIN3 = DIR_TEST + "PDF Imprimir sol.pdf";

	/**
	 * Merges the three fixed test inputs into FOUT, in the same way main does.
	 */
	public static void main_test(String[] args) throws Exception {
		ArrayList la = new ArrayList();
		la.add(FIN1);
		la.add(FIN2);
		la.add(FIN3);
	
		adjunta(FOUT, la);
	}	
	

	/**
	 * Argumento 1:	pdf_salida_adjuntado
	 * Argumento 2-N:	pdf(s)_a_adjuntar
	 * 
	 * Si hay error escribe un archivo "pdf_salida_adjuntado.txt"
	 * 
	 */
	public static void main(String[] args) throws Exception {
		// Needs the output path plus at least two inputs; with fewer, only the usage text is
		// printed and nothing is written.
		if (args.length < 3) {
			System.out.println("Utilizacion: Main 'pdf_salida_adjuntado' 'pdf_entrada_adjuntar1' 'pdf_entrada_adjuntar2' 'pdf_entrada_adjuntarN'");
			System.out.println("En caso de errores de conversion se genera: 'pdf_salida_adjuntado.txt'");
		}
		else {
			String pdf_out = "";
			ArrayList la = new ArrayList();
			try {
				pdf_out = args[0];
				for (int c1 = 1; c1 < args.length; c1++) {
					la.add(args[c1]);
				}
				adjunta(pdf_out, la);
			}
			catch (Exception e) {
				// The error report goes next to the output as "<output>.txt"; a failure while
				// writing it is only printed.
				try {
					System.out.println("Generando archivo de errores: " + e.getMessage());
					FileWriter fw = new FileWriter(pdf_out + ".txt");
					fw.write("ERROR: " + e.getMessage());
					fw.close();
				}
				catch (Exception ex) {
					System.out.println("Error generando archivo de errores: " + ex.getMessage());
				}
			}
		}
	}
	
	
	/**
	 * ficheros de entrada con nombres repetidos -> renombrados a--> nombre+i+1
	 */
	public static void adjunta(String fout, ArrayList ladjuntos) throws Exception {
		// The output file is opened before any input is read, so it is created even if an input
		// later fails.
		PdfCopyFields copy = new PdfCopyFields(new FileOutputStream(fout));
		byte[] xmlexpAdjunto = null;
		
		
		for (int c1 = 0; c1 < ladjuntos.size(); c1++) {
			String fin = (String) ladjuntos.get(c1);
			// Inputs are numbered from 1, so a field "nom" in the second input becomes "nom 2".
			PdfReader reader = new PdfReader(renameFieldsIn(fin, c1+1));
			// Only the first input is searched for an embedded file; the others are copied without
			// that search.
			if(c1==0){
				xmlexpAdjunto=obtenerAdjunto(reader);
			}
			copy.addDocument(reader);
		}
		// The attachment is added while the copier is still open, since close writes the finished
		// document.
		adjuntarXmlCidem(copy.getWriter(), xmlexpAdjunto);
		copy.close();
	}
	
	
	/**
	 * ficheros de entrada con nombres repetidos -> renombrados a--> nombre+i+1
	 */
	public static byte[] adjunta(ArrayList ladjuntos) throws Exception {
		ByteArrayOutputStream ret = new ByteArrayOutputStream();			// inicializa a 32 bytes
		PdfCopyFields copy = new PdfCopyFields(ret);
		byte[] xmlexpAdjunto = null;
		 
		for (int c1 = 0; c1 < ladjuntos.size(); c1++) {
			// Each element must be a ByteArrayInputStream; any other type fails with a
			// ClassCastException.
			ByteArrayInputStream bin = (ByteArrayInputStream) ladjuntos.get(c1);
			PdfReader reader = new PdfReader(renameFieldsIn(bin, c1+1));
			if(c1==0){
				xmlexpAdjunto=obtenerAdjunto(reader);
			}
			copy.addDocument(reader);
		} 
		adjuntarXmlCidem(copy.getWriter(), xmlexpAdjunto);
		copy.close();
		// Read only after close, because the merged bytes are complete only once the copier has
		// finished writing.
		return ret.toByteArray();
	}
	

	/**
	 * renombrado nombre+" "+i
	 * retorna array de bytes
	*/
	private static byte[] renameFieldsIn(String sin, int i) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PdfStamper stamper = new PdfStamper(new PdfReader(sin), baos);
		AcroFields form = stamper.getAcroFields();
		// The names are copied into a new set first, because renaming changes the field map while
		// it is being walked.
		Set keys = new HashSet(form.getFields().keySet());
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			form.renameField(key, key + " " + i);
		}
		// The stamper writes the changed PDF into baos only when it is closed, so this must come
		// before toByteArray.
		stamper.close();
		return baos.toByteArray();
	}
	
	
	/**
	 * renombrado nombre+" "+i
	 * retorna array de bytes
	*/
	private static byte[] renameFieldsIn(ByteArrayInputStream bin, int i) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PdfStamper stamper = new PdfStamper(new PdfReader(bin), baos);
		AcroFields form = stamper.getAcroFields();
		Set keys = new HashSet(form.getFields().keySet());
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			form.renameField(key, key + " " + i);
		}
		stamper.close();
		return baos.toByteArray();
	}

	
	/**
	 * Encodes the text as UTF-8 and attaches it; an empty string adds nothing.
	 */
	private static void adjuntarXmlCidem(PdfWriter writer, String xmlexp) throws Exception{
		if(!"".equals(xmlexp)){
			PdfFileSpecification fs = PdfFileSpecification.fileEmbedded(writer, null, "xmlexp.xml", xmlexp.getBytes("UTF-8"));
			writer.addFileAttachment("XML amb dades ", fs);
		}
	}
	
	
	/**
	 * A null array means the first input had no embedded file, so no attachment is added.
	 */
	private static void adjuntarXmlCidem(PdfWriter writer, byte[] xmlexp) throws Exception{
		if(xmlexp!=null){
			PdfFileSpecification fs = PdfFileSpecification.fileEmbedded(writer, null, "xmlexp.xml", xmlexp);
			writer.addFileAttachment("XML amb dades ", fs);
		}
	}

	
	private static byte[] obtenerAdjunto(PdfReader reader) throws Exception {
			byte[] xmlexpAdjunto = null;
			PdfDictionary root = reader.getCatalog();
			PdfDictionary names = root.getAsDict(PdfName.NAMES);
			if (names != null) {
				PdfDictionary embeddedFiles = 	names.getAsDict(PdfName.EMBEDDEDFILES);
				if (embeddedFiles != null) {
			        // The names array alternates key and file specification, so index 1 is the
			        // file specification of the first entry.
			        PdfArray namesArray = embeddedFiles.getAsArray(PdfName.NAMES);
			        PdfDictionary fileArray = namesArray.getAsDict(1);
			        PdfDictionary file = fileArray.getAsDict(PdfName.EF);
			        // Each stream under the EF entry overwrites the result, so the last key read
			        // decides what is returned.
			        for (PdfName name : file.getKeys()) {
			            PRStream stream = (PRStream) PdfReader.getPdfObject(file.getAsIndirectObject(name));
			            String filename = fileArray.getAsString(name).toString(); 
			            byte[] b = PdfReader.getStreamBytes(stream);
			            xmlexpAdjunto = b;
			        }
			        return xmlexpAdjunto;
				}
			}
			return xmlexpAdjunto;
		}
	
}
