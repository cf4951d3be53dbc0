/*
 * Represents a table row: a height and a list of cells, which TSFuentes reads back as TSCelda
 * objects.
 */
package ideal.conversores.tforms;

import java.util.ArrayList;

/**
 * Fila: elementos que contiene
 */

public class TSFila
{

  //-------------------------------
  // Propiedades
  //-------------------------------

  //Columnas
  ArrayList columnas = new ArrayList();

  //Altura
  double   altura;

  //----------------------------------------------
  // Constructor por defecto
  //----------------------------------------------
  public TSFila()
  {
    defecto();
  }

  //----------------------------------------------
  // defecto: Valores por defecto de la fila
  //----------------------------------------------
  public void defecto()
  {
    // Calling defecto on a row in use drops all its cells, not just the height.
    columnas.clear();
    altura    = 0;
  }//fin defecto

  //----------------------------------------------
  // replicarEstadoEn: Replica el estado de la fila
  //----------------------------------------------
  public void replicarEstadoEn(TSFila copiara)
  {
    // Only the height is copied; the target keeps its own cells.
    copiara.altura  = altura;
  }//fin replicarEstadoEn


}//Fin de la clase
