/*
 * Builds a paragraph as a list of PDFLinea objects, wrapping each inserted element onto new lines
 * when the current line is full. Texts are split at spaces, or letter by letter on a fresh line;
 * fixed elements move whole to a new line. Layout runs in four documented steps. predibujado
 * places lines until one does not fit, requests a page break and resumes from that line on the
 * next call. dibujar then draws the lines that were placed. estadoDibujado and insPagDibujar carry
 * this state between calls and are shared with subclasses such as PDFLineaTabla.
 */
package ideal.conversores.tformspdf;

import ideal.conversores.tforms.TExcepciones;

import java.util.ArrayList;

/**
 * Clase que modela un parrafo del documento (una lista de elementos, tipicamente texto).
 */
public class PDFParrafo
{
    float anchoMaximo;            // Almacena el ancho maximo del parrafo en puntos
    float alto;                   // Alto del parrafo

    /**
     * Values 0 and 2 make every continuation line start with a PDFTab.
     */
    int listaTipo;                // Tipo de lista del parrafo.
                                  // Cuando no es una lista el valor por defecto es -1
    boolean listaInicial;         // Indica si el parrafo es inicial en una lista
    
    int nivelSangria;             // Almacena la sangria en tabuladores del parrafo
    int interlineado;             // Interlineado del parrafo
    int alin;                     // Almacena la aliniacion del parrafo
    boolean ns;                   // Almacena si el parrafo tiene saltos de linea en blanco
                                  // antes del mismo.
    boolean nc;                   // Almacena si el parrafo tiene saltos de linea en blanco
                                  // despues del mismo.
    boolean iniciaPagina;         // Indica si el parrafo inicia pagina
    
    private ArrayList lineas=null;// Lineas que conforman el parrafo.

    /**
     * 0 means not laid out, 1 means laid out and waiting to be drawn, and 2 means drawn.
     */
    protected int estadoDibujado;
    /**
     * Set when this paragraph has requested a page break. The next predibujado then proceeds
     * without checking space, and dibujar clears the flag once.
     */
    protected boolean insPagDibujar;

    /**
     * El argumento del constructor indica el maximo ancho, en puntos,
     * para el parrafo
     */
    public PDFParrafo( float aMax )
    {
	anchoMaximo = aMax;
	alto = 0;

	listaTipo = -1;
	listaInicial = false;
	
	nivelSangria = 0;
	interlineado = 0;
	alin = 1;
	ns = false;
	nc = false;
	iniciaPagina = false;
	
	lineas = new ArrayList();
	// Starting with one empty line means getUltLinea always has a line to return.
	insLinea();

	estadoDibujado = 0;
	insPagDibujar = false;
    }

    /**
     * Establece las caracteristicas de apariencia del parrafo y
     * reinicia sus lineas.
     *
     * @param lt Tipo de lista.
     * @param li True si el parrafo es inicial en una lista.
     * @param nSan Nivel de sangria.
     * @param in Interlineado.
     * @param al Alineacion.
     * @param n_s Para incluir un salto de linea antes del parrafo.
     * @param n_c Para incluir un salto de linea despues del parrafo.
     * @param ip Para que el parrafo inicie en nueva hoja.
     */
    public void setApariencia( int lt, boolean li, int nSan, int in, int al, boolean n_s, boolean n_c, boolean ip ) throws Exception
    {
	listaTipo = lt;
	listaInicial = li;
	
	nivelSangria = nSan;	
	interlineado = in;
	alin = al;
	ns = n_s;
	nc = n_c;
	iniciaPagina = ip;
	// Lines are rebuilt so they use the new alignment and indent, and any elements inserted
	// earlier are discarded. For this reason the method must be called before inserting content.
	lineas.clear();
	insLinea();
    }

    /**
     * Añade una nueva linea al parrafo (Siempre inserta final).
     */
    private void insLinea()
    {
	
	PDFLinea lin = new PDFLinea(anchoMaximo, alin, nivelSangria);
	lineas.add( lin );	
    }
    
    /**
     * Devuelve la ultima linea.
     */
    public PDFLinea getUltLinea()
    {
	return (PDFLinea)lineas.get( lineas.size()-1 );
    }

    /**
     * Añade una linea copia de otra. Se va a usar para
     * añadir lineas divididas por insertar palabras que no caben.
     */
    private void addLinea( PDFLinea li )
    {
	// The list now holds at least two lines, so the size check always passes for lines added here.
	lineas.add( new PDFLinea(li) );

	if ( lineas.size() >= 2 )
	{
	    if ( listaTipo == 0 ||
		 listaTipo == 2 )
	    {
		getUltLinea().insElemento(new PDFTab(1));
	    }
	}	
    }    

    /**
     * Metodo auxiliar para saber si la ultima linea del parrafo
     * está vacia o es una linea nueva.
     */
    private boolean esUltimaLineaNueva()
    {
	// A line counts as new if it is empty, or, in list types 0 and 2, if it holds only the tab
	// that addLinea inserted.
	boolean ret=false;

	if ( getUltLinea().isVacia() == true )
	{
	    ret = true;
	}
	else if ( listaTipo == 0 ||
		  listaTipo == 2 )
	{
	    if ( getUltLinea().getCount() == 1 )
	    {
		if ( getUltLinea().getElemento(0) instanceof PDFTab )
		{
		    ret = true;
		}
	    }
	}

	return ret;
    }

