/*
 * A growable set of options kept as two parallel lists of display and export values, appended in
 * pairs. The getters return fresh array copies. The index lookup compares against export values,
 * not display values.
 */
package ideal.conversores.tformspdf;

import java.util.ArrayList;

/**
 * Modela el conjunto de opciones (Valor - Exportacion) de las listas
 * de seleccion en el formulario PDF. La clase es mutable.
 */
public class PDFOpcionesLista
    implements PDFOpcionesI
{    
    private ArrayList opValores = null;
    private ArrayList opExport = null;
    
    public PDFOpcionesLista()
    {
	opValores = new ArrayList();
	opExport = new ArrayList();
    }

    /**
     * Vacia la lista de opciones.
     */
    public void inicializa()
    {	
	// Clears both lists together, so index i still refers to the same option in each.
	opValores.clear();
	opExport.clear();
    }

    /**
     * Inserta una nueva opción.
     */
    public void insOpcion( String val, String exp )
    {
	// Adds to both lists on every call, which keeps them the same size. getIndiceValor depends on
	// this.
	opValores.add( val );
	opExport.add( exp );
    }    
    
    /**
     * Devuelve todos los valores de las opciones.
     *
     * @return Array con todos los valores.
     */
    public String []getValores()
    {
	// A new array is built on each call, so changes to it do not affect the stored options.
	String []ret = new String[opValores.size()];
	for ( int c1=0; c1 < opValores.size(); c1++ )
	{
	    ret[c1] = (String)opValores.get(c1);
	}
	return ret;
    }

    /**
     * Devuelve todas las exportacion de las opciones
     *
     * @return Array con todas las exportaciones.
     */
    public String []getExport()
    {
	String []ret = new String[opExport.size()];
	for ( int c1=0; c1 < opExport.size(); c1++ )
	{
	    ret[c1] = (String)opExport.get(c1);
	}
	return ret;
    }

    /**
     * Devuelve el indice (posicion en las listas de opciones) del valor
     * de exportacion seleccionado. -1 si no lo ha encontrado.
     */
    public int getIndiceValor( String v )
    {
	int indice = -1;
	String val = "";

	// Bounded by the value list but reads the export list, which works only because both have the
	// same size. The last match wins, and a null v throws.
	for ( int c1=0; c1 < opValores.size(); c1++ )
	{
	    val = (String)opExport.get(c1);
	    if ( v.equals(val) ) indice = c1;
	}

	return indice;
    }    

}
