/*
 * Lays out a list of paragraphs inside a bordered box and renders them to PDF in two passes over a
 * shared PDFContexto. The first pass measures the paragraphs still in state 0 and predraws them
 * into the remaining area, opening a predraw page each round, until every paragraph reaches state
 * 1. The second pass measures and draws the state 1 paragraphs the same way until they reach state
 * 2. The document's own estadoDibujado records which pass is finished. The field alto is
 * recomputed before each round; it sizes the area taken from the context and is how far the cursor
 * moves afterwards. Paragraphs, table lines and tables share one list, so insertion order is
 * render order.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Documento escrito en forma de parrafos
 */

public class PDFDocumento {

    /**
     * Ancho maximo y alto
     */
    float anchoMaximo;
    /**
     * Total height of the box, including borders, margins and a small rounding slack; recomputed
     * by calculaAltoParrafos before every predraw or draw round and never left below altoMinimo.
     */
    float alto;

    /**
     * Lista de parrafos
     */
    private ArrayList parrafos = null;

    /**
     * Borde
     */
    float borde, margenBorde;
    /**
     * borde is both the stroke width and, together with margenBorde, the inset applied on each
     * side unless areaIntegradaEnBorde is set.
     */
    Color colBorde, colFondo;

    /**
     * These per-side widths are only tested for being greater than zero, to choose which sides
     * dibujaBorde strokes; the actual line width is always borde.
     */
    float anchoBordeDer, anchoBordeIzq, anchoBordeSup, anchoBordeInf;

    /**
     * Apariencia
     */
    float altoMinimo;
    /**
     * Height measured before altoMinimo is applied; predibujado compares it with the available
     * area to place the content vertically.
     */
    float altoContenido;
    /**
     * 1 centres the content vertically and 2 pushes it to the bottom; any other value leaves it at
     * the top.
     */
    int  vAlign;

    /**
     * When true, border and margin are neither subtracted from paragraph width nor added to the
     * height.
     */
    boolean areaIntegradaEnBorde;

    /**
     * Indica si esta predibujado y dibujado
     */
    private int estadoDibujado;

    /**
     * Crea un documento nuevo
     *
     * @param aMax      Ancho maximo del documento
     */
    public PDFDocumento(float aMax) {
        // Border values start at zero and both colours start white, so a document used without
        // setApariencia gets a white fill and a zero-width border.
        anchoMaximo = aMax;

        parrafos = new ArrayList();

        alto = 0.0f;

        borde = 0.0f;
        margenBorde = 0.0f;
        colBorde = Color.WHITE;
        colFondo = Color.WHITE;

        anchoBordeDer = borde;
        anchoBordeIzq = borde;
        anchoBordeSup = borde;
        anchoBordeInf = borde;
        altoMinimo = alto;
        altoContenido = alto;

        vAlign = 0;

        areaIntegradaEnBorde = false;
        estadoDibujado = 0;
    }

    /**
     * Define la apariencia
     * @param b  bordes
     * @param mb margen interior al borde
     * @param cb color borde
     * @param cf color fondo
     * @param abd ancho borde derecho
     * @param abi ancho borde izquierdo
     * @param abs ancho borde superior
     * @param abf ancho borde inferior
     * @param am alto minimo
     * @param va  Alineacion vertical
     * @param areaInt area integrada en el borde
     */
    public void setApariencia( float b, float mb, Color cb, Color cf,
                               float abd, float abi, float abs, float abf, float am,
                               int va, boolean areaInt) {
        // Call this before inserting paragraphs, because insParrafo, insLineaTabla and insTabla
        // fix each child's width from calAnchoParrafo when they create it.
        borde = b;
        margenBorde = mb;
        colBorde = cb;
        colFondo = cf;

        anchoBordeDer = abd;
        anchoBordeIzq = abi;
        anchoBordeSup = abs;
        anchoBordeInf = abf;
        altoMinimo = am;
        vAlign = va;
        areaIntegradaEnBorde = areaInt;
    }

    /**
     * Ancho de un parrafo
     */

    public float calAnchoParrafo() {
        // Example: anchoMaximo 500, borde 1 and margenBorde 4 give 500 - 2*(1+4) = 490.
        if ( areaIntegradaEnBorde)
            return anchoMaximo;
        else
            return anchoMaximo - 2.0f*(borde+margenBorde);
    }

