/*
 * Merges every file with a pdf extension in the directory named by the first argument into one PDF
 * saved at the path in the second argument. Each input first has its form fields renamed with its
 * position, then its pages and form are appended through a single PdfCopyFields, which also
 * receives the bookmarks of all inputs. The first input's xmlexp info entry, if non-empty, is
 * embedded as an attached XML file.
 */
package ideal.conversores.paginacionpdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.SimpleBookmark;

import ideal.conversores.tforms.TSUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PdfMerge {

	/**
	 * Rename fields of the received file (uses the file index to make up the new name)
	 *
	 * @param pdf
	 * @param fileIndex
	 * @return the bytes of the PDF with its fields renamed
	 * @throws IOException
	 * @throws DocumentException
	 */
	private static byte[] renameFieldsIn(byte[] pdf, int fileIndex) throws IOException, DocumentException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PdfStamper stamper = new PdfStamper(new PdfReader(pdf), baos);
		AcroFields form = stamper.getAcroFields();
		// The keys are copied into a new set because renaming changes the form's field map while
		// the loop runs.
		Set keys = new HashSet(form.getFields().keySet());
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
			String key = iter.next().toString();
			// For example, field "nombre" in the third input (index 2) becomes "nombre_2", so
			// same-named fields from different inputs stay distinct.
			form.renameField(key, key + "_" + fileIndex);
		}
		stamper.close();
		return baos.toByteArray();
	}

	public static void main(String[] args) {
		try {
			String rutaPDFs = args[0];
			String ruta_pdf_salida = args[1];
			List<byte[]> pdfs = new ArrayList<>();
			File directorio = new File(rutaPDFs);
			// File.list returns null when the path is not a readable directory; the loop then
			// throws, and the catch below prints the error.
			String[] ficheros = directorio.list();
			for (int i = 0; i < ficheros.length; i++) {
				String ruta = directorio + "/" + ficheros[i];
				String extension = "";
				File archivo = new File(ruta);
				if (archivo == null || archivo.isDirectory()) {
					extension = "nulo o directorio";
				} else if (archivo.isFile()) {
					// The extension is taken after the last dot of the whole path, so
					// "dir/doc.PDF" gives "PDF", which the case-insensitive check accepts.
					int index = ruta.lastIndexOf('.');
					if (index == -1) {
						extension = "";
					} else {
						extension = ruta.substring(index + 1);
					}
				}
				if (extension.equalsIgnoreCase("pdf")) {
					pdfs.add(TSUtil.leerPDF(ruta));
				}
			}

			int pageOffset = 0;
			ArrayList masterBookMarkList = new ArrayList();

			int fileIndex = 0;

			PdfCopyFields copy = null;
			PdfReader reader = null;
			ByteArrayOutputStream os = null;

			Iterator<byte[]> iter = pdfs.iterator();
			String xmlexp = "";
			while (iter.hasNext()) {
				byte[] bytes = iter.next();
				// fileIndex counts only the accepted PDFs, in directory-listing order, so each
				// input gets a distinct suffix.
				reader = new PdfReader(renameFieldsIn(bytes, fileIndex));
				reader.consolidateNamedDestinations();
				int totalPages = reader.getNumberOfPages();

				// Add bookmarks at top level
				List bookmarks = SimpleBookmark.getBookmark(reader);
				if (bookmarks != null) {
					// Bookmarks are shifted by the pages already copied: after a 3-page first
					// input, a bookmark to page 1 of the second input points to page 4.
					if (pageOffset != 0) {
						SimpleBookmark.shiftPageNumbers(bookmarks, pageOffset, null);
					}
					masterBookMarkList.addAll(bookmarks);
				}
				pageOffset += totalPages;

				// The copy and output stream are created once, with the first input; each page
				// keeps its own size and rotation.
				if (fileIndex == 0) {
					// Create a writer for the output stream
					os = new ByteArrayOutputStream();
					copy = new PdfCopyFields(os);

					// Retrieve xmlexp metadata
					Map<String, String> info = reader.getInfo();
					// Only the first input's xmlexp entry is read; later inputs' entries are not
					// read.
					xmlexp = info.get("xmlexp");
				}

				// Adds all the pages and merges the form fields, if any, with those of earlier inputs
				copy.addDocument(reader);
				++fileIndex;
			}
			if (copy == null) {
				throw new Exception("no hay ficheros pdf en " + rutaPDFs);
			}
			// Set the collected bookmarks as outlines, if any
			if (!masterBookMarkList.isEmpty()) {
				copy.setOutlines(masterBookMarkList);
			}
			// Attach the xmlexp metadata as an embedded XML file, if any
			if (xmlexp != null && !"".equals(xmlexp)) {
				PdfFileSpecification fs = PdfFileSpecification.fileEmbedded(copy.getWriter(), null, "xmlexp.xml", xmlexp.getBytes("UTF-8"));
				copy.getWriter().addFileAttachment("XML amb dades ", fs);
			}

			// The copy is closed before os is read so the output bytes are complete.
			copy.close();
			reader.close();
			TSUtil.salvarPDF(os.toByteArray(), ruta_pdf_salida);

		} catch (Exception e) {
			// On any failure nothing is saved; the message is printed and the exit status is 1.
			System.out.println("Error en merge: " + e.getMessage());
			System.exit(1);
		}
	}

}
