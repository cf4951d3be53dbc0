/*
 * Models one table row as a paragraph whose content is an array of cells, each with its own
 * sub-document. The row's width is a percentage of the available width, and cell widths are
 * derived from percentages after the borders are taken out. The layout steps run in the order
 * documented in PDFParrafo: calInterlineados, calAltoParr, predibujado, dibujar. calAltoParr gives
 * every cell the height of the tallest visible cell. predibujado places the cells left to right,
 * with neighbours overlapping by one border width. The row's drawing state advances only when no
 * cell is left behind.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;

/**
 * Clase que modela una linea de la tabla.
 * Internamente almacena un conjunto de celdas.
 */
public class PDFLineaTabla extends PDFParrafo
{
    float borde;                    // Ancho del borde de las celdas en puntos
    Color colBorde;                 // Color del borde de las celdas
    boolean ultFila;                // Indica si la fila es la ultima de la tabla
    PDFCeldaTabla []columnas;       // Columnas de la fila de la tabla
    float margenCelda;              // Margen de las celdas
    
    public PDFLineaTabla( float aMax, int afp, int nCols )
    {
	super(aMax);

	// Replaces the full width given to the superclass with afp percent of it. For example, aMax
	// 500 and afp 80 give 400 points.
	anchoMaximo = aMax * afp / 100;        
	borde = 0;
	colBorde = Color.BLACK;
	ultFila = false;
	// Slots stay null until insCelda or insCeldaNula fills them. Every loop over columnas
	// dereferences each slot, so all indices must be filled before calInterlineados.
	columnas = new PDFCeldaTabla[nCols];
	margenCelda = 0;
    }

    public void setTabla( float b, float mc, Color cb, boolean uf )
    {
	borde = b;
	colBorde = cb;
	ultFila = uf;
	margenCelda = mc;
    }

    public float calAnchoCelda( int porcen )
    {	
	// Each cell's width includes both of its borders, while the row only reserves columns+1
	// borders. For example, a width of 500 with 4 columns and a border of 1 leaves 495. At 25
	// percent that is 123.75, and adding both borders gives 125.75.
	float anchoCeldasSinBordes = anchoMaximo - (columnas.length + 1) * borde;
	float anchoCeldaConMargen = anchoCeldasSinBordes * porcen / 100;	
	return anchoCeldaConMargen + borde * 2;	
    }

    public PDFCeldaTabla insCelda( int indice,
				   Color fc,
				   int anchoCeldaPor,
				   float abd, float abi,
				   float abs, float abf,
				   float am, int va,
				   int colSpan, boolean areaInt )
    {	
	PDFCeldaTabla celda = new PDFCeldaTabla(
	    calAnchoCelda(anchoCeldaPor),
	    anchoCeldaPor, borde, margenCelda, colBorde, fc, 
	    abd, abi, abs, abf, am, va, areaInt );
	
	// A spanning cell absorbs the inner borders it covers. For example, with 4 columns and a
	// border of 1, colSpan 2 at index 1 adds 2 points. At index 2 it reaches the last column, so
	// it adds only 1.
	if ( colSpan > 1 )
	{
	    if ( colSpan + indice == columnas.length )
	    {
		celda.ajustaAnchoMaximo( celda.anchoMaximo + (colSpan-1) * borde );
	    }
	    else
	    {
		celda.ajustaAnchoMaximo( celda.anchoMaximo + (colSpan-1) * borde * 2 );		
	    }
	}

	columnas[indice] = celda;
	return celda;
    }
    
    /**
     * Fills a slot with an invisible, zero-size cell. calAltoParr excludes it from the height
     * maximum, but predibujado still subtracts one border width for it.
     */
    public void insCeldaNula( int indice )
    {
	PDFCeldaTabla celda = new PDFCeldaTabla(
	    0, 0, 0, 0, Color.BLACK, Color.BLACK, 
	    0, 0, 0, 0, 0, 0, false );
	columnas[indice] = celda;
	celda.visible = false;
    }

    public boolean isCeldaNula( int indice )
    {
	if ( columnas[indice].visible == true ) return false;
	else return true;
    }

    public PDFDocumento obDocumentoCelda( int indice )
    {
	return columnas[indice].subDoc;
    }
    
    public void calInterlineados()
    {
	for ( int c1=0; c1 < columnas.length; c1++ )
	{
	    obDocumentoCelda(c1).calInterlineados();
	}
    }
    
    /**
     * Overrides the line-based height. Each cell's sub-document is measured for estDib, and the
     * maximum is taken over visible cells only. That maximum becomes the height of the row and of
     * every cell, so all borders have the same height.
     */
    public void calAltoParr( int estDib )
    {
	float maxAlto = 0;

	for ( int c1=0; c1 < columnas.length; c1++ )
	{
	    obDocumentoCelda(c1).calculaAltoParrafos(estDib);
	    if ( isCeldaNula(c1) == false )
	    {
		if ( maxAlto < obDocumentoCelda(c1).alto ) maxAlto = obDocumentoCelda(c1).alto;		
	    }
	}

	alto = maxAlto;
	
	for ( int c1=0; c1 < columnas.length; c1++ )
	{
	    obDocumentoCelda(c1).alto = maxAlto;
	}
    }