    /**
     * Inserta parrafo recibido
     */

    public void insParrafo(PDFParrafo pa) {
        // The received paragraph is added as it is, and its width is not adjusted to
        // calAnchoParrafo.
        parrafos.add(pa);
    }

    /**
     * Inserta parrafo
     */
    public PDFParrafo insParrafo() {
        PDFParrafo parr    = new PDFParrafo(calAnchoParrafo());
        parrafos.add( parr);
        return parr;
    }

    /**
     * Ultimo parrafo
     * @return PDFParrafo
     */
    public PDFParrafo getUltParrafo() {
        // Returns null when the list is empty.
        PDFParrafo parr = null;

        if ( parrafos.size() > 0)
            parr = (PDFParrafo)parrafos.get( parrafos.size()-1);
        return parr;
    }

    /**
     * Inserta linea de la tabla
     */
    public PDFLineaTabla insLineaTabla(int apf, int nCols){
        PDFLineaTabla parr = new PDFLineaTabla( calAnchoParrafo(), apf, nCols);
        parrafos.add( parr);
        return parr;
    }

    /**
     * Inserta una tabla
     */
    public PDFTabla insTabla(int apf, int nFils, int nCols, float bor, float mcel){
        PDFTabla parr = new PDFTabla( calAnchoParrafo(), apf, nFils, nCols, bor, mcel);
        parrafos.add( parr);
        return parr;
    }

    /**
     * Calcula los interlineados de los parrafos
     */
    public void calInterlineados(){
        // Delegates to each paragraph whatever its draw state; the drawing entry points call this
        // once, before both passes.
        for ( int c1 = 0; c1 < parrafos.size(); c1++) {
            PDFParrafo temp = (PDFParrafo)parrafos.get( c1);
            temp.calInterlineados();
        }
    }

    /**
     * Calcula el alto de parrafos
     * @param estDib estado de dibujado de los parrafos que hay que tener en cuenta
     */
    public void calculaAltoParrafos( int estDib){

        // Only paragraphs whose state equals estDib are counted, so in the drawing pass paragraphs
        // already drawn on earlier pages drop out and the height shrinks page by page.
        if ( areaIntegradaEnBorde)
            alto = 0.0f;
        else
            alto = 2.0f*(borde+margenBorde);

        alto += 0.01f;  // evitar redondeos

        for ( int c1 = 0; c1 < parrafos.size(); c1++) {
            PDFParrafo temp = (PDFParrafo)parrafos.get( c1);
            if ( temp.getEstadoDibujado() == estDib) {
                temp.calAltoParr( estDib);
                alto += temp.alto;
                // The spacing after a counted paragraph is added whenever it is not the last in
                // the list, even if the paragraphs after it are in another state.
                if ( c1 < parrafos.size()-1) {
                    alto += temp.obInterlineadoParr();

                    // el siguiente parrafo inicia pagina: se fuerza un alto que no cabe
                    if ( ((PDFParrafo)parrafos.get( c1+1)).iniciaPagina)
                        alto += 1000.0f;
                }
            }
        }

        // Example: borde 1, margenBorde 4, and two counted paragraphs of 20 and 30 with 5 spacing
        // after the first give 10 + 0.01 + 20 + 5 + 30 = 65.01; with altoMinimo 100, alto becomes
        // 100 while altoContenido stays 65.01.
        altoContenido = alto;

        // Nunca menor que altoMinimo
        if ( altoMinimo > alto)
            alto = altoMinimo;
    }

