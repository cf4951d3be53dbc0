/*
 * Holds the elements of one laid-out line and tracks its running width, tallest ascent and deepest
 * descent as elements are added. Predrawing advances the context's line cursor by the ascent and
 * offsets it for indent and alignment. It then justifies if needed, lets each element take its
 * position, and moves past the descent and the spacing. Drawing paints each element; when a page
 * break is pending, it only enables a page insert in the context and stays in state 1. States 0, 1
 * and 2 mean undrawn, predrawn and drawn.
 */
package ideal.conversores.tformspdf;

import ideal.conversores.tforms.TExcepciones;

import java.util.ArrayList;

/**
 * Linea
 */
public class PDFLinea {

    /**
     * Lista de elemento dentro de la linea
     */
    private ArrayList elementos = null;

    /**
     * Alto maximo de lineas
     */
    private float altoMaximo, altoMaximoTexto;

    /**
     * Bajo maximo de palabras
     */
    private float bajoMaximo;

    /**
     * Ancho de todo lo que hay dentro de la linea
     */
    private float ancho;

    /**
     * Ancho maximo que puede ocupar la linea
     */
    private float anchoMaximo;

    /**
     * Tipo de alineacion de la linea
     */
    private int alin;

    /**
     * Sangria de la linea
     */
    private float sangria;

    /**
     * Interlineado necesario antes de escribir la linea
     */
    private float interlineado;

    /**
     * Factor de sangria
     */
    private static final float factorSangria = 20.0f;

    /**
     * Indica si esta predibujado y dibujado, en que estado...
     */
    private int estadoDibujado;

    private boolean insPagDibujar; // Tras linea, si salto de pagina

    /**
     * Crea una nueva linea
     *
     * @param aMax      Ancho maximo de la linea
     * @param al        Alineacion asociado a la linea
     * @param nSang     Numero de sangrias
     */
    public PDFLinea(float aMax, int al, int nSang) {
        elementos = new ArrayList();

        altoMaximo = 0.0f;
        altoMaximoTexto = 0.0f;
        bajoMaximo = 0.0f;
        ancho = 0.0f;

        anchoMaximo = aMax;
        alin        = al;

        sangria     = calSangria( nSang);
        // anchoMaximo excludes the indent; for example, aMax 400 with two indents gives sangria 40
        // and anchoMaximo 360.
        anchoMaximo -= sangria;

        interlineado = 0;
        estadoDibujado = 0;
        insPagDibujar = false;
    }

    /**
     * Crea una nueva linea
     */
    public PDFLinea( PDFLinea lin) {
        // Copies only width, alignment and indent; elements, spacing, state and insPagDibujar
        // start at their field defaults of zero and false.
        elementos = new ArrayList();

        altoMaximo = 0.0f;
        altoMaximoTexto = 0.0f;
        bajoMaximo = 0.0f;
        ancho = 0.0f;

        anchoMaximo = lin.anchoMaximo;
        alin        = lin.alin;
        sangria     = lin.sangria;
    }

    /**
     * Inserta un elemento que puede ser una palabra o una imagen
     */
    public void insElemento(PDFElemento ele) {

        // A tab's width is set so that it ends on the next multiple of factorTab counted from the
        // line start, indent included. For example, multAncho 1 and width 25 with no indent give
        // factorTab 20, level 2 and width 15. At exactly 40 it jumps a full stop, to width 20.
        if ( ele instanceof PDFTab) {
            // expandir con respecto a ancho
            float factorTab = factorSangria * ((PDFTab)ele).multAncho;
            int nivelTab = (int)((ancho+sangria)/factorTab)+1;
            ele.ancho = factorTab*nivelTab - (ancho + sangria);
        }

        elementos.add(ele);

        if (ele.getAlto() > altoMaximo) // alto es desde fuente, 
            altoMaximo = ele.getAlto(); // altoTexto no lo tiene en cuenta, generando molestos solapes

        // The most negative bajo is kept, and getAltoMaximo subtracts it, so descents are held as
        // negative values.
        if (ele.getBajo() < bajoMaximo)
            bajoMaximo = ele.getBajo();

        ancho += ele.getAncho();

        // Algunos elementos no son texto, ej. la tabulacion
        if ((ele instanceof PDFTexto) && (ele.getAlto() > altoMaximoTexto))
            altoMaximoTexto = ele.getAlto();
    }

    /**
     * Calcula el interlineado basandose en interPercent que puede ser un porcentaje de altura, o una altura fija
     */
    public void calInterlineado(int interPercent) {
        // Values from 0 to 99 are a fixed spacing, values of 100 or more are a percentage of the
        // text height, and negative values leave the spacing unchanged. Example: text ascent 10,
        // bajoMaximo -2 and 120 give altoRef 12 and a spacing of 14.4 - 12 = 2.4.
        if (interPercent < 100 && interPercent >= 0)
            interlineado = interPercent;
        else if (interPercent >= 100) {
            float altoRef = altoMaximoTexto - bajoMaximo;
            interlineado = ((altoRef * interPercent) / 100.0f) - altoRef;
        }
    }

