/*
 * Produces list item labels and registers the lists of a document tree, using state held only in
 * static fields. Numbered labels such as "2.1." come from one counter per nesting level, and
 * labels in words come from a single counter that indexes a fixed table. Because the counters are
 * shared by every caller, inicioTotal() is meant to run before a new document, and an item flagged
 * as the first of its list resets its kind of counter. recorreListas walks the paragraphs in
 * order, reports list starts and continuations to UtilLista, and recurses into the cells of a
 * table found as a paragraph's first element.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformsrtf.UtilLista;

public class TSListas {
    /**
     * Counter per nesting level, where index 0 is the outermost level. Each entry holds the number
     * that level shows next.
     */
    static int[] contCardinal = { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

    /**
     * Level of the last numbered item, which decides whether the next item continues, nests deeper
     * or returns to an outer level.
     */
    static int nivelAntCardinal = 0;

    /**
     * A single-slot array holding the zero-based position of the next label in itemsOrdinal.
     */
    static int[] contOrdinal = new int[1];

    static String itemsOrdinal[] = {
        "PRIMERO.", "SEGUNDO.", "TERCERO.", "CUARTO.", "QUINTO.", "SEXTO.", "SÉPTIMO.", "OCTAVO.", "NOVENO.",
        "DÉCIMO.", "UNDÉCIMO.", "DUODÉCIMO.", "DECIMOTERCERO.", "DECIMOCUARTO.", "DECIMOQUINTO.", "DECIMOSEXTO.",
        "DECIMOSÉPTIMO.", "DECIMOCTAVO.", "DECIMONOVENO.", "VIGÉSIMO.", "VIGÉSIMO PRIMERO.", "VIGÉSIMO SEGUNDO.",
        "VIGÉSIMO TERCERO.", "VIGÉSIMO CUARTO.", "VIGÉSIMO QUINTO.", "VIGÉSIMO SEXTO.", "VIGÉSIMO SÉPTIMO.",
        "VIGÉSIMO OCTAVO.", "VIGÉSIMO NOVENO.", "TRIGÉSIMO."
    };

    public TSListas() {
    }

    /**
     * Resets levels 0 to 8 and the ordinal position. Level 0 starts at 0 here, while inicia sets
     * it to 1.
     */
    public static void inicioTotal()
    {
        contCardinal[0]=0;
        contCardinal[1]=1;
        contCardinal[2]=1;
        contCardinal[3]=1;
        contCardinal[4]=1;
        contCardinal[5]=1;
        contCardinal[6]=1;
        contCardinal[7]=1;
        contCardinal[8]=1;
        nivelAntCardinal = 0;
        contOrdinal[0]=0;
    }

    /**
     * Type 0 resets every numbered level to 1 and records the starting level. Type 1 moves the
     * ordinal back to the first label.
     */
    private static void inicia(int tipoLista, int nivelLista)
    {
        if(tipoLista == 0)
        {
            for(int c1=0;c1<contCardinal.length;c1++)
            {
                contCardinal[c1]=1;
            }
            nivelAntCardinal = nivelLista;
        }
        else if(tipoLista == 1)
        {
            contOrdinal[0]=0;
        }
    }

    /**
     * For type 0, staying on the same level adds one to that level. Going back to an outer level
     * resets every deeper level to 1 and then adds one. Going deeper only records the new level,
     * so the deeper counter shows its current value.
     */
    private static void actEstadoListas(int tipoLista, int nivelLista, boolean listaInicial)
    {
        if(tipoLista == 0)
        {
            if(nivelLista<=nivelAntCardinal)
            {
                if(nivelLista==nivelAntCardinal)
                {
                    contCardinal[nivelLista]++;
                }
                else if( nivelLista < nivelAntCardinal)
                {
                    for(int c1=nivelLista+1;c1<contCardinal.length;c1++)
                    {
                        contCardinal[c1]=1;
                    }
                    contCardinal[nivelLista]++;
                }
            }
            nivelAntCardinal = nivelLista;
        }
        else if(tipoLista == 1)
        {
            contOrdinal[0]++;
        }
    }

    /**
     * Trace: starting call (0,0,true) gives "1.", then (0,0,false) gives "2.", (0,1,false) gives
     * "2.1.", (0,1,false) gives "2.2.", and (0,0,false) resets level 1 and gives "3.".
     */
    public static String obItemListaCardinal(int tipoLista, int nivelLista, boolean listaInicial)
    {
        String ret ="";

        // Caps the level at the last counter, and so the label at ten parts, so that the counters
        // and the loop below stay inside the array.
        if(nivelLista>= contCardinal.length)
        {
            nivelLista=contCardinal.length-1;
        }
        if(listaInicial)
        {
            inicia( tipoLista, nivelLista);

        }
        else
        {
            // Type 0 is always passed here, so a continuation item always advances the numbered
            // counters whatever tipoLista is.
            actEstadoListas( 0, nivelLista, listaInicial);
        }
        // Level n prints the counters of levels 0 to n, which gives n+1 parts joined with dots.
        int nDigitos= nivelLista+1;
        for(int c1=0;c1<nDigitos;c1++)
        {
            ret +=contCardinal[c1]+".";
        }
        return ret;
    }

    public static String obItemListaOrdinal(boolean listaInicial)
    {
        String ret="";
        if(listaInicial){
            inicia( 1, 0);
        }

        // The label is read before the counter advances. A fresh list starts at "PRIMERO.", and
        // after the 30 words the numbers continue, for example position 30 gives "31.".
        if(contOrdinal[0]<itemsOrdinal.length)
        {
            ret = itemsOrdinal[contOrdinal[0]];
        }
        else
        {
            ret = (contOrdinal[0]+1)+".";
        }
        // Advancing after the read means the next call returns the following label.
        actEstadoListas( 1, 0, listaInicial);

        return ret;
    }

    public static void recorreListas(TSAreaDoc documentoRaiz) {

        String id = "";


        for (int i = 0; i < documentoRaiz.parrafos.size(); i++) {

            // A paragraph with a list type that starts a list raises UtilLista's index for that
            // type and registers the new index as both an entry and an id.
            if (((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo != -1 &&
                (((TSParrafo) documentoRaiz.parrafos.get(i)).listaInicial == true)) {

                UtilLista.aumentaIndice(
                ((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo);
                id = "" + UtilLista.getIndice(
                ((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo);
                UtilLista.add(id,
                              "" +
                              ((TSParrafo) documentoRaiz.parrafos.get(i)).
                              listaTipo);
                UtilLista.addId(
                UtilLista.getIndice(
                ((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo));

            }
            else if (((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo != -1 &&
                     ((TSParrafo) documentoRaiz.parrafos.get(i)).listaInicial ==
                     false &&
                     UtilLista.existeListaTipo(
                        ((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo) ==
                     false) {

                if (((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo == 0) {
                    UtilLista.add("2333333",
                                  "" +
                                  ((TSParrafo) documentoRaiz.parrafos.get(i)).
                                  listaTipo);
                    UtilLista.addId(2333333);
                }
                else if (((TSParrafo) documentoRaiz.parrafos.get(i)).
                         listaTipo == 1) {
                    UtilLista.add("2444444",
                                  "" +
                                  ((TSParrafo) documentoRaiz.parrafos.get(i)).
                                  listaTipo);
                    UtilLista.addId(2444444);
                }
                else if (((TSParrafo) documentoRaiz.parrafos.get(i)).
                         listaTipo == 2) {
                    UtilLista.add("2222222",
                                  "" +
                                  ((TSParrafo) documentoRaiz.parrafos.get(i)).
                                  listaTipo);
                    UtilLista.addId(2222222);
                }

            }
            else if (((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo !=
                     -1) {
                UtilLista.addId(
                        UtilLista.getIndice(
                        ((TSParrafo) documentoRaiz.parrafos.get(i)).listaTipo));
            }
            else {
                // Non-list paragraphs matter only if their first element is a table. Each cell's
                // area is then walked in row order, then column order, using the same shared
                // UtilLista state.
                if (((TSParrafo) documentoRaiz.parrafos.get(i)).elementos.size() > 0) {
                    if (((TSParrafo) documentoRaiz.parrafos.get(i)).
                        elementos.get(0) instanceof TSTabla) {
                        int ncolumnas = ( (TSTabla) ( (TSParrafo)
                                                      documentoRaiz.parrafos.
                                                      get(i)).elementos.get(0)).
                                        ncolumnas;
                        int nfilas = ( (TSTabla) ( (TSParrafo)
                                                   documentoRaiz.parrafos.get(i)).
                                      elementos.get(0)).nfilas;

                        for (int j = 0; j < nfilas; j++) {
                            for (int k = 0; k < ncolumnas; k++) {
                                recorreListas(((TSCelda)((TSTabla)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(0)).filas.get(j).columnas.get(k)).areaDoc);
                            }
                        }
                    }
                }
            }
        }
    }
}