    /**
     * Calcula el alto de los parrafos que son "No Separables" e incluyen "insContd"
     * para su posterior continuacion, es decir, que hay que imprimir juntos.
     * De esos parrafos solo coge los que tienen estadoDibujado estado no dibujado
     * @param iparr indice de parrafo a partir del cual calcular el alto de parrafos
     * @return  Float
     */
    public float calculaAltoParrNSNC( int iparr){
        float ret = 0.0f;

        boolean fin = false;
        // Walks forward over undrawn paragraphs, adding heights while each is ns. It stops after
        // the first ns paragraph without nc, or at the first undrawn paragraph that is not ns.
        // Paragraphs in other states are passed over without ending the walk.
        for ( int c1 = iparr; c1 < parrafos.size()&&!fin; c1++) {
            PDFParrafo temp = (PDFParrafo)parrafos.get( c1);
            if ( temp.getEstadoDibujado() == 0) {
                // si el parrafo es no separable y contiene insContd para seguir
                // su impresion en la pagina siguiente...
                if ( temp.ns) {
                    ret += temp.alto;
                    // Because ns is cleared on the paragraph itself, predibujado skips the fit
                    // test for it on any later round.
                    temp.ns = false; // una vez contado que no se vuelva a contar
                    if ( !temp.nc) // sino no hay continuacion...
                        fin = true;
                } else
                    fin = true;
            }
        }

        return ret;
    }

    /**
     * Predibuja los parrafos y la pagina si hay salto requerido y elementos de pagina
     * @param con contexto operativo de dibujado
     */
    public void predibujado(PDFContexto con) throws TExcepciones{
        try {
            // Acts only in state 0, so calls made after the predraw pass is complete have no
            // effect.
            if ( estadoDibujado == 0) {

                // area-rectangulo restante
                Rectangle recTotal = con.obAreaRestante( alto);

                // si margenes se meten en el contexto
                if ( areaIntegradaEnBorde)
                    con.mete( recTotal);
                else
                    con.mete( UtilPDF.recMenosMargen( recTotal, borde+margenBorde));

                // Set in advance; reset to 0 below if any paragraph cannot finish predrawing on
                // this page, which keeps dibujarTodo looping.
                estadoDibujado = 1;  // todos a ESTADO_SEPARADO
                float altoTotal = recTotal.getHeight();

                // Example: area height 300 and altoContenido 100 advance the line cursor by 100
                // with vAlign 1, or by 200 with vAlign 2.
                if ( altoContenido < altoTotal) {
                    if ( vAlign == 1)
                        con.incCursorLinea( (altoTotal-altoContenido)/2.0f);
                    else if ( vAlign == 2)
                        con.incCursorLinea( altoTotal-altoContenido);
                }


                // Stops at the first paragraph that does not reach state 1, leaving it and the
                // ones after it for the next round.
                for ( int c1 = 0; c1 < parrafos.size(); c1++) {
                    PDFParrafo temp = (PDFParrafo)parrafos.get( c1);

                    // solo los parrafos no dibujados...
                    if ( temp.getEstadoDibujado() == 0) {

                        // en el caso de los parrafos "no separables"...habra que calcular
                        // su alto para poder generar una nueva pagina si no cabe
                        // y poderlos imprimir juntos, mirando el parrafo siguiente
                        if ( temp.ns) {
                            // When the group starting here does not fit in what is left, the
                            // paragraph is marked to start a page, and alto gets the same 1000
                            // that calculaAltoParrafos adds for such paragraphs.
                            if ( !con.cabeAlto( calculaAltoParrNSNC( c1))) {
                                temp.iniciaPagina = true; // genera una pagina
                                alto += 1000.0f;
                            }
                        }

                        temp.predibujado(con);

                        // si no sale en estado predibujado...no se continua...
                        if ( temp.getEstadoDibujado() != 1) {
                            estadoDibujado = 0;
                            break;
                        }
                    }
                }

                // Pops the area pushed by mete above; this runs even when the loop broke early, so
                // pushes and pops stay paired.
                con.saca();

                // The cursor moves past the whole box only when every paragraph finished
                // predrawing.
                if ( estadoDibujado == 1)
                    con.incCursorLinea( alto);
            }
        } catch ( Exception e) {
            // Any failure, including runtime exceptions, is rethrown as TExcepciones that keeps
            // only the message.
            throw new TExcepciones( "PDFDocumento.predibujado: " + e.getMessage());
        }
    }

