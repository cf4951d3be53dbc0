/*
 * Common contract for option sources: parallel arrays of shown values and export strings, plus a
 * lookup that gives an option's index or -1.
 */
package ideal.conversores.tformspdf;

/**
 *Interfaz para controlar las opciones mostradas en los campos tipo lista o combinado
 *o cualquier otro tipo de opción. Tiene tres métodos principales. El primero 
 *obtener la lista de opciones, la segunda obtener exportaciones de la lista de opciones
 *de tipo cadena y la tercera es obtener el indice de una opción a partir de una
 *cadena. Devuelve (-1) cuando no existe.
 */
public interface PDFOpcionesI{
  public String[] getValores();
  public String[] getExport();
  public int getIndiceValor(String v);
}
