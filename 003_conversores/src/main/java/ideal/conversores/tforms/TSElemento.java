package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFDocumento;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Superclase de todos los elementos de texto (los que van
 * contenidos en un párrafo)
 */

public abstract class TSElemento
{
//----------------------------------------------
// defecto: Valores por defecto
//----------------------------------------------
public abstract void defecto();

//----------------------------------------------
// dibujaEnPDF: Dibuja el elemento en PDF
//----------------------------------------------
public abstract void dibujaEnPDF(PDFDocumento doc)throws Exception;

//----------------------------------------------
// dibujaEnHTML: Dibuja el elemento en HTML
//----------------------------------------------
public abstract void dibujaEnHTML(ByteArrayOutputStream baos)throws Exception;


//----------------------------------------------
// dibujaEnRTF: Dibuja el elemento en RTF
//----------------------------------------------
public abstract void dibujaEnRTF(ByteArrayOutputStream baos)throws Exception;

//----------------------------------------------------------
//dibujaEnDebug: Debug de los datos
//---------------------------------------------------------
public abstract void dibujaEnDebug(List s);

}
