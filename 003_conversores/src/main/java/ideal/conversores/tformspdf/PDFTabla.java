/*
 * Lays out and draws a table whose cells each hold their own sub-document, and splits the table
 * across pages. insCeldaVisible places cells in a PDFTablaDatos grid, filling spanned positions
 * with invisible cells that share the origin cell's sub-document. calAltoParr sizes the rows.
 * predibujado (state 0 to 1) then simulates placement row by row, removes finished rows and
 * records in two flag lists whether each row fit and whether a page break followed. dibujar (state
 * 1 to 2) must run the same sequence of calls, replaying those flags by index to draw borders and
 * content, so both passes stop at the same rows.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;
import java.util.ArrayList;

public class PDFTabla extends PDFParrafo {
	/**
	 * Working grid; finished rows are removed from its top as they are placed or drawn.
	 */
	PDFTablaDatos dat;
	/**
	 * Snapshot of the grid taken at the first predibujado call and put back once every row is
	 * placed. It shares cell objects with dat, so restauraVisible is needed to undo the span
	 * changes made while rows were removed.
	 */
	PDFTablaDatos dat_orig;
	/**
	 * Border width; adjacent cells and rows overlap by this much, so a shared border is counted
	 * once.
	 */
	float borde;
	float margenCelda;
	/**
	 * One flag per step of the row-removal loop in predibujado, true where a page break stopped
	 * the table; dibujar reads them in order through iInsPagDibujarFilas.
	 */
	ArrayList insPagDibujarFilas;
	int iInsPagDibujarFilas;
	/**
	 * One flag per row attempt in predibujado, false where the row's minimum height did not fit;
	 * dibujar reads them in order through iCabeMinimoFilas.
	 */
	ArrayList cabeMinimoFilas;
	int iCabeMinimoFilas;

	public PDFTabla(float aMax,int afp,int nFils,int nCols,float bor,float mcel) {
		super(aMax);
		// The table width is afp percent of the given width, e.g. 500 at 80 gives 400.
		anchoMaximo = aMax*afp/100;
		dat = new PDFTablaDatos(nFils,nCols);
		dat_orig = null;
		borde = bor;
		margenCelda = mcel;
		insPagDibujarFilas = new ArrayList();
		iInsPagDibujarFilas = 0;
		cabeMinimoFilas = new ArrayList();
		iCabeMinimoFilas = 0;
	}

	private void addInsPagDibujarFilas(boolean b) {
		insPagDibujarFilas.add(new Boolean(b));
	}

	private boolean getInsPagDibujarFilas(int i) {
		boolean ret = false;
		try {
			ret = ((Boolean)insPagDibujarFilas.get(i)).booleanValue();
		}
		catch (Exception e) {
			// Fuera de rango: se devuelve false.
		}
		return ret;
	}

	/**
	 * Flag from the most recent removal step, false when none is recorded yet; predibujado uses it
	 * to force the first row onto a fresh page.
	 */
	private boolean isInsPagDibujarFilasTrue() {
		boolean ret = false;
		if (insPagDibujarFilas.size()>0)
			ret = ((Boolean)insPagDibujarFilas.get(insPagDibujarFilas.size()-1)).booleanValue();
		return ret;
	}

	private void addCabeMinimoFilas(boolean b) {
		cabeMinimoFilas.add(new Boolean(b));
	}

	private boolean getCabeMinimoFilas(int i) {
		boolean ret = false;
		try {
			ret = ((Boolean)cabeMinimoFilas.get(i)).booleanValue();
		}
		catch (Exception e) {
			// Fuera de rango: se devuelve false.
		}
		return ret;
	}

	/**
	 * Fit flag of the most recent row attempt, false when the list is empty.
	 */
	private boolean isCabeMinimoFilasUltimoTrue() {
		boolean ret = false;
		if (cabeMinimoFilas.size()>0)
			ret = ((Boolean)cabeMinimoFilas.get(cabeMinimoFilas.size()-1)).booleanValue();
		return ret;
	}

	/**
	 * Creates the origin cell at (f,c) and rspan by cspan invisible filler cells, all sharing the
	 * origin's sub-document so that content and drawing state follow the span. Columns are the
	 * outer loop, so the origin is built first, before its width is known, and its width is then
	 * set with ajustaAnchoMaximo. Fillers in the origin's column take that width while fillers in
	 * other columns get zero, so the left offset in predibujado advances once per span. Returns
	 * the origin cell.
	 */
	public PDFCeldaTabla insCeldaVisible (int f,int c,int rspan,int cspan,Color colBorde,Color fc,
										  int anchoCeldaPor,float abd,float abi,float abs,float abf,
										  float am,int va,boolean areaInt) {
		PDFCeldaTabla celda = null;
		float anchoColumnaTemp = 0.0f;
		int f1;
		int c1;
		// Asociamos la celda original, con todas las celdas afectadas por
		// el rowspan y por el colspan.
		for (c1=c;c1<c+cspan;c1++) {
            for (f1=f;f1<f+rspan;f1++) {
            	// Inicialmente, ponemos invisible todos los elementos excepto
            	// la celda "original".
            	if (f1==f && c1==c) {
                    celda = new PDFCeldaTabla(anchoColumnaTemp,anchoCeldaPor,borde,margenCelda,colBorde,fc,
                    		                  abd,abi,abs,abf,am,va,
                            areaInt);
                	celda.visible = true;
            	}
            	else {
                    celda = new PDFCeldaTabla(0.0f,0,borde,margenCelda,colBorde,fc,
                    		                  abd,abi,abs,abf,0.0f,0,false);
                	celda.visible = false;
            	}
            	celda.rowspan = rspan;
            	celda.colspan = cspan;
            	dat.setCelda(f1,c1,celda);
            	// Todas las celdas que salen de una celda "original", apuntan al mismo contexto.
            	dat.getCelda(f1,c1).subDoc = dat.getCelda(f,c).subDoc;
            	// La celda es original y a cada involucrada se le asigna un ancho distinto
            	// sino se le asigna cero.
            	if (celda.visible) {
                	// Calculamos el ancho virtual de la columna.
            		anchoColumnaTemp = calAnchoCelda(anchoCeldaPor,c1,cspan);
            		// Recalulamos en las reglas del objeto el ancho máximo despues de la fusión.
            		celda.ajustaAnchoMaximo(anchoColumnaTemp);

            	} else {
            		if (c1==c)
                		celda.ajustaAnchoMaximo(anchoColumnaTemp);
            		else
            			celda.anchoMaximo = 0.0f;
            	}
            }
		}

		return dat.getCelda(f,c);
	}

    /**
     * Scales the border-free width by the percentage and adds one border back, e.g. width 400,
     * border 1 and 25 percent give 399*0.25+1 = 100.75.
     */
    public float calAnchoCelda (int porcen,int ic,int cspan) {
    	float anchoCeldaPorcen = (anchoMaximo-borde)*porcen/100.0f;
    	return anchoCeldaPorcen+borde;
    }

	@Override
	public void calInterlineados() {
		dat.calInterlineados();
	}

	/**
	 * Row heights are summed with one border subtracted between neighbouring rows, e.g. three rows
	 * of 20 with border 1 give 58; rows of zero height add nothing. The extra height needed by
	 * row-spanning cells is then added, and each visible cell gets its final height.
	 */
	@Override
	public void calAltoParr(int estDib) {
		float altoTemp;
		int f;

		dat.calculaAltoParrafos(estDib);
		// Se calculan los altos previos de las filas.
		alto = 0.0f;
		for (f=0;f<dat.getNFilas();f++) {
			altoTemp = dat.calAltoParrFila(f,borde);
			if (altoTemp>0.0f) {
				// Restamos borde, para que no se sume si es la última fila.
				if (f<dat.getNFilas()-1)
					alto = alto+altoTemp-borde;
				else
					alto = alto+altoTemp;
			}
		}
		// Se ajustan los altos finales teniendo en cuenta el atributo rowspan.
		// El incremento del rowspan afecta a las filas.
		alto += dat.calAltoParrRowSpan(borde);
		// Se ajusta el alto final de las celdas en base a los altos de las filas y el rowspan.
		dat.calAltoParrRowSpanFinal(borde);
	}

	/**
	 * The table adds no spacing after itself, so predibujado moves the cursor by zero here.
	 */
	@Override
	public float obInterlineadoParr() {
		return 0.0f;
	}

	/**
	 * Offset from the left for alin 2 (centre) or 3 (right), zero otherwise or when the table is
	 * not narrower than the context; with context 500 and table 400, centring gives 50 and right
	 * alignment gives 100.
	 */
	private float calDespAlineacion(PDFContexto con) {
		float desp = 0.0f;

		if (alin==2) {
			// Hay que centrar el elemento.
			if (anchoMaximo<con.getAncho())
				desp = (con.getAncho()-anchoMaximo)/2.0f;
		}
		else if (alin==3) {
			// Alinear a la derecha el elemento.
			if (anchoMaximo<con.getAncho())
				desp = con.getAncho()-anchoMaximo;
		}

		return desp;
	}

	/**
	 * True when every visible cell with rowspan 1 in row f has its sub-document in the given
	 * state; a row with no such cell counts as true. predibujado passes state 1 to tell whether
	 * the first row was fully placed.
	 */
	public boolean esFilaEnEstadoRowSpan (int f,int estado) {
		boolean ret = true;
		int c;

		for (c=0;c<dat.getNColumnas();c++)
			// Sólo nos fijamos en las celdas visibles con rowspan==1.
			if (dat.getCelda(f,c).visible && dat.getCelda(f,c).rowspan==1)
				if (dat.getCelda(f,c).subDoc.getEstadoDibujado()!=estado)
					ret = false;
		return ret;
	}

	/**
	 * Largest minimum cell height in row f, zero if none is positive; this is the space a row
	 * needs before it is started on the current page.
	 */
	public float getMaxAltoMinimoCeldas (int f) {
		int c;
		float max = 0.0f;
		float aux = 0.0f;

		for (c=0;c<dat.getNColumnas();c++) {
			aux = dat.getCelda(f,c).getAltoMinimo();
			if (aux>max)
				max = aux;
		}
		return max;
	}

	/**
	 * Tallest cell in row f, used to size the area the row's cells are placed into.
	 */
	public float getAltoMaximoSubDocFila (int f) {
		int c;
		float max = 0.0f;
		float aux = 0.0f;

		for (c=0;c<dat.getNColumnas();c++) {
			aux = dat.getCelda(f,c).getAlto();
			if (aux>max)
				max = aux;
		}
		return max;
	}

	/**
	 * When the table must start a page and the context is not at a page start, the call only
	 * enables page insertion and sets insPagDibujar, leaving the state at 0 so a later call places
	 * the table. Otherwise rows are placed until one does not fit or a cell's content runs onto
	 * another page. The state becomes 1 only when no remaining cell is still in state 0, and then
	 * the full grid is restored for dibujar.
	 */
	@Override
	public void predibujado(PDFContexto con) throws TExcepciones {
		float desp_izquierdo;
		Rectangle recTotal;
		int f1,f,c1,c;
		PDFCeldaTabla temp;
		boolean fin = false;
		int maxrspan;
		
		try {
			// Snapshot only once, so calls that resume after a page break keep the original grid.
			if (dat_orig==null) {
				dat_orig = dat.getCopia();
			}
			if (estadoDibujado == 0) {
				if (!iniciaPagina || con.esInicioPagina() || insPagDibujar) {
					// Idea:
					// Cada vez que se imprime una fila se comprueba el estado del subDocumento
					// si ha dibujado el anterior documento está completo.
					while (dat.getNFilas()>0 && !fin) {
						// En caso de que se hayan fusionado celdas aumenta este valor.
						maxrspan = dat.getNFilas();
						// Y a continuación va simulando el dibujado mediante los altos del contexto.
						// Si hay una inserción de página imprime/dibuja todas las filas que
						// debe estar en la página actual, sino realiza la inserción.
						for (f=0;f<maxrspan;f++) {
							// Si cabe la fila completa o es la primera fila tras una
							// inserción de página.
							if (!con.cabeAlto(getMaxAltoMinimoCeldas(f)) && !(isInsPagDibujarFilasTrue() && f==0)) {
								// No cabe fila.
								addCabeMinimoFilas(false);
								// Limits the removal loop to the rows up to and including the one
								// that did not fit; that row's cells were not placed, so the loop
								// stops there with a page break.
								maxrspan = f+1;
								break;
							}
							addCabeMinimoFilas(true);
							desp_izquierdo = 0.0f;
							// Miramos el desplazamiento en función de la alineación.
							con.incCursorElemento(calDespAlineacion(con));
							recTotal = con.obAreaRestante(getAltoMaximoSubDocFila(f));
							// Este bloque pinta las celdas de la columnas con alturas iguales.
							// Los bordes de la celda a los bordes de la tabla.
							// Hay que recorrer las celdas para dar a todas la misma altura, pues
							// quizas una tenga más texto que las otras.
							for (c=0;c<dat.getNColumnas();c++) {
								temp = dat.getCelda(f,c);
								// Hay que comprobar la visbilidad
								if (temp.visible)
									// Se asigna la coordenada real a la celdas.
									temp.addRecDib(UtilPDF.recColumna(recTotal,desp_izquierdo,temp.anchoMaximo));
								// Each cell advances the offset by its width less one border, so
								// neighbouring cells share a border line; zero-width fillers of a
								// span do not move it.
								desp_izquierdo += temp.anchoMaximo;
								if(temp.anchoMaximo>0.0f)
									desp_izquierdo -= borde;
								if(temp.visible) {
									temp.predibujado(con);
								}
							}
							con.incCursorLinea(dat.getAltoFila(f));
							if (f<dat.getNFilas()-1)
								// Restamos borde, para que no se sume si es la última fila.
								con.incCursorLinea(-borde);
						}
						// Se eliminan las filas ya completadas; si la primera fila
						// no está completa, hubo inserción de página.
						for (f=0;f<maxrspan && !fin;) {
							// Always checks row 0, because each completed row is removed and the
							// next one moves to the top.
							if (!esFilaEnEstadoRowSpan(0,1)) {
								// Se deduce que hubo inserción de página.
								fin = true;
								if (!con.habilitaInsPagina) {
									// Para impedir que se hayan dibujado celdas, sólo a medias.
									con.habilitaInsPagina = true;
								}
								// Se indica que hubo una inserción de página para esta fila.
								addInsPagDibujarFilas(true);
							}
							else {
								f++;
								addInsPagDibujarFilas(false);
								// Removing the row hands any row-spanning cell on to the row
								// below, which becomes visible and keeps the shared sub-document.
								dat.eliminaFusionaPrimeraFila();
							}
						}
					}
					// Assume done, then fall back to 0 if any remaining cell's sub-document is
					// still unplaced.
					estadoDibujado = 1;
					// Se comprueba de nuevo todas las filas y columnas, en búsqueda
					// de celdas cuyo subdocumento siga en estado de dibujado 0.
					for (f1=0;f1<dat.getNFilas();f1++)
						for (c1=0;c1<dat.getNColumnas();c1++)
							if (dat.getCelda(f1,c1).subDoc.getEstadoDibujado()==0) {
								// Todavía restan filas por dibujar.
								estadoDibujado = 0;
							}
					if (estadoDibujado==1) {
						// Incrementamos el cursor del alto del interlineado del parráfo.
						con.incCursorLinea(obInterlineadoParr());
						// Put back the full grid and undo the visibility and rowspan changes made
						// on the shared cells, so dibujar walks the same rows from the start.
						dat = dat_orig;
						dat.restauraVisible();
						dat_orig = null;
					}
				}
				else {
					// Se habilita la inserción de página y se indica
					// que esta tabla tuvo una inserción.
					con.habilitaInsPagina = true;
					// dibujar clears this flag on its matching call, which keeps the two passes in
					// step.
					insPagDibujar = true;
				}
			}
		}
		catch(Exception e) {
			// Se informa al objeto superior.
			throw new TExcepciones("PDFTabla.predibujado: "+e.getMessage());
		}
	}

	/**
	 * Mirrors predibujado using its recorded flags instead of measuring again. The indices advance
	 * exactly once per recorded entry, so both passes stop at the same rows and page breaks. A
	 * call with insPagDibujar set matches the predibujado call that only requested a page break,
	 * and it just clears the flag.
	 */
	@Override
	public void dibujar(PDFContexto con) throws TExcepciones {
		int f1,f,c1,c;
		boolean fin = false;
		int maxrspan;
		
		try {
			if (estadoDibujado==1) {
				if (!insPagDibujar) {
					while (dat.getNFilas()>0 && !fin) {
						// En caso de que se hayan fusionado celdas aumenta este valor.
						maxrspan = dat.getNFilas();
						for (f=0;f<maxrspan;f++) {
							// An index past the recorded flags reads false and is treated as a row
							// that does not fit.
							if (!getCabeMinimoFilas(iCabeMinimoFilas)) {
								// No cabe fila.
								iCabeMinimoFilas++;
								maxrspan = f+1;
								break;
							}
							// Todas las celdas ya tienen su tamaño final.
							for (c=0;c<dat.getNColumnas();c++)
								if (dat.getCelda(f,c).visible) {
									// Se dibujan los bordes de la columna
									// manualmente para que tengan igual altura.
									dat.getCelda(f,c).dibujaBorde(con);
									dat.getCelda(f,c).dibujar(con);
								}
							iCabeMinimoFilas++;
						}
						for (f=0;f<maxrspan && !fin;) {
							if (getInsPagDibujarFilas(iInsPagDibujarFilas)) {
								fin = true;
								// Hubo inserción de página.
								con.habilitaInsPagina = true;
								iInsPagDibujarFilas++;
							}
							else {
								f++;
								dat.eliminaFusionaPrimeraFila();
								iInsPagDibujarFilas++;
							}
						}
					}
					estadoDibujado = 2;
					// Se comprueba de nuevo todas las filas y columnas, en búsqueda
					// de celdas cuyo subdocumento siga en estado de dibujado 1.
					for (f1=0;f1<dat.getNFilas();f1++)
						for (c1=0;c1<dat.getNColumnas();c1++)
							if (dat.getCelda(f1,c1).subDoc.getEstadoDibujado()==1) {
								// Todavía restan filas por dibujar.
								estadoDibujado = 1;
							}
				}
				else {
					// Se habilita la inserción de página y se desmarca
					// la inserción pendiente de esta tabla.
					con.habilitaInsPagina = true;
					insPagDibujar = false;
				}
			}
		}
		catch(Exception e) {
			// Se informa al objeto superior.
			throw new TExcepciones("PDFTabla.dibujar: "+e.getMessage());
		}
	}
}
