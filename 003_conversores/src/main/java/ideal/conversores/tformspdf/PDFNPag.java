/*
 * A text element that shows the current page number, which it reads from the drawing context on
 * each predibujado. It renders in the fields font and carries a 3-point vertical offset, added to
 * alto before layout and to y before drawing.
 */
package ideal.conversores.tformspdf;

import java.awt.Color;

/**
 * Clase que modela un numero de pagina dentro del documento
 * de forma automatica. Todo el trabajo de mostrar el numero de la
 * pagina lo hace directamente la clase sin que tenga que encargarse
 * un motor de relleno de campos.
 */
public class PDFNPag extends PDFTexto
{
    public PDFNPag()
    {
	super("", false, false, false, "Arial", 10, Color.BLACK);
    }

    /**
     * Define el valor actual.
     * Trabajo que se realiza durante el predibujado.
     *
     * NOTA IMPORTANTE: Sobreescribimos el campo fuente para
     * mostrar los numeros de pagina con la fuente de los campos.
     */
    public void predibujado( PDFContexto con )
    {
	// The number is rebuilt on every layout, so an element laid out on a later page shows that
	// page's number.
	contenido = new StringBuilder().append(con.numPagActual).toString();
	fuente = Fuentes.obFuenteCampos();
	alto += 3; // Margen extra para poder operar mejor a la hora del interlineado.
	ajustarTam();

	super.predibujado( con );
    }

    /**
     * Ajustamos el y para que lleve un offset.
     */
    public void dibujar( PDFContexto con )
    {
	// Matches the 3 points added to alto in predibujado.
	y += 3; // Margen extra para poder operar mejor a la hora del interlineado.
	super.dibujar( con );
    }

}
