/*
 * A zero-size element that PDFParrafo puts at the start of continuation lines in lists. During
 * layout it records its page and cursor position, and it draws nothing.
 */
package ideal.conversores.tformspdf;

/**
 * Clase que modela un tab especial que se inserta de forma
 * automatica en la listas.
 * No almacena texto y representa una tabulación.
 */
public class PDFTab extends PDFElemento
{
    int multAncho; // Multiplicador por el ancho de un espacio

    public PDFTab( int mult )
    {
	super(false);
	err = "";
	fuente = Fuentes.obFuenteDefectoBase();
	multAncho = mult;
	// ajustarTam sets width, height and depth to zero, so multAncho has no effect on the size
	// here.
	ajustarTam();
    }

    /**
     * Pone a cero el ancho, alto y bajo del elemento.
     */
    public void ajustarTam()
    {
	alto = 0;
	bajo = 0;
	ancho = 0;
    }    

    /**
     * Calcula el predibujado: guarda la posicion y avanza el cursor.
     */
    public void predibujado( PDFContexto con )
    {
	nPagina = con.nPaginas;
	x = con.getCursorX();
	y = con.getCursorY();
	// The cursor advances by ancho, which is zero after ajustarTam, so the next element starts at
	// the same x.
	con.incCursorElemento(ancho);
	}

    /**
     * Metodo de dibujado.
     * Se pasa el contexto de dibujado.
     * NOTA IMPORTANTE: La implementacion vacia ya que no se dibuja nada.
     *
     * @param con El contexto de dibujado.
     */
    public void dibujar( PDFContexto con )
    {}    

}
