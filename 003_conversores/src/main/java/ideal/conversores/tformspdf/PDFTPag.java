/*
 * A field element whose name is fixed to a constant. Its value is cleared before each layout and
 * the work is passed to PDFCTexto, with any failure rethrown as TExcepciones.
 */
package ideal.conversores.tformspdf;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;

/**
 * Clase que modela el total de paginas dentro del documento
 * de forma automatica. Todo el trabajo de mostrar el total de
 * páginas lo hace el propio motor de relleno de campos.
 */
public class PDFTPag extends PDFCTexto
{

    // Nombre del campo para obtener el total de páginas del documento
    public static final String nombreCampoTPag = "xx_numero_paginas_total_xx";

    public PDFTPag()
    {
	super(nombreCampoTPag, "", "", true, false, false, true, "", "", "", "", Color.WHITE, 5, 5 );
    }


    /**
     * Calcula valor para predibujar el elemento.
     * Trabajo que se realiza durante el predibujado.
     *
     * @param con El contexto de dibujado.
     *
     * CONTROL DE ERRORES: Pasa la excepcion.
     */
    public void predibujado( PDFContexto con ) throws TExcepciones
    {
	// The value is emptied before layout, so the base class always lays out a blank field under
	// the fixed name.
	valor = "";
	try
	{
	    super.predibujado(con);
	}
	catch (Exception e)
	{
	    throw new TExcepciones( "PDFTPag.predibujado", e.getMessage() );
	}
    }
}
