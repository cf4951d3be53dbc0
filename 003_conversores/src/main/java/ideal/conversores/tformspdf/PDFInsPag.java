/*
 * Zero-size element that forces a page break. It opens a predraw page while predrawing and a real
 * page while drawing, and it records the position where the new page starts.
 */
package ideal.conversores.tformspdf;

/**
 * Insertar pagina tras esta predibujado.
 * El tamanho no tiene sentido
 */
public class PDFInsPag extends PDFElemento {

    /**
     * Crea insertar pagina
     */
    public PDFInsPag() {
        super( false);
        err = "";

        fuente = null;
        ajustarTam();
    }

    /**
     * Ajusta tamanho...no sentido
     */
    @Override
    public void ajustarTam() {
        alto    = 0.0f;
        bajo    = 0.0f;

        ancho  = 0.0f;
    }

    /**
     * Predibuja posicion...genera nueva pagina, no sumar pos. Mantenerse inmovil
     */
    @Override
    public void predibujado( PDFContexto con) {
        // The page is inserted before the position is read, so nPagina, x and y refer to the new
        // page.
        con.insertaPaginaPredibujado();

        nPagina = con.nPaginas;
        x = con.getCursorX();
        y = con.getCursorY();
    }

    /**
     * Inserta una nueva pagina al dibujar
     */
    @Override
    public void dibujar( PDFContexto con) {
        con.insertaPagina(); // Nueva pagina
    }
}
