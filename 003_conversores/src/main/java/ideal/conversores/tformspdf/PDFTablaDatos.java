/*
 * Holds the grid of table cells together with a stored height per cell and per row, and computes
 * those heights. The table runs calculaAltoParrafos, calAltoParrFila for each row,
 * calAltoParrRowSpan and calAltoParrRowSpanFinal in that order: they size the rows, spread the
 * extra height of row-spanning cells and set the final cell heights. During page splitting,
 * eliminaFusionaPrimeraFila drops the top row and passes its spans on to the next row.
 * restauraVisible undoes those span changes on a copy that shares the same cell objects.
 */
package ideal.conversores.tformspdf;

public class PDFTablaDatos {

	/**
	 * Fallback content height for a row whose visible single-row cells all measure zero.
	 */
	public static final float altoTextoDefecto = 11.180664f;

	private PDFCeldaTabla[][] celdas;
	private int nFilas;
	private int nColumnas;
	private float[] altosFilas;
	private float[][] altosCeldas;

	public PDFTablaDatos (int nFils,int nCols) {
		celdas = new PDFCeldaTabla[nFils][nCols];
		altosFilas = new float [nFils];
		altosCeldas = new float [nFils][nCols];
		nFilas = nFils;
		nColumnas = nCols;
		iniciaTabla();
	}