    public float obInterlineadoParr()
    {
	float ret = 0.0f;
	// The last row adds no spacing. Other rows move the cursor back by one border width, so the
	// next row's top border lies over this row's bottom border.
	if ( ultFila == true ) ret = 0.0f;
	else ret = -borde;
	return ret;
    }
    
    /**
     * Calcula el desplazamiento segun la alineacion de la linea.
     * Este desplazamiento hay que sumarselo al cursor del
     * contexto para obtener la x definitiva.
     *
     * @param con El contexto de dibujado.
     */
    private float calDespAlineacion( PDFContexto con )
    {
	float desp=0;

	// alin 2 centres the row and alin 3 pushes it right. Any other value, or a row at least as
	// wide as the context, leaves no offset.
	if ( alin == 2 )
	{
	    if ( anchoMaximo < con.getAncho() )
	    {
		desp = (con.getAncho() - anchoMaximo) / 2;				    
	    }	    
	}
	else if ( alin == 3 )
	{
	    if ( anchoMaximo < con.getAncho() )
	    {
		desp = con.getAncho() - anchoMaximo;
	    }
	}
	
	return desp;
    }

    /**
     * Returns the tallest first line among all cells, which is the least room needed to start the
     * row on the page.
     */
    public float getMaxAltoMinimoCeldas()
    {
	float max=0, aux;
	
	for ( int c1=0; c1 < columnas.length; c1++ )
	{
	    PDFCeldaTabla temp = columnas[c1];
	    aux = temp.getAltoMinimo();
	    if ( aux > max ) max = aux;
	}
	
	return max;
    }
    
    public void predibujado( PDFContexto con ) throws TExcepciones
    {
	try
	{
	    if ( estadoDibujado == 0 )
	    {
		// A row that starts a page waits for the page start, unless a page break has already been
		// requested for it.
		if ( iniciaPagina == false || con.esInicioPagina() == true || insPagDibujar == true )
		{
		    // insPagDibujar forces placement after one page break, so a row taller than a page
		    // cannot request breaks forever.
		    if ( con.cabeAlto(getMaxAltoMinimoCeldas()) == true || insPagDibujar == true )
		    {
			con.incCursorElemento( calDespAlineacion(con) );

			float desp_izquierdo = 0;
			// Reserves an area as tall as the row height computed by calAltoParr. Each cell gets a
			// column of that area starting at the running left offset.
			Rectangle recTotal = con.obAreaRestante( alto );

			for ( int c1=0; c1 < columnas.length; c1++ )
			{
			    PDFCeldaTabla temp = columnas[c1];
			    temp.addRecDib(
				UtilPDF.recColumna(
				    recTotal, desp_izquierdo, temp.anchoMaximo ) );
			    desp_izquierdo += temp.anchoMaximo;
			    
			    // Descontamos ancho borde para construir un borde más fino.
			    
			    desp_izquierdo -= borde;
			    
			    temp.predibujado(con);
			}

		    }
		    else
		    {
			// There is not enough room, so a new page is requested. The flag makes the next call
			// place the row regardless of space.
			con.habilitaInsPagina = true;
			insPagDibujar = true;
		    }
		    
		    // The row counts as laid out only if every cell reached state 1. Only then does the
		    // cursor move down by the row height plus its spacing.
		    estadoDibujado = 1;
		    for ( int c1=0; c1 < columnas.length; c1++ )
		    {
			PDFCeldaTabla temp = columnas[c1];
			if ( temp.getEstadoDibujado() == 0 )
			{
			    // Si alguna celda no está predibujada la tabla no está predibujada
			    estadoDibujado = 0;
			}
		    }

		    if ( estadoDibujado == 1 )
		    {
			con.incCursorLinea(alto);
			con.incCursorLinea( obInterlineadoParr() );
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
		"PDFLineaTabla.predibujado: "+e.getMessage() );
	}
    }
    
    public void dibujar(PDFContexto con) throws TExcepciones
    {
	try
	{
	    if ( estadoDibujado == 1 )
	    {
		if ( insPagDibujar == false )
		{
		    for ( int c1=0; c1 < columnas.length; c1++ )
		    {
			PDFCeldaTabla temp = columnas[c1];
			// All borders are drawn before any cell content, so a neighbour's border is never
			// painted over content already drawn.
			temp.dibujaBorde(con);
		    }

		    for ( int c1=0; c1 < columnas.length; c1++ )
		    {
			PDFCeldaTabla temp = columnas[c1];
			temp.dibujar(con);
		    }

		    estadoDibujado = 2;
		    for ( int c1=0; c1 < columnas.length; c1++ )
		    {
			PDFCeldaTabla temp = columnas[c1];
			if ( temp.getEstadoDibujado() == 1 )
			{
			    // Si alguna celda sigue predibujada la linea sigue predibujada
			    estadoDibujado = 1;
			}
		    }
		}
		else
		{
		    // A pending page break is consumed here and nothing is drawn. The row is drawn by a
		    // later call.
		    con.habilitaInsPagina = true;
		    insPagDibujar = false;
		}
	    }
	}
	catch (Exception e)
	{
	    throw new TExcepciones(
		"PDFLineaTabla.dibujar: "+e.getMessage() );
	}
    }    


}
