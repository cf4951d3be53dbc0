/*
 * Models a document table as a list of rows (TSFila), each holding its cells (TSCelda), and
 * renders it to PDF, HTML, RTF and a debug text list. Tables are built by calling insertarFila and
 * then insertarCelda once per cell; nfilas and ncolumnas are counters that these calls keep up to
 * date. Preparation methods change cells in place: they rescale widths so each row sums to 100,
 * copy colspan, rowspan and borders from the first cell of a merge to the cells it covers, and
 * remove rows with no visible cell. For PDF, a table with any visible rowspan is emitted as one
 * PDFTabla grid; otherwise it is emitted as one table line per row. dibujaEnPDF_1 instead cuts
 * rows with rowspan into sub-tables and nests them in cells. The RTF output reads and changes
 * shared state in UtilTabla (the nesting level) and RTFAnchos (the list of cell widths).
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFCeldaTabla;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFLineaTabla;
import ideal.conversores.tformspdf.PDFTabla;
import ideal.conversores.tformspdf.UtilPDF;
import ideal.conversores.tformsrtf.RTFAnchos;
import ideal.conversores.tformsrtf.UtilRTF;
import ideal.conversores.tformsrtf.UtilTabla;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversores de formatos, Clase del sistema. Elemento del documento Tabla.
 *
 */
public class TSTabla extends TSElemento {
    /**
     * Indica que no se pueden dividir las celdas cuando se producen saltos de páginas.
     */
    boolean proteger;

    /**
     * El grosor de los bordes simples, 0 si no hay bordes.
     */
    int borde;

    /**
     * El color de los bordes.
     */
    Color colborde;

    /**
     * Número de filas que contiene la tabla.
     */
    int nfilas;

    /**
     * Número de columnas que contiene la tabla.
     */
    int ncolumnas;

    /**
     * Tipo de alineación de la tabla respecto a la página.
     */
    int alin;

    /**
     * El ancho de la tabla en valore porcentuales.
     */
    int ancho;

    /**
     * El espacio de separación entre los bordes de las celdas y su contenido, en píxeles.
     */
    int cellpadding;

    /**
     * Los elementos de la tabla.
     */
    ArrayList<TSFila> filas = new ArrayList<TSFila>();

    /**
     * Scale applied to borde and cellpadding whenever they are passed to the PDF classes; for
     * example, borde 2 becomes 1.5. It is static and mutable, so changing it affects every table
     * rendered afterwards.
     */
    public static float factorBorde = 0.75f;

    /**
     * Constructor.
     */
    public TSTabla() {

        defecto();
    }

    /**
     * Resets every field to its default and discards all rows. The constructor calls it, and
     * replicarEstadoEn calls it first, so a reused target starts empty before rows are copied in.
     */
    @Override
    public void defecto() {
        filas.clear();
        proteger = true;
        borde = 1;
        colborde = Color.black;
        nfilas = 0;
        ncolumnas = 0;
        alin = 1;
        ancho = 100;
        cellpadding = 0;
    }

    /**
     * Copies this table into copiara by rebuilding each row and cell through insertarFila and
     * insertarCelda. Each TSFila and TSCelda then copies its own state into the new object. The
     * target's counters are therefore recomputed by the insert calls, not copied.
     */
    public void replicarEstadoEn(TSTabla copiara) throws Exception {

        //Reseteamos todos los valores a por defecto
        copiara.defecto();
        //Ahora restauramos el estado del origen
        copiara.proteger = this.proteger;
        copiara.borde = this.borde;
        copiara.colborde = this.colborde;
        // nfilas starts at 0 because each insertarFila call below adds one, ending at
        // this.filas.size().
        copiara.nfilas = 0;
        // insertarFila sets this back to 0 for every row, and insertarCelda counts it up again, so
        // it ends as the number of cells in the last copied row.
        copiara.ncolumnas = this.ncolumnas;
        copiara.alin = this.alin;
        copiara.ancho = this.ancho;
        copiara.cellpadding = this.cellpadding;

        // Loops use the real list sizes rather than the counters, so rows of different lengths are
        // copied as they are.
        for (int c1=0 ; c1< this.filas.size() ; c1++) {
            TSFila fil = copiara.insertarFila(new TSFila());
            TSFila f = this.filas.get(c1);
            f.replicarEstadoEn(fil);

            for (int c2=0 ; c2< f.columnas.size() ; c2++) {
                
                TSCelda cel = copiara.insertarCelda();
                TSCelda c = (TSCelda)f.columnas.get(c2);
                c.replicarEstadoEn(cel);
            }
        }
    }

    /**
     * Builds a new table from the inclusive rectangle of rows fi1..fi2 and columns co1..co2. Each
     * cell's state is copied, but the new cell shares the source cell's content area. Any index
     * outside the lists makes the underlying list throw, and the error is rethrown with this
     * method's prefix.
     */
    public TSTabla obtenerSubTabla(int fi1, int co1, int fi2, int co2) throws Exception {
        TSTabla ret = new TSTabla();
        try {
            // Sub-tables are always created unprotected, whatever this table's proteger is.
            ret.proteger = false;
            ret.borde = this.borde;
            ret.colborde = this.colborde;
            ret.nfilas = 0;
            // insertarFila resets this value and insertarCelda recounts it, so it still ends equal
            // to co2-co1+1 once the cells are inserted.
            ret.ncolumnas = co2-co1+1;
            ret.alin = this.alin;
            ret.cellpadding = this.cellpadding;

            for (int c1=fi1 ; c1<=fi2 ; c1++) {
                TSFila fil = ret.insertarFila(new TSFila());
                TSFila f = this.filas.get(c1);

                f.replicarEstadoEn(fil);
                // The width is reset for every row, so it ends as the sum of the visible cell
                // widths in the last row of the range only. For example, a last row of a visible
                // 20 and an invisible 30 gives ancho 20.
                ret.ancho = 0;
                for (int c2=co1 ; c2<=co2 ; c2++) {
                    TSCelda cel = ret.insertarCelda();
                    TSCelda c = (TSCelda)f.columnas.get(c2);
                    c.replicarEstadoEn(cel);
                    // Assigns the same areaDoc object rather than the copy made by
                    // replicarEstadoEn. Drawing the sub-table therefore draws the original cell
                    // content.
                    cel.areaDoc = c.areaDoc;
                    if (c.visible)
                        ret.ancho += c.ancho;
                }
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.obtenerSubTabla: "
            + e.getMessage());
        }
        return ret;
    }