    /**
     * Inserta un elemento de altura fija en el parrafo.
     */
    private void insElementoFijo( PDFElemento ele )
    {
	PDFLinea lin = getUltLinea();
	float anchoQuedaLinea = lin.getAnchoQuedaLinea();			
	// If the element does not fit on an empty line, it is placed anyway and a fresh line is
	// opened. Otherwise an oversized element would open new lines endlessly.
	if ( ele.cabe(anchoQuedaLinea) == true )
	{
	    lin.insElemento( ele );
	}
	else if ( lin.isVacia() == true )
	{
	    lin.insElemento( ele );
	    addLinea(lin); // Añadimos otra linea porque lin se queda vacia
	}
	else
	{
	    addLinea(lin);
	    getUltLinea().insElemento( ele );			
	}	
    }
    
    /**
     * Inserta un elemento en el parrafo con un porcentaje del ancho.
     *
     * @param ele Elemento a insertar.
     * @param anchoPorcen Porcentaje del ancho de la linea.
     */
    public void insElemento( PDFElemento ele, int anchoPorcen ) throws Exception
    {
	if ( lineas.size() > 0 )
	{
	    // NOTA IMPORTANTE: Las PDFImagen son fijas y no se dividen
	    if ( ele instanceof PDFTexto )
	    {
		// Nada no se permiten porcentajes de texto
	    }
	    else
	    {
		// Width is the given percentage of the line's maximum width, for example 400 * 25 / 100 =
		// 100 points. Text elements are ignored without error.
		ele.ancho = (getUltLinea().getAnchoMaximo() * anchoPorcen / 100);
		insElementoFijo( ele );		
	    }
	}
	else
	{
	    throw new Exception( "PDFLineas: insertando elemento porcen sin linea." );	    	    
	}
    }
    
    /**
     * Inserta un elemento en el parrafo.
     */    
    public void insElemento( PDFElemento ele ) throws Exception
    {
	PDFTexto part=null;
	PDFTexto txt=null;
	
	if ( lineas.size() > 0 )
	{
	    if ( ele instanceof PDFTexto )
	    {
		// Dejamos para el final para poder controlar mejor si se forma
		// elementos en vacio.
		txt = (PDFTexto)ele;
		// Only texts of two or more characters are split. A single character is placed even if it
		// overflows.
		if ( txt.cabe(getUltLinea().getAnchoQuedaLinea()) == false &&
		     txt.contenido.length() > 1 )
		{
		    // El string no cabe
		    
		    part = txt.partirTextoEspacios(getUltLinea().getAnchoQuedaLinea());
		    // After a split, txt keeps the head placed on this line and part holds the rest.
		    // Letter-by-letter splitting is tried only on a fresh line, so words are not broken
		    // when moving them to the next line could avoid it.
		    if ( part == null && esUltimaLineaNueva() == true )
		    {
			// No se ha podido partir la cadena, hay que realizar
			// una particion dura (letra por letra) porque estamos
			// en una linea nueva.
			part = txt.partirTextoPalabra(getUltLinea().getAnchoQuedaLinea());
		    }
		    
		    if ( part == null )
		    {
			// No hay particion posible
			addLinea( getUltLinea() );
			
			// Comprobamos si tiene sentido poner el elemento íntegro la linea nueva
			// Evitamos bucles tontos en el caso que ningún elemento cupiera en una linea.
			if ( txt.cabeTextoPalabra(getUltLinea().getAnchoQuedaLinea()) != -1 )
			{
			    // cabeTextoPalabra returning something other than -1 means part of the text fits
			    // on the new line. The recursive call then retries the split there.
			    insElemento( txt ); // Añadir el elemento a la linea nueva
			}
			else
			{
			    // No tiene sentido el elemento integro en la linea nueva
			    // insertamos el elemento vacio para evitar el bucle pero el
			    // control de wrap no funcionará.
			    getUltLinea().insElemento( txt );
			}									
		    }
		    else
		    {
			// Podemos particionar
			getUltLinea().insElemento( txt );
			addLinea( getUltLinea() );
			// Recursion handles the remainder, which may be split again across several lines.
			insElemento( part ); // Añadir la parte a la linea nueva
		    }		    
		}
		else
		{
		    // El string si cabe (o no tiene sentido particionarlo porque es muy pequeño)
		    getUltLinea().insElemento( txt );
		}		
	    }
	    else
	    {
		insElementoFijo( ele );
		
	    }
	}
	else
	{
	    throw new Exception( "PDFLineas: insertando elemento sin linea." );
	}
    }    

    /**
     * Calcula el interlineado final de todos los elementos del parrafo
     * La llamada a esta funcion es IMPRESCINDIBLE antes de llamar
     * a cualquier togo de predibujado. El orden de llamada debe ser:
     *
     * 1º calInterlineados
     * 2º calAltoParr
     * 3º predibujado
     * 4º dibujar
     */
    public void calInterlineados()
    {
	for ( int c1=0; c1 < lineas.size(); c1++ )
	{
	    PDFLinea temp = (PDFLinea)lineas.get(c1);
	    temp.calInterlineado( interlineado );
	}
    }