	private void iniciaTabla () {
		int f,c;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				celdas[f][c] = null;
				altosCeldas[f][c] = 0.0f;
			}
			altosFilas[f] = 0.0f;
		}

	}

	public int getNFilas () {
		return nFilas;
	}

	public int getNColumnas () {
		return nColumnas;
	}

	public PDFCeldaTabla getCelda (int f,int c) {
		return celdas[f][c];
	}

	public void setCelda (int f,int c,PDFCeldaTabla cel) {
		celdas[f][c] = cel;
	}

	public float getAltoCelda (int f,int c) {
		return altosCeldas[f][c];
	}

	public void setAltoCelda (int f,int c,float al) {
		altosCeldas[f][c] = al;
	}

	public float getAltoFila (int f) {
		return altosFilas[f];
	}

	public void setAltoFila (int f,float al) {
		altosFilas[f] = al;
	}

	/**
	 * New arrays but the same cell objects, so later changes to a cell's visible or rowspan fields
	 * also show in the copy.
	 */
	public PDFTablaDatos getCopia () {
		PDFTablaDatos copia = null;
		int f,c;

		copia = new PDFTablaDatos(nFilas,nColumnas);
		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				copia.celdas[f][c] = celdas[f][c];
				copia.altosCeldas[f][c] = altosCeldas[f][c];
			}
			copia.altosFilas[f] = altosFilas[f];
		}

		return copia;
	}

	/**
	 * For every visible top-row cell spanning several rows, the cells below it within its span get
	 * rowspan reduced by one, and the cell directly under it becomes visible, so the span
	 * continues from the new top row. For example, rowspan 3 at column 2 leaves the next cell at
	 * column 2 visible with rowspan 2. The arrays are then rebuilt without row 0. Throws when the
	 * grid is empty, and every span must fit inside the grid.
	 */
	public void eliminaFusionaPrimeraFila () throws Exception {
		PDFCeldaTabla[][] celdas_new;
		PDFCeldaTabla cel = null;
		float[][] altosCeldas_new;
		float[] altosFilas_new;
		int f,c,rspan,cspan,y,x;

		rspan = 0;
		cspan = 0;
		if (nFilas>0) {
			for (c=0;c<nColumnas;c++) {
				cel = getCelda(0,c);
				rspan = cel.rowspan;
				cspan = cel.colspan;
				if (cel.visible) {
					if (rspan>1) {
						// No se permite que haya celdas invisibles
						// en la primera fila del rowspan.
						if (!cel.visible && cspan==1)
							throw new Exception("PDFTablaDatos.eliminaFusionaPrimeraFila: la celda deberia ser visible.");
						for (y=1;y<rspan;y++) {
							for (x=c;x<c+cspan;x++) {
								getCelda(y,x).rowspan = rspan-1;
							}
						}
						// Se copia el modo visible a la siguiente fila.
						getCelda(1,c).visible = cel.visible;
					}
				}
			}
			celdas_new = new PDFCeldaTabla[nFilas-1][nColumnas];
			altosFilas_new = new float [nFilas-1];
			altosCeldas_new = new float [nFilas-1][nColumnas];
			for (f=1;f<nFilas;f++) {
				for (c=0;c<nColumnas;c++) {
					celdas_new[f-1][c] = celdas[f][c];
					altosCeldas_new[f-1][c] = altosCeldas[f][c];
				}
				altosFilas_new[f-1] = altosFilas[f];
			}
			celdas = celdas_new;
			altosCeldas = altosCeldas_new;
			altosFilas = altosFilas_new;
			nFilas--;
		}
		else
			throw new Exception("PDFTablaDatos.eliminaFusionaPrimeraFila: no hay filas.");
	}

	/**
	 * For each visible spanning cell, the cells below it in its column become invisible again and
	 * all cells below it within its span get its rowspan back, reversing eliminaFusionaPrimeraFila
	 * on shared cells.
	 */
	public void restauraVisible () {
		PDFCeldaTabla cel = null;
		int f,c,rspan,cspan,y,x;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				cel = celdas[f][c];
				rspan = cel.rowspan;
				cspan = cel.colspan;
				if (cel.visible) {
					if (rspan>1) {
						for (y=f+1;y<f+rspan;y++) {
							getCelda(y,c).visible = false;
							for (x=c;x<c+cspan;x++) {
								getCelda(y,x).rowspan = rspan;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Largest rowspan in row 0, at least 1; throws when there are no rows.
	 */
	public int obMaxRowSpanPrimeraFila () throws Exception {
		int ret = 1;
		int c;

		if (nFilas>0) {
			for (c=0;c<nColumnas;c++)
				if (getCelda(0,c).rowspan>ret)
					ret = getCelda(0,c).rowspan;
		}
		else
			throw new Exception("PDFTablaDatos.obMaxRowSpanPrimeraFila: no hay filas.");
		return ret;
	}

	public void calInterlineados () {
		int f,c;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				celdas[f][c].subDoc.calInterlineados();
			}
		}
	}

	/**
	 * Recomputes each sub-document. A cell's height is stored only when the cell is visible and
	 * its sub-document is in state estDib, otherwise zero, so only cells still to be placed in
	 * that pass count.
	 */
	public void calculaAltoParrafos (int estDib) {
		int f,c;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				celdas[f][c].subDoc.calculaAltoParrafos(estDib);
				if (celdas[f][c].visible && celdas[f][c].subDoc.getEstadoDibujado()==estDib)
					altosCeldas[f][c] = celdas[f][c].getAlto();
				else
					altosCeldas[f][c] = 0.0f;
			}
		}
	}

	/**
	 * The row height is that of the tallest visible cell with rowspan 1, or the default plus two
	 * borders when none measures above zero, e.g. altoTextoDefecto+2 with border 1. Every shorter
	 * cell in the row is raised to that height.
	 */
	public float calAltoParrFila (int f,float borde) {
		float maxAlto = 0.0f;
		PDFCeldaTabla cel = null;
		int c;

		for (c=0;c<nColumnas;c++) {
			cel = celdas[f][c];
			if (cel.visible && cel.rowspan==1)
				if (maxAlto<altosCeldas[f][c])
					maxAlto = cel.getAlto();
		}

		// Se le añade el minimo espacio posible, para que se vean los bordes
		// y la celda tenga un tamaño visible.
		if (maxAlto==0.0f)
			maxAlto = altoTextoDefecto+2*borde;

		for (c=0;c<nColumnas;c++) {
			if (celdas[f][c].getAlto()<maxAlto) {
				celdas[f][c].setAlto(maxAlto);
				altosCeldas[f][c] = maxAlto;
			}
		}

		altosFilas[f] = maxAlto;

		return maxAlto;
	}

	/**
	 * For each visible cell spanning several rows, the spanned height is the sum of its rows less
	 * one border per extra row, and any excess is split evenly across those rows. For example,
	 * rows of 20 and 20 with border 1 span 39, so a cell of 45 adds 3 to each row and 6 to the
	 * returned total. Visible cells in the affected rows grow by the increment times their own
	 * rowspan.
	 */
	public float calAltoParrRowSpan (float borde) {
		PDFCeldaTabla cel = null;
		float ret = 0.0f;
		float altoFilas;
		float incPorCelda;
		int f,c,y,x;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				cel = celdas[f][c];
				if (cel.visible && cel.rowspan>1) {
					altoFilas = altosFilas[f];
					for (y=f+1;y<f+cel.rowspan;y++) {
						// Se resta borde, puesto que cuando se suman las filas se pintan n+1 bordes.
						altoFilas = altoFilas+altosFilas[y]-borde;
					}
					if (!(cel.getAlto()<=altoFilas)) {
						// Hay que aumentar el alto las celdas involucradas en el spanning con rowspan.
						incPorCelda = (cel.getAlto()-altoFilas)/cel.rowspan;
						for (y=f;y<f+cel.rowspan;y++) {
							for (x=0;x<nColumnas;x++) {
								if (celdas[y][x].visible)
									altosCeldas[y][x] += incPorCelda*celdas[y][x].rowspan;
							}
							altosFilas[y] += incPorCelda;
						}
						ret += incPorCelda*cel.rowspan;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Sets each visible cell to the height of the rows it spans minus the shared borders, e.g.
	 * rows of 23 and 23 with border 1 give 45.
	 */
	public void calAltoParrRowSpanFinal (float borde) {
		PDFCeldaTabla cel = null;
		float altoCelda;
		int f,c,y;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				cel = celdas[f][c];
				if (cel.visible) {
					altoCelda = altosFilas[f];
					for (y=f+1;y<f+cel.rowspan;y++) {
						// Se resta borde, puesto que cuando se suman las filas se pintan n+1 bordes.
						altoCelda = altoCelda+altosFilas[y]-borde;
					}
					cel.setAlto(altoCelda);
				}
			}
		}
	}

	/**
	 * Prints the sub-document, cell and row heights of every cell to standard output.
	 */
	public void impAlturas () {
		// Código de depuración.
		int f,c;

		for (f=0;f<nFilas;f++) {
			for (c=0;c<nColumnas;c++) {
				System.out.print("Fila: "+f+" Columna: "+c);
				System.out.print (" Altura subDoc: "+celdas[f][c].subDoc.alto);
				System.out.print(" Altura celda: "+altosCeldas[f][c]);
				System.out.println(" Altura fila: "+altosFilas[f]);
			}
		}
	}

}
