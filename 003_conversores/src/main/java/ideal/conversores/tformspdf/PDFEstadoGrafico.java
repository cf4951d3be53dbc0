/*
 * Holds a drawing area and a cursor inside it; the cursor starts at the area's top-left corner.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;

/**
* <p>Estado en un momento de la generaci&oacute;n del pdf</p>
*/
public class PDFEstadoGrafico{
  /** Area de dibujado */
  public Rectangle areaDib;
  /** Posicion del cursor de dibujado */
  public float cursorX;
  public float cursorY;

  public PDFEstadoGrafico(Rectangle ar) {
    areaDib=ar;
		iniciaCursor();
  }

	public void iniciaCursor() {
    cursorX=areaDib.left();
		cursorY=areaDib.top();
  }

	/**
	 Indica si el cursor se encuentra en la posicion inicial
	*/
	public boolean esInicioCursor() {
		// Exact float comparison: any cursor movement, however small, counts as leaving the start.
		if ((cursorX==areaDib.left()) && (cursorY==areaDib.top()))
        return true;
    else
				return false;
  }
}
