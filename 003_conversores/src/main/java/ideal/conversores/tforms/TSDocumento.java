/*
 * Holds the page size and margins in centimeters, together with the document's root TSAreaDoc. The
 * six dimensions are static, so all instances share one set. Creating a new TSDocumento resets
 * them to A4 with 1 cm margins, and the setters change them for every instance, while areaDoc
 * belongs to each instance.
 */
package ideal.conversores.tforms;

/**
 * Documento en Screen-like
 */

public class TSDocumento{
 //-------------------------------
 // Propiedades
 //-------------------------------
  //Documento
  public static float  alto;
  public static float  ancho;
  public        static float  margen_izq;
  public       static float  margen_der;
  public       static float  margen_sup;
  public        static float  margen_inf;

  //Area de Documento
  TSAreaDoc areaDoc;
  
//----------------------------------------------
// Constructor por defecto
//----------------------------------------------
public TSDocumento()
{
  //Valores por defecto en centimetros
  alto  = 29.7F;
  ancho = 21.0F;
  margen_izq = 1.0F;
  margen_der = 1.0F;
  margen_sup = 1.0F;
  margen_inf = 1.0F;
  areaDoc = new TSAreaDoc();
}


//----------------------------------------------
// setTSDocumento: Indica las propiedades del documento
//----------------------------------------------
public void setTSDocumento(float alto_doc,
                         float ancho_doc,
                         float margen_izq_doc,
                         float margen_der_doc,
                         float margen_sup_doc,
                         float margen_inf_doc)
{
  // Parameters come in the order height, width, left, right, top, bottom; the assignments run in a
  // different order, but each value lands in its matching field.
  alto    	= alto_doc;
  ancho   	= ancho_doc;
  margen_sup	= margen_sup_doc;
  margen_inf	= margen_inf_doc;
  margen_der	= margen_der_doc;
  margen_izq	= margen_izq_doc;
}

//----------------------------------------------
// setTamanyoDocumento: Indica el tamano de documento
//----------------------------------------------
public void setTamanyoDocumento(float alto_doc,
                         float ancho_doc)
{
  alto    	= alto_doc;
  ancho   	= ancho_doc;
}//fin setTamanyoDocumento

//----------------------------------------------
// setMargenesDocumento: Incia los margenes
//----------------------------------------------
public void setMargenesDocumento(float margen_izq_doc,
                         float margen_der_doc,
                         float margen_sup_doc,
                         float margen_inf_doc)
{
  // Arguments are left, right, top, bottom; the page size stays as it was.
  margen_sup	= margen_sup_doc;
  margen_inf	= margen_inf_doc;
  margen_der	= margen_der_doc;
  margen_izq	= margen_izq_doc;
}//fin setMargenesDocumento


}//Fin de la clase