    /**
     * Dibuja borde
     * @param con contexto operativo de dibujado
     */
    public void dibujaBorde( PDFContexto con) {
        // Fills the box first, then strokes only the sides with positive width, in the order
        // right, top, left, bottom, so that adjacent sides join into one path. saveState and
        // restoreState keep the line width and colours from carrying over to later drawing.
        con.cb.saveState();

        con.cb.setLineWidth(borde); // grosor de linea
        // With no border, the stroke colour is the background, so any stroke blends into the fill.
        if ( borde <= 0.0f)
            con.cb.setColorStroke( colFondo);
        else
            con.cb.setColorStroke( colBorde);

        con.cb.setColorFill( colFondo);
        con.cb.setLineCap( PdfContentByte.LINE_CAP_PROJECTING_SQUARE);

        Rectangle recTotal = con.obAreaRestante( alto);
        // Inset by half the line width, because a PDF stroke is centred on its path; this keeps
        // the stroke inside the area.
        Rectangle rec = UtilPDF.recMenosMargen( recTotal, borde/2.0f);

        con.cb.moveTo( rec.left(), rec.bottom());
        con.cb.lineTo( rec.right(), rec.bottom());
        con.cb.lineTo( rec.right(), rec.top());
        con.cb.lineTo( rec.left(), rec.top());
        con.cb.closePath();
        con.cb.fill();

        // cada lado del borde por separado
        boolean dibujando = false;

        // Each present side extends the open path from the previous corner, and an absent side
        // strokes whatever is pending; for example, right and top alone give a single L-shaped
        // stroke.
        if ( anchoBordeDer > 0) {
            if ( dibujando)
                con.cb.lineTo( rec.right(), rec.top());
            else {
                con.cb.moveTo( rec.right(), rec.bottom());
                con.cb.lineTo( rec.right(), rec.top());
                dibujando = true;
            }
        } else {
            if ( dibujando) {
                con.cb.stroke();
                dibujando = false;
            }
        }

        if ( anchoBordeSup > 0) {
            if ( dibujando)
                con.cb.lineTo( rec.left(), rec.top());
            else {
                con.cb.moveTo( rec.right(), rec.top());
                con.cb.lineTo( rec.left(), rec.top());
                dibujando = true;
            }
        } else {
            if ( dibujando) {
                con.cb.stroke();
                dibujando = false;
            }
        }

        if ( anchoBordeIzq > 0) {
            if ( dibujando)
                con.cb.lineTo( rec.left(), rec.bottom());
            else {
                con.cb.moveTo( rec.left(), rec.top());
                con.cb.lineTo( rec.left(), rec.bottom());
                dibujando = true;
            }
        } else {
            if ( dibujando) {
                con.cb.stroke();
                dibujando = false;
            }
        }

        // The bottom side always ends with a stroke; with all four sides present, the outline is
        // one open path going right, top, left, bottom.
        if ( anchoBordeInf > 0) {
            if ( dibujando) {
                con.cb.lineTo( rec.right(), rec.bottom());
                con.cb.stroke();
            }
            else {
                con.cb.moveTo( rec.left(), rec.bottom());
                con.cb.lineTo( rec.right(), rec.bottom());
                con.cb.stroke();
                dibujando = true;
            }
        } else {
            if ( dibujando) {
                con.cb.stroke();
                dibujando = false;
            }
        }

        con.cb.restoreState();
    }

    /**
     * Dibuja el documento
     * @param con contexto operativo de dibujado
     */
    public void dibujar(PDFContexto con) throws TExcepciones{
        try {

            // Mirrors predibujado for the second pass: it acts only in state 1 and draws only
            // paragraphs in state 1.
            if ( estadoDibujado == 1) {

                // area-rectangulo restante
                Rectangle recTotal = con.obAreaRestante( alto);

                // si margenes se meten en el contexto
                if ( areaIntegradaEnBorde)
                    con.mete( recTotal);
                else
                    con.mete( UtilPDF.recMenosMargen( recTotal, borde+margenBorde));


                estadoDibujado = 2;  // todos a ESTADO_SEPARADO_DIBUJADO

                for ( int c1 = 0; c1 < parrafos.size(); c1++) {
                    PDFParrafo temp = (PDFParrafo)parrafos.get( c1);

                    // solo los parrafos predibujados...
                    if ( temp.getEstadoDibujado() == 1) {
                        temp.dibujar(con);

                        // si no sale en estado correcto no se continua...
                        if ( temp.getEstadoDibujado() != 2) {
                            // A paragraph that stays short of state 2 still has content left for
                            // the next page, so the document stays in state 1 and drawing stops
                            // here.
                            estadoDibujado = 1;
                            break;
                        }
                    }
                }

                con.saca();

                if ( estadoDibujado == 2)
                    con.incCursorLinea( alto);
            }
        } catch ( Exception e) {
            throw new TExcepciones( "PDFDocumento.dibujar: " + e.getMessage());
        }
    }