    /**
     * Calcula el alto como acumulado de las lineas que
     * tienen el estado de dibujado estDib.
     */
    public void calAltoParr( int estDib )
    {
	// Sums only lines in state estDib, and adds spacing after every line except the last in the
	// whole list. For example, three matching lines of height 12 with spacing 2 give 12+2+12+2+12
	// = 40.
	alto = 0.0f;
	for ( int c1=0; c1 < lineas.size(); c1++ )
	{
	    PDFLinea temp = (PDFLinea)lineas.get(c1);
	    if ( temp.getEstadoDibujado() == estDib )
	    {
		alto += temp.getAltoMaximo();
		if ( c1 < (lineas.size() - 1) ) alto += temp.obInterlineado();
	    }
	}
    }

    /**
     * Devuelve el interlineado del propio parrafo (el de su ultima linea).
     */
    public float obInterlineadoParr()
    {
	float ret = 0.0f;
	if ( lineas.size() > 0 )
	{
	    ret = ((PDFLinea)lineas.get(lineas.size()-1)).obInterlineado();
	}
	return ret;
    }
    
    /**
     * Faz de predibujado.
     *
     * CONTROL DE ERRORES: Pasa la excepcion.
     */    
    public void predibujado( PDFContexto con ) throws TExcepciones
    {
	try
	{
	    if ( estadoDibujado == 0 )
	    {
		if ( iniciaPagina == false || con.esInicioPagina() == true || insPagDibujar == true )
		{
		    // No hay problemas insertamos las lineas
		    // Controlamos que se pueda dibujar al menos la primera
		    // linea. Las siguientes se irán añadiendo mientras
		    // podamos.
		    
		    estadoDibujado = 1;
		    for ( int c1=0; c1 < lineas.size(); c1++ )
		    {
			PDFLinea temp = (PDFLinea)lineas.get(c1);
			
			// La ultima linea con alineacion 0 pasa a alineacion 1
			if ( temp.getAlin() == 0 &&
			     c1 == (lineas.size()-1) )
			{
			    // Alignment 0 is never kept on the final line; it becomes 1.
			    temp.setAlin( 1 );
			}
			
			// Lines already placed on an earlier page are skipped, so a split paragraph resumes at
			// its first unplaced line.
			if ( temp.getEstadoDibujado() == 0 )
			{
			    if ( con.cabeAlto( temp.getAltoMaximo() ) == true || temp.getInsPagDibujar() == true )
			    {
				temp.predibujado(con);   
			    }
			    else
			    {
				con.habilitaInsPagina = true;
				// Flagging the line forces it to be placed on the next call even if it still does
				// not fit. This prevents endless page breaks for lines taller than a page.
				temp.setInsPagDibujar( true );
				estadoDibujado = 0;
				break;
			    }
			}			
		    }
		}
		else
		{
		    con.habilitaInsPagina = true;
		    insPagDibujar = true;
		}
	    }	    
	}
	catch (Exception e)
	{
	    throw new TExcepciones(
		"PDFParrafo.predibujado: "+e.getMessage() );
	}
    }
    
    /**
     * Hace de dibujar.
     *
     * CONTROL DE ERRORES: Pasa la excepcion.
     */    
    public void dibujar( PDFContexto con ) throws TExcepciones
    {
	try
	{
	    if ( estadoDibujado == 1 )
	    {
		if ( insPagDibujar == false )
		{
		    // Draws placed lines in order. It stops at the first one that does not reach state 2,
		    // leaving the paragraph in state 1.
		    estadoDibujado = 2;
		    for ( int c1=0; c1 < lineas.size(); c1++ )
		    {
			PDFLinea temp = (PDFLinea)lineas.get(c1);
			if ( temp.getEstadoDibujado() == 1 )
			{
			    temp.dibujar(con);
			    if ( temp.getEstadoDibujado() != 2 )
			    {
				estadoDibujado = 1;
				break;
			    }
			}
		    }
		}
		else
		{
		    // A pending page break is consumed and nothing is drawn in this call.
		    con.habilitaInsPagina = true;
		    insPagDibujar = false;
		}
	    }
	}
	catch (Exception e)
	{
	    throw new TExcepciones(
		"PDFParrafo.dibujar: "+e.getMessage() );
	}
    }

    public int getEstadoDibujado() { return estadoDibujado; }
    public void setInsPagDibujar( boolean b ) { insPagDibujar = b; }
    public boolean getInsPagDibujar() { return insPagDibujar; }

    /**
     * Devuelve el altura de la primera linea del parrafo o 0.0f
     * si el elemento esta vacio.
     */
    public float getAltoMinimo()
    {
	// Returns zero when there are no lines. PDFLineaTabla uses this value as the least room a cell
	// needs.
	float acu=0;
	if ( lineas.size() > 0 ) acu = ((PDFLinea)lineas.get(0)).getAltoMaximo();
	return acu;
    }
}