    /**
     * Returns the cell in row f and column c straight from the lists. Out-of-range indexes throw
     * from the list, and there is no other check.
     */
    public TSCelda getCelda(int f, int c) {
        
        TSFila fil = filas.get(f);
        return (TSCelda)fil.columnas.get(c);
    }

    /**
     * Rescales each row's widths so they sum to 100, then gives the integer-rounding remainder to
     * the last counted cell. A cell counts when it is visible or is covered by a vertical merge
     * (rowspan>1), which is the same rule dibujaEnRTF uses to decide which cells to emit. Rows
     * already summing to 100 are left untouched.
     */
    public void normalizaAnchosCeldas () throws Exception {
        try {
            //El ancho total de una fila debe ser 100
            for (int f=0 ; f<nfilas ; f++) {
                int anchoCeldas = 0;
                int nCeldasVisibles = 0;
                for (int c=0 ; c<ncolumnas ; c++) {
                    TSCelda cel = getCelda(f,c);
                    // Hidden cells with rowspan 1 are skipped. Hidden cells with rowspan>1 still
                    // take up a column slot in the row.
                    if (cel.visible || cel.rowspan>1) {
                        anchoCeldas += cel.ancho;
                        nCeldasVisibles++;
                    }
                }
                // Si faltan anchos...
                if(anchoCeldas!=100){
                
                    //dejamos los anchos en 100%
                    int restoAncho = 100;
                    for (int c=0 ; c<ncolumnas ; c++) {
                        TSCelda cel = getCelda(f,c);
                        if (cel.visible || cel.rowspan>1) {
                            // Integer arithmetic truncates. For example, widths 30, 30 and 30 (sum
                            // 90) each become 30*100/90 = 33, so restoAncho ends at 100-99 = 1.
                            cel.ancho = cel.ancho * 100 / anchoCeldas;
                            restoAncho -= cel.ancho;
                        }
                    }
                    //y el ultimo se lleva el resto
                    int iUltCeldaVisible = ncolumnas - 1;
                    TSCelda cel = getCelda(f,iUltCeldaVisible);
                    while (iUltCeldaVisible>=0 && !cel.visible && cel.rowspan==1) {
                        iUltCeldaVisible--;
                        if (iUltCeldaVisible>=0) cel = getCelda(f,iUltCeldaVisible);
                    }
                    if (iUltCeldaVisible>=0) {
                        cel = getCelda(f,iUltCeldaVisible);
                        cel.ancho += restoAncho;
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.normalizaAnchosCeldas: "
            + e.getMessage());
        }
    }

    /**
     * Dibuja/copia la fila n de la tabla en una linea que se le pasa por parametro para el documento PDF.
     *
     * @param ltabla
     * @param fila
     * @throws java.lang.Exception
     */
    public void asignaFilaNormalEnPDF(PDFLineaTabla ltabla, int fila)
    throws Exception {
        // Row appearance depends on position: the last row passes false instead of proteger as the
        // seventh setApariencia argument and true as the last setTabla argument. All other rows
        // pass proteger and false in those positions.
        try {
            // La ultima fila cierra la tabla
            if (fila == nfilas -1) {
                ltabla.setApariencia(-1, false
                    , 0, 100, alin
                    , proteger, false, false);
                ltabla.setTabla(TSTabla.factorBorde * borde,
                    TSTabla.factorBorde * cellpadding, colborde, true);
            }
            else {
                ltabla.setApariencia(-1, false
                    , 0, 100, alin
                    , proteger, proteger, false);
                ltabla.setTabla(TSTabla.factorBorde * borde,
                    TSTabla.factorBorde * cellpadding, colborde, false);
            }

            //graba las propiedades de las celdas
            TSCelda celda = null;
            PDFCeldaTabla celdapdf = null;
            // Every column gets a slot. Visible cells are inserted with their own colours, widths,
            // borders, height and colspan, and their content is drawn into the cell's subDoc.
            // Hidden cells get insCeldaNula, so column indexes stay aligned.
            for (int c = 0; c < ncolumnas; c++) {
                celda = (TSCelda)filas.get(fila).columnas.get(c);

                // 0: arriba, 1: centro, 2: abajo
                int vAlign = 0;
                // Any valign other than "middle" or "bottom" maps to 0 (top).
                if (celda.valign.equals("middle"))
                    vAlign = 1;
                if (celda.valign.equals("bottom"))
                    vAlign = 2;

                if (celda.visible) {
                    celdapdf = ltabla.insCelda(c, celda.fcol, celda.ancho
                        , celda.anchoBordeDer, celda.anchoBordeIzq
                        , celda.anchoBordeSup, celda.anchoBordeInf, 
                        UtilPDF.iTextCmToPx((float)celda.alto), vAlign
                        , celda.colspan, false);

                    celda.areaDoc.dibujaEnPDF(celdapdf.subDoc);
                }
                else
                    ltabla.insCeldaNula(c);
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.asignaFilaNormalEnPDF: "
            + e.getMessage());
        }
    }


    /**
     * Dibuja/copia la tabla completa en una tabla que se le pasa por parametro para el documento PDF.
     *
     * @param ltabla
     * @throws java.lang.Exception
     */
    public void asignaTablaEnPDF(PDFTabla ltabla)
    throws Exception {
        // Writes the whole grid into one PDFTabla, passing row and column positions with rowspan
        // and colspan. This path is used when some visible cell spans rows.
        try {
            ltabla.setApariencia(-1, false
                , 0, 100, alin
                , proteger, false, false);

            //graba las propiedades de las celdas
            TSCelda celda = null;
            PDFCeldaTabla celdapdf = null;
            for (int f = 0; f < nfilas; f++)
            for (int c = 0; c < ncolumnas; c++) {
                celda = (TSCelda)filas.get(f).columnas.get(c);

                // 0: arriba, 1: centro, 2: abajo
                int vAlign = 0;
                if (celda.valign.equals("middle"))
                    vAlign = 1;
                if (celda.valign.equals("bottom"))
                    vAlign = 2;

                // Hidden cells are simply not inserted here, unlike the row-by-row path, which
                // inserts a null cell. Their positions are expected to be covered by the spans of
                // visible cells.
                if (celda.visible) {
                    celdapdf = ltabla.insCeldaVisible(f, c
                        , celda.rowspan, celda.colspan, colborde
                        , celda.fcol, celda.ancho
                        , celda.anchoBordeDer, celda.anchoBordeIzq
                        , celda.anchoBordeSup, celda.anchoBordeInf, 
                        UtilPDF.iTextCmToPx((float)celda.alto), vAlign
                        , false);

                    celda.areaDoc.dibujaEnPDF(celdapdf.subDoc);
                }
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.asignaTablaEnPDF: "
            + e.getMessage());
        }
    }
    
    

    /**
     * Añade una fila de la tabla al documento PDF.
     *
     * @param doc
     * @param fila
     * @throws java.lang.Exception
     */
    public void dibujaFilaNormalEnPDF(PDFDocumento doc, int fila)
    throws Exception {
		// Creates a new table line sized by the table's width percentage and column count, then
		// fills it through asignaFilaNormalEnPDF.
		PDFLineaTabla ltabla = null;
        try {
            // Creamos una nueva fila del documento
            ltabla = doc.insLineaTabla(ancho, ncolumnas);

            asignaFilaNormalEnPDF(ltabla, fila);
        } catch (Exception e) {
            throw new Exception("Error TSTabla.dibujaFilaNormalEnPDF: "
            + e.getMessage());
        }
    }


    /**
     * Obtiene un arrays con las celdas de la fila especificada por el parametro, pero dispuestas de forma que se
     * pueden representar en una sola linea de fila del pdf.
     *
     * @param fila
     * @param maxRowSpan
     * @return TSTabla[]:
     *
     * @throws java.lang.Exception
     */
    public TSTabla[] obtenerSubTablasEspeciales(int fila, int maxRowSpan)
    throws Exception {
        // Splits one row into groups for a single PDF line. Each cell for which
        // tieneRowSpan(maxRowSpan) is true forms a group of its own, and each run of adjacent
        // cells for which it is false forms one group. For example, with cells A, D special and B,
        // C, E not: the groups are [A], [B,C], [D], [E]. The count loop gives 4: it starts at 1
        // for A, adds one at B (the flag changes), none at C, one at D and one at E.
        TSTabla[] ret = null;
        TSCelda celda = null;
        try {
            //compruebo cuantas celdas nuevas me hacen falta.
            int nCeldasEspeciales = 1;
            celda = (TSCelda)filas.get(fila).columnas.get(0);
            boolean celdaEspecialAnterior = celda.tieneRowSpan(maxRowSpan);
            // The count grows when the flag changes from the previous cell, or when the current
            // cell is special, because adjacent special cells each need their own group.
            for (int c=1 ; c<ncolumnas ; c++) {
                celda = (TSCelda)filas.get(fila).columnas.get(c);
                if (celdaEspecialAnterior != celda.tieneRowSpan(maxRowSpan) ||
                    celda.tieneRowSpan(maxRowSpan)) {

                    nCeldasEspeciales++;
                    celdaEspecialAnterior = celda.tieneRowSpan(maxRowSpan);
                }
            }

            ret = new TSTabla[nCeldasEspeciales];
            int iCeldaEspecialActual = 0;
            int i_celda_actual = 0;
            int i_celda_anterior = 0;
            while (i_celda_actual < ncolumnas) {
                celda = getCelda(fila, i_celda_actual);
                // A special cell becomes a 1x1 sub-table taken from this row only.
                if (celda.tieneRowSpan(maxRowSpan)) {
                    ret[iCeldaEspecialActual] = obtenerSubTabla(fila
                        , i_celda_actual, fila , i_celda_actual);

                    iCeldaEspecialActual++;
                    i_celda_actual++;
                    i_celda_anterior = i_celda_actual;
                }
                else{
                    boolean fin = false;
                    // Advances until the next special cell or the end of the row. The run then
                    // becomes a sub-table covering maxRowSpan rows downward and the run's columns.
                    while(!fin) {
                        i_celda_actual++;
                        if(i_celda_actual >= ncolumnas) {
                            fin=true;
                            continue;
                        }

                        celda = getCelda(fila, i_celda_actual);
                        if(celda.tieneRowSpan(maxRowSpan))
                            fin=true;
                    }
                    
                    ret[iCeldaEspecialActual] = obtenerSubTabla(fila
                        , i_celda_anterior, fila + (maxRowSpan - 1)
                        , i_celda_actual - 1);

                    iCeldaEspecialActual++;
                    i_celda_anterior = i_celda_actual;
                }
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.obtenerSubTablasEspeciales: "
            + e.getMessage());
        }
        return ret;
    }



    /**
     * Dibuja una fila especial con rowspan en el documento.
     *
     * @param doc
     * @param fila
     * @param maxRowSpan
     * @throws java.lang.Exception
     */
    public void dibujaFilaEspecialEnPDF(PDFDocumento doc, int fila, int maxRowSpan)
    throws Exception {
        // Draws rows fila through fila+maxRowSpan-1 as a single PDF line with one column per group
        // from obtenerSubTablasEspeciales. Each group's width in the line is the sub-table's
        // ancho, taken from its last row's visible cells.
        PDFCeldaTabla celdapdf = null;
        try {
            TSTabla[] subTablas = obtenerSubTablasEspeciales(fila, maxRowSpan);

            PDFLineaTabla ltabla = null;
            ltabla = doc.insLineaTabla(ancho, subTablas.length);
            // Metemos los bordes a la tabla
            if (fila + (maxRowSpan-1) == nfilas - 1) {
                ltabla.setApariencia(-1, false
                    , 0, 100, alin
                    , proteger, false, false);
                ltabla.setTabla(TSTabla.factorBorde * borde,
                    TSTabla.factorBorde * cellpadding, colborde, true);
            }
            else {
                ltabla.setApariencia(-1, false
                    , 0, 100, alin
                    , proteger, proteger, false);
                ltabla.setTabla(TSTabla.factorBorde * borde,
                    TSTabla.factorBorde * cellpadding, colborde, false);
            }

            //graba las propiedades de las celdas
            for (int c = 0; c < subTablas.length; c++) {
                TSCelda caux = subTablas[c].getCelda(0, 0);

                // A group whose first cell spans the whole block is drawn as a single PDF cell
                // with colspan 1 and that cell's own borders and alignment.
                if (caux.rowspan == maxRowSpan) {
                    // 0: arriba, 1: centro, 2: abajo
                    int vAlign = 0;
                    if (caux.valign.equals("middle"))
                        vAlign = 1;
                    if (caux.valign.equals("bottom"))
                        vAlign = 2;
                    
                    celdapdf = ltabla.insCelda(c, caux.fcol, subTablas[c].ancho
                        , caux.anchoBordeDer, caux.anchoBordeIzq
                        , caux.anchoBordeSup, caux.anchoBordeInf,
                        UtilPDF.iTextCmToPx((float)caux.alto), vAlign
                        , 1, false);
                    caux.areaDoc.dibujaEnPDF(celdapdf.subDoc);
                }
                else{
                    // Other groups get a white cell with fixed borders of 1.0 and the last
                    // argument set to true, and the sub-table is drawn into it recursively. Its
                    // width is first set to 100 and its rows are normalized so they fill the cell.
                    // Normalizing changes the shared cells' ancho values.
                    celdapdf = ltabla.insCelda(c, Color.white, subTablas[c].ancho
                        , 1.0f, 1.0f, 1.0f, 1.0f, 0.0f
                        , 0
                        , 1, true);
                    
                    subTablas[c].ancho = 100;
                    subTablas[c].normalizaAnchosCeldas();
                    
                    subTablas[c].dibujaEnPDF(celdapdf.subDoc);
                }
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.dibujaFilaEspecialEnPDF: "
            + e.getMessage());
        }
    }

    
    /**
     * Removes rows in which no cell is visible and shortens the merges that passed through them.
     * Only the rowspan values in column 0 are adjusted. f advances only when a row is kept,
     * because removing row f moves the next row into index f, and nfilas is decreased to match.
     */
    public void eliminaFilasVacias() throws Exception {
        TSCelda celda = null;
        try {
            for (int f = 0; f < nfilas;
            ) {
                boolean filaVisible = false;
                for (int c = 0; c < ncolumnas; c++) {
                    celda = getCelda(f, c);
                    if (celda.visible)
                        filaVisible = true;
    
                }
                if (!filaVisible) {
//Si la fila actual no es visible...
                    int rowspan_ant = getCelda(f, 0).rowspan;
                    int iatras = f;
                    boolean fin = false;
                    do {
                        celda = getCelda(iatras, 0);
                        if (celda.rowspan == rowspan_ant)
                            celda.rowspan--;
    
                        // The upward walk stops after it passes the top row or handles a visible
                        // cell. The visible cell is still decremented when it matches.
                        if (--iatras < 0)
                            fin = true;
    
                        if (celda.visible)
                            fin = true;
    
                    } while (!fin);

                    // Starting again at f is harmless: row f's cell was already decremented, so it
                    // no longer equals rowspan_ant and is not changed twice.
                    iatras = f;
                    fin = false;
                    do {
                        celda = getCelda(iatras, 0);
                        if (celda.rowspan == rowspan_ant)
                            celda.rowspan--;
    
                        iatras++;
                        if (iatras >= nfilas)
                            fin = true;
                        
                        if (celda.visible)
                            fin = true;
    
                    } while (!fin);
    
                    filas.remove(f);
                    nfilas--;
                }
                else
                    f++;
    
            }
        } catch (Exception e) {
            throw new Exception("Error TSTabla.eliminaFilasVacias: "
            + e.getMessage());
        }
    }

	/**
	 * Dibuja en el documento pdf.
	 */
    public void dibujaEnPDF_1(PDFDocumento doc)
    throws Exception {
        // Alternative PDF path. It first removes empty rows, then walks the rows. A row whose
        // largest visible rowspan is above 1 is drawn together with the rows it spans as one
        // special block, and all of them are skipped. Any other row is drawn as a normal line.
        TSCelda celda = null;
        try {
            // Primero eliminamos las filas que no tienen celdas visibles
            eliminaFilasVacias();

            for (int f = 0; f < nfilas; f++) {
                // Vemos si esta fila tiene alguna celda con rowspan...
                int maxRowSpan = 1;
                for (int c = 0; c < ncolumnas; c++) {
                    celda = (TSCelda)filas.get(f).columnas.get(c);
                    if (celda.rowspan > maxRowSpan && celda.visible)
                        maxRowSpan = celda.rowspan;

                }
                // Si el rowspan se sale de la tabla entonces lo ajustamos
                if (f + (maxRowSpan-1) >= nfilas)
                    maxRowSpan = nfilas - f;

                // Single-column tables are always drawn row by row, even when a cell spans rows.
                if (maxRowSpan > 1 && ncolumnas > 1) {
                    // En caso de que la fila tenga rowspan
                    dibujaFilaEspecialEnPDF(doc, f, maxRowSpan);
                    // Together with the loop's f++, this moves f past every row drawn in the
                    // special block.
                    f += maxRowSpan - 1;
                }
                else
                    dibujaFilaNormalEnPDF(doc, f);

            }
        } catch (Exception e) {
            // Uses the same message prefix as dibujaEnPDF, so the text alone does not tell the two
            // paths apart.
            throw new Exception("Error TSTabla.dibujaPDF: "
            + e.getMessage());
        }
    }


    @Override
    public void dibujaEnPDF(PDFDocumento doc)
    throws Exception {
        // Scans every cell for a visible rowspan above 1. If one exists, the whole table goes into
        // a single PDFTabla grid with scaled border and padding; otherwise each row becomes its
        // own table line. Empty rows are not removed on this path.
        TSCelda celda = null;
        try {

            // Vemos si la tabla tiene alguna celda con rowspan...
            int maxRowSpan = 1;
            for (int f = 0; f < nfilas; f++)
            for (int c = 0; c < ncolumnas; c++) {
                celda = getCelda(f, c);
                if (celda.rowspan > maxRowSpan && celda.visible)
                    maxRowSpan = celda.rowspan;
            }
            // Si hay rowspan
            if (maxRowSpan>1) {
                // Creamos una nueva tabla del documento
            	PDFTabla pdf_tabla = doc.insTabla(ancho, nfilas, ncolumnas, 
            			TSTabla.factorBorde * borde,
            			TSTabla.factorBorde * cellpadding);
    
                asignaTablaEnPDF(pdf_tabla);
            }
            else{
                for (int f = 0; f < nfilas; f++) {
                    dibujaFilaNormalEnPDF(doc, f);
                }
            }
    
        } catch (Exception e) {
            throw new Exception("Error TSTabla.dibujaPDF: "
            + e.getMessage());
        }
    }

    @Override
    public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception {

        // Emits an HTML TABLE with the width as a percentage, the alignment from
        // UtilHTML.obtenAlign, cellpadding, and a collapsed border style in the table's colour.
        // Each row becomes a TR, with a pixel height converted from centimetres when altura is
        // above 0. Only visible cells are written, and each one receives the table's border width
        // and colour to draw its own borders.
        String alineacion = "";
        double alto=0;
        UtilHTML.put_Stream(baos, "<TABLE width='"+ancho+"%' align='"+UtilHTML.obtenAlign(alin)+"' " +
                "cellpadding='"+cellpadding+"' style='border-width:"+borde+"pt; "+
                " border-collapse:collapse; border-style:none; border-color:"+UtilHTML.convColoraHex(colborde)+";' >");

        for (int f = 0; f < nfilas; f++) {
            alto=filas.get(f).altura;
            if(alto>0)
                UtilHTML.put_Stream(baos, "<TR height='"+TSUtil.convCMaPX(alto)+"px' >");
            else
                UtilHTML.put_Stream(baos, "<TR>");

            TSCelda celda = null;
            for (int c = 0; c < ncolumnas; c++) {
                celda = (TSCelda)filas.get(f).columnas.get(c);
                // A row whose cells are all hidden still produces an empty TR pair.
                if (celda.visible)
                    celda.dibujaEnHTML(baos, borde, colborde);
            }
            UtilHTML.put_Stream(baos, "</TR>");
        }

        UtilHTML.put_Stream(baos, "</TABLE>");
    }


    @Override
    public void dibujaEnDebug(List s) {
        // Appends a header line, the table properties, and then each cell followed by its content
        // area. It reads nfilas by ncolumnas cells, so every row is expected to hold at least
        // ncolumnas cells, as validarTabla requires.
        s.add("TSTABLA");

        s.add("proteger: " + TSUtil.obTexto(proteger));
        s.add("borde: " + TSUtil.obTexto(borde));
        s.add("colborde: " + TSUtil.obTexto(colborde));
        s.add("nfilas: " + TSUtil.obTexto(nfilas));
        s.add("ncolumnas: " + TSUtil.obTexto(ncolumnas));
        s.add("alin: " + TSUtil.obTexto(alin));
        s.add("ancho: " + TSUtil.obTexto(ancho));
        
        for (int c1=0 ; c1<nfilas ; c1++) {
            TSFila f = filas.get(c1);

            for (int c2=0 ; c2<ncolumnas ; c2++) {
                TSCelda c = (TSCelda)f.columnas.get(c2);
                c.dibujaEnDebug(s);
                c.areaDoc.dibujaEnDebug(s);
            }
        }
    }

    /**
     * Appends a row and resets ncolumnas. The column count is then rebuilt by the insertarCelda
     * calls for this new last row, so it always reflects the last row only. A null argument is
     * ignored and returned unchanged.
     */
    public TSFila insertarFila(TSFila fil) {
        if (fil != null) {
            filas.add(fil);
            nfilas++;
            ncolumnas = 0;
        }
        return fil;
    }

    public TSFila obUltFila() {
        // Relies on nfilas equalling filas.size(). Calling it with no rows throws from the list.
        return filas.get(nfilas-1);
    }

    /**
     * Appends a new default cell to the last row in the list and counts it. It must be called
     * after at least one insertarFila, otherwise it throws.
     */
    public TSCelda insertarCelda() throws Exception {
        if (filas.size() < 1) {
            throw new Exception(
               "No se puede insertar una celda sin filas de tabla.");
        }

        TSCelda cel = new TSCelda();
        filas.get(filas.size() - 1).columnas.add(cel);
        ncolumnas++;
        return cel;
    }

    /**
     * Checks that there is at least one row, that every row has at least one cell, that all rows
     * have as many cells as the first row, and that no row's widths sum to more than 100. For
     * example, 40+40+30 = 110 fails. Sums below 100 pass and can later be scaled by
     * normalizaAnchosCeldas.
     */
    public void validarTabla() throws Exception {

        if (filas.size() < 1) {
            throw new Exception("La tabla debe tener al menos una fila.");
        }

        TSFila f = filas.get(0);

        int ncolum = f.columnas.size();
        for (int c1=0 ; c1<filas.size() ; c1++) {
            f = filas.get(c1);

            if (f.columnas.size() < 1) {
                throw new Exception("La tabla debe tener al menos una columna.");
            }

            if (f.columnas.size() != ncolum) {
                throw new Exception("La tabla tiene diferente número de columnas en cada fila.");
            }

            int aux=0;
            for (int c2=0 ; c2<f.columnas.size() ; c2++) {
                aux += ((TSCelda)f.columnas.get(c2)).ancho;
            }

            if (aux > 100) {
                throw new Exception("La suma de los anchos de celdas supera el 100%.");
            }

        }
    }

    /**
     * Asks every cell's content area, across all rows and cells by real list size, to add to lista
     * the fields matching nom.
     */
    public void buscarCamposConNombre(String nom, List lista) {

        for (int c1=0 ; c1<filas.size() ; c1++) {
            TSFila f = filas.get(c1);

            for (int c2=0 ; c2<f.columnas.size() ; c2++) {
                TSCelda c = (TSCelda)f.columnas.get(c2);
                c.areaDoc.buscarCamposConNombre(nom, lista);
            }
        }
    }

    /**
     * Same traversal as buscarCamposConNombre, but each content area adds all its fields to lista.
     */
    public void buscarCampos(List lista) {

        for (int c1=0 ; c1<filas.size() ; c1++) {

            TSFila f = filas.get(c1);

            for (int c2=0 ; c2< f.columnas.size() ; c2++) {
                TSCelda c = (TSCelda)f.columnas.get(c2);
                c.areaDoc.buscarCampos(lista);
            }
        }
    }

    @Override
    public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception {
        int calculo_ancho=0;
        String valign="";
        // Raises the shared nesting level, which the finally block lowers again, also when writing
        // fails, so enclosing or following tables read the right level. Nested levels above 1 use
        // the RTF nested-table controls (\*\nesttableprops, \nestrow); level 1 uses \row.
        UtilTabla.anidar();
        try {
        UtilRTF.put_Stream(baos, "{");
        for(int i=0; i< nfilas;i++)
        {
            // Lista que contiene los anchos de las celdas por fila ajustados por la tabla
            List lista_anchos_fila = new ArrayList();
            // Lista que contiene los anchos absolutos de las celdas por fila
            List lista_anchos_fila_absolutos = new ArrayList();

         // When proteger is set, each row group adds the RTF keep controls (\keep, \keepn,
         // \trkeep, \trkeepfollow).
         if(proteger) {
                if(UtilTabla.getNivelAnidado() > 1)
                    UtilRTF.put_Stream(baos, "{\\keep\\keepn\\*\\nesttableprops\\trowd\\itap"+
                        UtilTabla.getNivelAnidado()+"\\trgaph180\\trkeep\\trkeepfollow\\trpaddl0\\trpaddt0\\trpaddr0\\trpaddb0\\trpaddfl3\\trpaddft3\\trpaddfr3\\trpaddfb3");
                else
                    UtilRTF.put_Stream(baos, "{\\keep\\keepn\\trowd\\itap"+
                        UtilTabla.getNivelAnidado()+"\\trgaph181\\trkeep\\trkeepfollow\\trpaddl0\\trpaddt0\\trpaddr0\\trpaddb0\\trpaddfl3\\trpaddft3\\trpaddfr3\\trpaddfb3");
            } else {
                if(UtilTabla.getNivelAnidado() > 1)
                    UtilRTF.put_Stream(baos, "{\\*\\nesttableprops\\trowd\\itap"+
                        UtilTabla.getNivelAnidado()+"\\trgaph181\\trpaddl0\\trpaddt0\\trpaddr0\\trpaddb0\\trpaddfl3\\trpaddft3\\trpaddfr3\\trpaddfb3");
                else
                    UtilRTF.put_Stream(baos, "{\\trowd\\itap"+
                        UtilTabla.getNivelAnidado()+"\\trgaph181\\trpaddl0\\trpaddt0\\trpaddr0\\trpaddb0\\trpaddfl3\\trpaddft3\\trpaddfr3\\trpaddfb3");
            }

            // Alineacion tabla
            UtilRTF.put_Stream(baos, UtilRTF.obtenAlign(alin));
            // Ajustamos el ancho de la tabla segun el ancho de borde
            if(borde > 2 && borde < 5)
                ancho=99;
            else if(borde > 4 && borde < 8)
                ancho=98;
            else if(borde > 7)
                ancho=97;

            UtilRTF.put_Stream(baos, "\\trpaddb"+UtilRTF.conPxToTwips(cellpadding)+"\\trpaddt"+UtilRTF.conPxToTwips(cellpadding)+"\\trpaddl"+UtilRTF.conPxToTwips(cellpadding)+"\\trpaddr"+UtilRTF.conPxToTwips(cellpadding)+"\\trpaddfb3\\trpaddft3\\trpaddfl3\\trpaddfr3");
            // With \trftsWidth2 the RTF row width is in fiftieths of a percent, so ancho 100 gives
            // 5000, minus the cellpadding converted to twips.
            UtilRTF.put_Stream(baos, "\\trftsWidth2\\trwWidth"+(ancho*50-UtilRTF.conPxToTwips(cellpadding)));

            // Altura de la fila
            if(filas.get(i).altura>0)
                UtilRTF.put_Stream(baos, "\\trrh"+UtilRTF.cmWordToRTF(filas.get(i).altura));

            for(int k=0; k< ncolumnas;k++){
                TSCelda celda = (TSCelda)filas.get(i).columnas.get(k);
                // Emits a cell definition for visible cells and for hidden cells with rowspan>1
                // (vertical merge continuations). Hidden cells with rowspan 1 are left out of the
                // row definition.
                if(celda.visible || celda.rowspan>1) {
                    UtilRTF.put_Stream(baos, "\\clwWidth0");

                    // Bordes de la celda
                    if(borde>0){
                        // Each side gets a border only when the table has borders and that side of
                        // the cell has a nonzero width. The RTF width is 25 twips per unit of
                        // borde, for example 50 for borde 2.
                        if(celda.anchoBordeSup>0)
                            UtilRTF.put_Stream(baos, "\\clbrdrt\\brdrs\\brdrw"+(25*borde)+"\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(colborde));
                        if(celda.anchoBordeIzq>0)
                            UtilRTF.put_Stream(baos, "\\clbrdrl\\brdrs\\brdrw"+(25*borde)+"\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(colborde));
                        if(celda.anchoBordeInf>0)
                            UtilRTF.put_Stream(baos, "\\clbrdrb\\brdrs\\brdrw"+(25*borde)+"\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(colborde));
                        if(celda.anchoBordeDer>0)
                            UtilRTF.put_Stream(baos, "\\clbrdrr\\brdrs\\brdrw"+(25*borde)+"\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(colborde));
                    }
                    // \cellx takes the cell's right edge, so widths accumulate across the row and
                    // each is divided by the nesting level. For example, at level 1 widths 30 and
                    // 70 give porcentajeToRTF(30) and then
                    // porcentajeToRTF(30)+porcentajeToRTF(70).
                    if(k>0){
                        calculo_ancho=(UtilRTF.porcentajeToRTF(celda.ancho)/UtilTabla.getNivelAnidado())+ ((Integer) lista_anchos_fila.get(lista_anchos_fila.size()-1)).intValue();
                        lista_anchos_fila.add(new Integer(calculo_ancho));
                    }
                    else{
                        calculo_ancho=UtilRTF.porcentajeToRTF(celda.ancho)/UtilTabla.getNivelAnidado();
                        lista_anchos_fila.add(new Integer(calculo_ancho));
                    }
                    lista_anchos_fila_absolutos.add(new Integer(UtilRTF.porcentajeToRTF(celda.ancho)));

                    // A visible cell with rowspan>1 starts the vertical merge (\clvmgf), and a
                    // hidden one continues it (\clvmrg).
                    if(celda.rowspan>1 && celda.visible) // Si tiene rowspan
                        UtilRTF.put_Stream(baos, "\\clvmgf");
                    else if(celda.rowspan>1 && !celda.visible)
                        UtilRTF.put_Stream(baos, "\\clvmrg");

                    UtilRTF.put_Stream(baos, "\\clcbpat"+TSFuentes.getIndiceTablaColoresRTF(celda.fcol)
                            +UtilRTF.alineacionVerticalRTF(celda.valign)+"\\cellx"+calculo_ancho);
                }
            }
            // Copiamos la lista de los anchos de las celdas en el objeto "Estatico" RTFAnchos
            RTFAnchos.copiaLista(lista_anchos_fila_absolutos);


            UtilRTF.put_Stream(baos, "{");
            for(int j=0; j< ncolumnas;j++){
                TSCelda celda = (TSCelda)filas.get(i).columnas.get(j);
                if(celda.visible|| celda.rowspan>1) {
                    celda.dibujaEnRTF(baos, borde, colborde);
                }
                // delUltimo runs once for every column index, including columns whose cell was not
                // written.
                RTFAnchos.delUltimo();
            }
            UtilRTF.put_Stream(baos, "}");

            if(UtilTabla.getNivelAnidado() > 1)
                UtilRTF.put_Stream(baos, "\\intbl\\itap"+UtilTabla.getNivelAnidado()+"\\nestrow}");
            else
                UtilRTF.put_Stream(baos, "\\intbl\\itap"+UtilTabla.getNivelAnidado()+"\\row}");
        }
        UtilRTF.put_Stream(baos, "}");
        } finally {
        UtilTabla.desanidar();
        }
    }

    /**
     * Copies merge sizes onto the cells a merge covers. The row pass gives the cells following a
     * colspan-n cell that same colspan. The column pass, using the column count of row 0, gives
     * the cells below a rowspan-n cell that rowspan and the starting cell's ancho.
     */
    public void actualizaCombinacionesCeldas() throws Exception {
        int rowspan =1;
        int colspan =1;
        int cont_colspan=0;
        int cont_rowspan=0;
        int ancho_col =1;
        
        for(int i=0; i < filas.size();i++){
            for(int j=0; j < filas.get(i).columnas.size();j++){
                if(((TSCelda)filas.get(i).columnas.get(j)).colspan>1){
                    colspan=((TSCelda)filas.get(i).columnas.get(j)).colspan;
                    cont_colspan=colspan;
                }
                else{
                    // Example: a colspan of 3 sets cont_colspan to 3. The next cell sees 3 and
                    // then drops it to 2, and the one after sees 2 and drops it to 1. So exactly
                    // the next two cells receive colspan 3. A cell with its own colspan above 1
                    // restarts the count.
                    if(cont_colspan>1){
                    ((TSCelda)filas.get(i).columnas.get(j)).colspan=colspan;
                    }
                    cont_colspan--;
                }
            }cont_colspan=0;
        }

        for(int j=0; j < filas.get(0).columnas.size();j++){
            for(int i=0; i < filas.size();i++){
                if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1){
                    rowspan=((TSCelda)filas.get(i).columnas.get(j)).rowspan;
                    cont_rowspan=rowspan;
                    ancho_col = ((TSCelda)filas.get(i).columnas.get(j)).ancho;
                }
                else{
                    if(cont_rowspan>1){
                        ((TSCelda)filas.get(i).columnas.get(j)).rowspan=rowspan;
                        ((TSCelda)filas.get(i).columnas.get(j)).ancho=ancho_col;
                    }
                    cont_rowspan--;
                }
            }
            cont_rowspan=0;
        }
    }

    /**
     * Extends a zero border from the visible first cell of a vertical merge to the hidden cells
     * below it, column by column. The number of columns is taken from row 0.
     */
    public void actualizaBordesCombinacionesCeldas() throws Exception {

        int rowspan =1;
        int colspan =1;
        int cont_colspan=0;
        int cont_rowspan=0;
        int ancho_col =1;
        int borde_inf = 1;
        int borde_inf_final = 1;
        int borde_izq = 1;
        int borde_izq_final = 1;
        int borde_der = 1;
        int borde_der_final = 1;
        
        for(int j=0; j < filas.get(0).columnas.size();j++){
            for(int i=0; i < filas.size();i++){
                borde_inf = ((TSCelda)filas.get(i).columnas.get(j)).anchoBordeInf;
                if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1 && ((TSCelda)filas.get(i).columnas.get(j)).visible
                        && borde_inf==0){
                    cont_rowspan=((TSCelda)filas.get(i).columnas.get(j)).rowspan;
                    borde_inf_final = borde_inf;
                }
                else if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1
                        && !((TSCelda)filas.get(i).columnas.get(j)).visible){
                    // Only the last covered cell gets the zero bottom border. With rowspan 3, the
                    // counter is 3 at the first covered cell and 2 at the second, which is the one
                    // changed.
                    if(cont_rowspan==2 && borde_inf_final==0)
                        ((TSCelda)filas.get(i).columnas.get(j)).anchoBordeInf = borde_inf_final;
                    cont_rowspan--;
                }
            }
            cont_rowspan=0;
            borde_inf_final = 1;
        }

        cont_rowspan=0;
        for(int j=0; j < filas.get(0).columnas.size();j++){
            for(int i=0; i < filas.size();i++){
                borde_izq = ((TSCelda)filas.get(i).columnas.get(j)).anchoBordeIzq;
                if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1 && ((TSCelda)filas.get(i).columnas.get(j)).visible
                        && borde_izq==0){
                    cont_rowspan=((TSCelda)filas.get(i).columnas.get(j)).rowspan;
                    borde_izq_final = borde_izq;
                }
                else if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1
                        && !((TSCelda)filas.get(i).columnas.get(j)).visible){
                    // Unlike the bottom border, every hidden merged cell below gets the zero left
                    // border. The zero stays in effect until the next column begins, because only
                    // a start cell with a zero border can set it.
                    if(borde_izq_final==0)
                        ((TSCelda)filas.get(i).columnas.get(j)).anchoBordeIzq = borde_izq_final;
                    cont_rowspan--;
                }
            }
            cont_rowspan=0;
            borde_izq_final = 1;
        }

        cont_rowspan=0;
        for(int j=0; j < filas.get(0).columnas.size();j++){
            for(int i=0; i < filas.size();i++){
                borde_der = ((TSCelda)filas.get(i).columnas.get(j)).anchoBordeDer;
                if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1 && ((TSCelda)filas.get(i).columnas.get(j)).visible
                        && borde_der==0){
                    cont_rowspan=((TSCelda)filas.get(i).columnas.get(j)).rowspan;
                    borde_der_final = borde_der;
                }
                else if(((TSCelda)filas.get(i).columnas.get(j)).rowspan>1
                        && !((TSCelda)filas.get(i).columnas.get(j)).visible){
                    // Same rule as the left border, applied to the right border.
                    if(borde_der_final==0)
                        ((TSCelda)filas.get(i).columnas.get(j)).anchoBordeDer = borde_der_final;
                    cont_rowspan--;
                }
            }cont_rowspan=0;
            borde_der_final = 1;
        }
    }
}
