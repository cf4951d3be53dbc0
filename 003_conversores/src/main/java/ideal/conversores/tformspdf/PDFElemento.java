/*
 * Models one measured item on a line, handled in two steps: predibujado records the page number
 * and cursor position and advances the cursor by the width, and dibujar later paints at that saved
 * position. The base item shows the err text in the default font at size 10; subclasses replace
 * sizing and painting.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.pdf.BaseFont;

import ideal.conversores.tforms.TExcepciones;

/**
* PDFElemento est&aacute; formado por una palabra
*/
public class PDFElemento {
	protected String err;
	/** Ancho */
	protected float ancho;
	/** Fuente Base */
	protected BaseFont fuente;
	/** Alto */
	protected float alto;
	/** descenso desde la base del alto al punto de refencia */
	protected float bajo;
  /** No. de pagina en el momento de la llamada al predibujado */
  protected int nPagina;
  /** Posicion elemento */
  protected float x;
  protected float y;

  public PDFElemento() {
    this.err="Error elemento";
    this.fuente=Fuentes.obFuenteDefectoBase();
    ajustarTam();
  }

  /** Constructor sin inicieliazar alto ancho, etc */
  public PDFElemento(boolean noIni) {
  }

  /**
   * Height, descent and width are measured for err at size 10, the size dibujar uses.
   */
  public void ajustarTam() {
   this.alto=UtilPDF.altoMaxFuente(fuente,10);
   this.bajo=UtilPDF.bajoMaxFuente(fuente,10);
   this.ancho=fuente.getWidthPoint(err,10);
  }

  public void predibujado(PDFContexto con) throws TExcepciones {
    nPagina=con.nPaginas;
    x=con.getCursorX();
    y=con.getCursorY();
    // x and y are taken before the cursor moves, so the item is painted where it started.
    con.incCursorElemento(ancho);
  }

  public void dibujar(PDFContexto con) throws TExcepciones {
    con.cb.saveState();
    con.cb.beginText();
    con.cb.setFontAndSize(fuente,10);
    con.cb.setTextMatrix(x,y);
    con.cb.showText(err);
    con.cb.endText();
    con.cb.restoreState();
  }

  public float getAncho() {
    return ancho;
  }

  public float getAlto() {
    return alto;
  }

  public float getBajo() {
    return bajo;
  }

  /**
   * alto 12 and bajo 3 give 9.
   */
  public float getAltoBajo() {
    return (alto-bajo);
  }

  /** Indica si cabe en el ancho o menos */
  public boolean cabe(float tamMax) {
    // A width exactly equal to tamMax counts as fitting.
    if (ancho<=tamMax)
       return true;
    else
       return false;
  }
}