    /**
     * Predibuja, dibuja el documento y todos sus elementos
     * @param con contexto operativo de dibujado
     */
    public void dibujarTodo(PDFContexto con) throws TExcepciones{
        // The order is required: every predraw round must finish, leaving all paragraphs in state
        // 1, before iniciaDibujado and the drawing rounds start.
        try {
            // Primera pasada para establecer saltos de pagina
            calInterlineados(); // esto hay que hacerlo una vez
            // Each round predraws what fits and then opens a predraw page; the loop ends once
            // predibujado leaves the document in state 1.
            while ( estadoDibujado == 0) {
                calculaAltoParrafos( 0);
                predibujado( con);
                con.insertaPaginaPredibujado();
            }

            con.iniciaDibujado();

            // Dibuja contenido almacenado, no reordena...solo pagina
            con.dibujaCamposInicio();

            // Dibuja el documento
            while ( estadoDibujado == 1) {
                // Heights are recomputed over state 1 paragraphs only, so each page sizes the box
                // for what is still undrawn. A new page follows every round, including the last.
                calculaAltoParrafos( 1);
                dibujar(con);
                con.insertaPagina();  // Nueva pagina
            }
        } catch ( Exception e) {
            throw new TExcepciones( "PDFDocumento.dibujarTodo: " + e.getMessage());
        }
    }

    /**
     * Quita saltos de pagina de los parrafos
     */
    public void quitaSaltosPagina() {
        // Clears every page-start mark so that calculaAltoParrafos adds no 1000 for any paragraph.
        for ( int c1 = 0; c1 < parrafos.size(); c1++) {
            PDFParrafo temp = (PDFParrafo)parrafos.get( c1);
            temp.iniciaPagina = false;
        }

    }

    /**
     * Dibuja todo el documento manteniendo la cabecera como tal.
     * No inserta paginas ni ejecuta "dibujaCamposInicio"
     */
    public void dibujarTodoCabecera(PDFContexto con) throws TExcepciones{
        // Runs the same two passes as dibujarTodo, but it clears page-start marks first and
        // inserts no page between rounds.
        try {
            // Primera pasada para establecer saltos de pagina
            quitaSaltosPagina( );
            calInterlineados(); // esto hay que hacerlo una vez
            while ( estadoDibujado == 0) {
                calculaAltoParrafos( 0);
                predibujado( con);
            }

            con.iniciaDibujado();

            while ( estadoDibujado == 1) {
                calculaAltoParrafos( 1);
                dibujar(con);
            }
        } catch ( Exception e) {
            throw new TExcepciones( "PDFDocumento.dibujarTodoCabecera: " + e.getMessage());
        }
    }

    /**
     * Devuelve el estado del documento
     * @return int
     */
    public int getEstadoDibujado() {
        return estadoDibujado;
    }

    /**
     * Establece el estado de dibujado
     * @param est
     */
    public void setEstadoDibujado( int est) {
        // Only the document's own state changes; the paragraphs keep their own states.
        estadoDibujado = est;
    }

    /**
     * Devuelve el alto minimo: bordes y margenes mas el alto minimo del primer parrafo
     */
    public float getAltoMinimo() {
      // Unlike the altoMinimo field, this always adds border and margin, even when
      // areaIntegradaEnBorde is set.
      float acu = (borde+margenBorde)*2.0f;

      if ( parrafos.size() > 0) {
          // A table line contributes its current alto, and any other paragraph contributes
          // getAltoMinimo. Example: borde 1, margenBorde 4 and a first paragraph minimum of 12
          // give 10 + 12 = 22; an empty document gives 10.
          if ( parrafos.get( 0) instanceof PDFLineaTabla) {
              PDFLineaTabla pt = (PDFLineaTabla)parrafos.get( 0);
              acu += pt.alto;
          } else if ( parrafos.get( 0) instanceof PDFParrafo) {
              PDFParrafo pp = (PDFParrafo)parrafos.get( 0);
              acu += pp.getAltoMinimo();
          }
      }
      return acu;
    }

}
