/*
 * Keeps a fixed number of options as two parallel arrays, where index i is the display value and
 * export value of the same option. Both arrays start filled with empty strings. The getters return
 * the internal arrays themselves, so callers see later changes and can modify the contents.
 */
package ideal.conversores.tformspdf;

/**
 * Modela el conjunto de opciones (Valor - Exportacion) de las listas
 * de seleccion en el formulario PDF. La clase es mutable.
 */
public class PDFOpciones
    implements PDFOpcionesI
{    
    private String [] opValores = null;
    private String [] opExport = null;
    
    public PDFOpciones( int nOps )
    {
	opValores = new String[nOps];
	opExport = new String[nOps];
	inicializa();
    }

    public void inicializa()
    {	
	for ( int c1=0; c1 < opValores.length; c1++ )
	{
	    opValores[c1] = "";
	    opExport[c1] = "";
	}
    }

    public void insOpcion( int pos, String val, String exp ) throws Exception
    {
	// Positions outside 0..nOps-1 throw an exception; the arrays never grow.
	if ( pos >= 0 && pos < opValores.length )
	{
	    opValores[pos] = val;
	    opExport[pos] = exp;
	}
	else
	{
	    throw new Exception( "Error insertando opción." );
	}
    }
    
    /**
     * Devuelve todos los valores de las opciones.
     *
     * @return Array con todos los valores.
     */
    public String []getValores()
    {
	return opValores;
    }

    /**
     * Devuelve todas las exportacion de las opciones
     *
     * @return Array con todas las exportaciones.
     */
    public String []getExport()
    {
	return opExport;
    }

    /**
     * Devuelve el indice (posicion en las listas de opciones) del valor
     * seleccionado. -1 si no lo ha encontrado.
     */
    public int getIndiceValor( String v )
    {
	int indice = -1;
	String val = "";

	// The scan has no early exit, so with duplicate values the last matching index wins. An empty
	// set returns -1. A null v throws NullPointerException because v.equals is called on it.
	for ( int c1=0; c1 < opValores.length; c1++ )
	{
	    val = opValores[c1];
	    if ( v.equals(val) ) indice = c1;
	}

	return indice;
    }
    
}