    /**
     * Calcula la sangria para la linea
     * @param nSangria numero de sangrias
     */
    public float calSangria(int nSangria) {
        // Zero or negative counts give no indent.
        float ret = 0.0f;
        if (nSangria > 0)
            ret = nSangria * factorSangria;
        return ret;
    }

    /**
     * Devuelve el interlineado
     * @return float
     */
    public float obInterlineado() {
        return interlineado;
    }

    /**
     * Devuelve el elemento contenido
     */
    public PDFElemento getElemento(int i) {
        return (PDFElemento) elementos.get(i);
    }

    /**
     * Calculo de desplazamiento -valor x- segun alineacion
     */
    private float calDespAlineacion() {
        // alin 0, which is justified later in predibujado, and alin 1 get no offset; 2 centres and
        // 3 right-aligns. For example, anchoMaximo 360 and ancho 300 give 30 or 60. Every case
        // except 1 first strips the trailing space, which shrinks ancho before the offset is
        // computed.
        float desp = 0.0f;

        if (alin == 0)
            supUltEspTextoLinea();
        else if (alin == 1)
            ;
        else if (alin == 2) {
            supUltEspTextoLinea(); // provisional
            if (ancho < anchoMaximo)
                desp = (anchoMaximo - ancho) / 2.0f;
        } else if (alin == 3) {
            supUltEspTextoLinea(); // provisional
            if (ancho < anchoMaximo)
                desp = anchoMaximo - ancho;
        }

        return desp;
    }

    /**
     * Suprime el ultimo espacio de la linea, si el ultimo elemento es texto
     */
    public void supUltEspTextoLinea() {
        PDFElemento eleAux = null;
        PDFTexto texAux = null;

        // Only the last element is checked, and ancho shrinks by whatever width eliminaUltimoEsp
        // reports.
        if (elementos.size() > 0) {
            eleAux = getElemento(elementos.size() - 1);
            if (eleAux instanceof PDFTexto) {
                texAux = (PDFTexto) eleAux;
                ancho -= texAux.eliminaUltimoEsp();
            }
        }
    }

    /**
     * Calcula el numero total de espacios en blanco de la linea
     */
    public int calNumEspaciosTexto() {
        PDFElemento eleAux = null;
        PDFTexto texAux = null;
        int numEspaciosLin = 0;

        for (int c1 = 0; c1 < elementos.size(); c1++) {
            eleAux = getElemento(c1);
            if (eleAux instanceof PDFTexto) {
                texAux = (PDFTexto) eleAux;
                numEspaciosLin += texAux.numEspacios();
            }
        }
        return numEspaciosLin;
    }

    /**
     * Calcula el ancho total de los elementos de texto
     */
    public float calAnchoSoloTextoNoEscalado() {
        PDFElemento eleAux = null;

        // Dividing by the horizontal scaling recovers unscaled text width; for example, 90 at 90
        // percent gives 100.
        float escala = PDFTexto.horizontalScaling/100.0f;

        // This local shadows the field, so the line's own width is left untouched; the same holds
        // in the two methods below.
        float ancho = 0.0f;

        for (int c1 = 0; c1 < elementos.size(); c1++) {
            eleAux = getElemento(c1);
            if (eleAux instanceof PDFTexto)
               ancho += eleAux.ancho/escala;

        }
        return ancho;
    }

    /**
     * Calcula el ancho total de los elementos distintos de texto
     */
    public float calAnchoSoloElementos() {

        PDFElemento eleAux = null;

        float ancho = 0.0f;

        for (int c1 = 0; c1 < elementos.size(); c1++) {
            eleAux = getElemento(c1);
            if ( !(eleAux instanceof PDFTexto))
               ancho += eleAux.ancho;

        }
        return ancho;
    }
    /**
     * Devuelve el nuevo ancho ocupado por la linea
     */
    public float verificaAncho(float ws) {
        // Predicts the line width if each space grew by ws unscaled units: text is unscaled, its
        // spaces are widened, and the result is rescaled, while other elements count as they are.
        PDFElemento eleAux = null;
        PDFTexto texAux = null;

        float escala = PDFTexto.horizontalScaling/100.0f;

        float ancho = 0.0f;

        for (int c1 = 0; c1 < elementos.size(); c1++) {
            eleAux = getElemento(c1);
            if (eleAux instanceof PDFTexto) {
                texAux = (PDFTexto) eleAux;
                // escala para contrarestar al stretching que se hara
                ancho += (eleAux.ancho/escala + texAux.numEspacios()*ws) * escala;
            } else
                ancho += eleAux.ancho;
        }
        return ancho;
    }

    /**
     * Justifica la linea, se ejecuta una vez predibujado
     */
    public void justificar() {
        PDFElemento eleAux = null;
        PDFTexto texAux = null;

        // espExtraBlanco spreads the gap in scaled units and updates each text's ancho.
        // espExtraBlancoNE is the same gap in unscaled units and becomes the word spacing.
        // Example: anchoMaximo 360, no other elements, scaling 100, and text 340 with 4 spaces
        // give 5 for both.
        int numEspaciosLin = calNumEspaciosTexto();

        float anchoSoloElementos = calAnchoSoloElementos();
        float anchoSoloTextoNoEscalado = calAnchoSoloTextoNoEscalado();

        // Calculo del nuevo ancho por espacio en blanco calculado
        float espExtra = anchoMaximo - ancho;
        float espExtraBlanco = 0;
        if (numEspaciosLin > 0)
            espExtraBlanco = espExtra / numEspaciosLin;

        // ancho de espacio blanco extra sin escalar
        float espExtraBlancoNE = 0;
        if (numEspaciosLin > 0)
            espExtraBlancoNE = ((anchoMaximo - anchoSoloElementos)/(PDFTexto.horizontalScaling/100.0f) - anchoSoloTextoNoEscalado)/numEspaciosLin;

        // Actualizando el ancho de cada palabra...
        for (int c1 = 0; c1 < elementos.size(); c1++) {
            eleAux = getElemento(c1);
            if (eleAux instanceof PDFTexto) {
                texAux = (PDFTexto) eleAux;
                texAux.ancho += espExtraBlanco * texAux.numEspacios();
                texAux.ajustaWordSpacing( espExtraBlancoNE);
            }
        }

        // Set to the full width even when there are no spaces to widen.
        ancho = anchoMaximo;  // ya esta justificado
    }

    /**
     * Predibuja linea y sus elementos
     * @param con contexto operativo de dibujado
     * @exception TExcepciones Excepcion generada
     */
    public void predibujado( PDFContexto con) throws TExcepciones{
        try {
            // Acts only once, in state 0. After the elements are placed, subtracting the negative
            // bajoMaximo moves the cursor past the descent before the spacing is added.
            if ( estadoDibujado == 0) {
                con.incCursorLinea( altoMaximo);
                con.incCursorElemento( sangria);
                // For alin 0 this call strips the trailing space, reducing ancho before justificar
                // measures the gap.
                con.incCursorElemento( calDespAlineacion());

                if ( alin == 0)
                    justificar();

                for ( int c1 = 0; c1 < elementos.size(); c1++) {
                    getElemento( c1).predibujado( con);
                }

                con.incCursorLinea( -bajoMaximo);
                con.incCursorLinea( interlineado);
                estadoDibujado = 1;
            }
        } catch ( Exception e) {
            throw new TExcepciones( "PDFLinea.predibujado: " + e.getMessage());
        }
    }

    /**
     * Dibuja linea y sus elementos
     * @param con contexto operativo de dibujado
     * @exception TExcepciones Excepcion generada
     */
    public void dibujar( PDFContexto con) throws TExcepciones{
        try {
            if ( estadoDibujado == 1) {
                // With a pending page break, the elements are not drawn; the flag is cleared and
                // the state stays 1, so the next call draws them.
                if ( !insPagDibujar) {
                    for ( int c1 = 0; c1 < elementos.size(); c1++) {
                        getElemento( c1).dibujar( con);
                    }
                    estadoDibujado = 2;
                } else {
                    // se habilita el salto de pagina antes de dibujar la linea
                    con.habilitaInsPagina = true;
                    insPagDibujar = false;
                }
            }
        } catch ( Exception e) {
            throw new TExcepciones( "PDFLinea.dibujar: " + e.getMessage());
        }
    }

    /**
     * Devuelve el ancho de la linea
     * @return float
     */
    public float getAncho() {
        return ancho;
    }

    /**
     * @return float
     */
    public float getAnchoMaximo() {
        return anchoMaximo;
    }

    /**
     * @return float
     */
    public float getAnchoQuedaLinea() {
        // Not clamped, so it becomes negative when the elements exceed the available width.
        return anchoMaximo - ancho;
    }

    /**
     * Verifica si esta vacia la linea
     * @return Boolean
     */
    public boolean isVacia() {
        if (elementos.size() > 0)
            return false;
        return true;
    }

    /**
     * Calcula el número de elementos
     * @return int
     */
    public int getCount() {
        return elementos.size();
    }

    /**
     * Devuelve el alto maximo de la linea
     * @return float
     */
    public float getAltoMaximo() {
        // Ascent plus descent, since bajoMaximo is never above zero.
        return altoMaximo-bajoMaximo;
    }

    /**
     * Devuelve el estado dibujado
     * @return int
     */
    public int getEstadoDibujado() {
        return estadoDibujado;
    }

    /**
     * Establece insPagDibujar
     * @param b boolean
     */
    public void setInsPagDibujar(boolean b) {
        insPagDibujar = b;
    }

    /**
     * Cuando sea true se hara salto de pagina
     * @return boolean
     */
    public boolean getInsPagDibujar() {
        return insPagDibujar;
    }

    /**
     * Alineacion de linea
     */
    public int getAlin() {
        return alin;
    }

    /**
     * Alignment is only read during predraw, so it must be set before predibujado.
     */
    public void setAlin( int al) {
        alin = al;
    }
}
