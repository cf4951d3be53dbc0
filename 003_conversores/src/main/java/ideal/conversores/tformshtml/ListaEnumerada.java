/*
 * Builds the numbering prefixes for list items in the HTML conversion: "1.2."-style counters,
 * Spanish ordinal words, or bullet images chosen by indent level. All state lives in static
 * fields, so every instance and every static call share a single list state. pintaLista is the
 * entry point: it records the list type, start flag and level, resets or refills state through
 * defecto or reinicio, marks the type as used, then delegates to obtieneNivel, obtieneOrdinal or
 * obtieneVinyeta. The nesting helpers actualiza_nivel and terminaVinyetas share nivelAnterior with
 * the cardinal counters.
 */
package ideal.conversores.tformshtml;

/**
 * Clase para la construcción de las listas enumeradas para las posibles conversiones
 *
 */
public class ListaEnumerada
{
  //
  // Campos
  //
  static int[] contadores;
  /**
   * Level of the previous item, compared with the new level to tell whether the list went deeper,
   * shallower or stayed put.
   */
  static int nivelAnterior;
  /**
   * Ordinal labels indexed by item number minus one; filled only when tipoLista is 1.
   */
  static String[] niveles_ordinal;
  static String urlImagenes;
  static String rutaRecursos;
  /**
   * 0 cardinal, 1 ordinal, 2 bullets; -1 means no list is set.
   */
  static int tipoLista;
  static boolean comenzarLista;
  static int nivel;
  static boolean listaIniciada;
  /**
   * Next ordinal number to print; pintaLista increments it after each ordinal item.
   */
  static int numOrdinal;
  /**
   * Per-type usage flags read by seHaUtilizadoLista, which decides whether a continued list must
   * be reset.
   */
  static boolean utilizaOrdinal;
  static boolean utilizaCardinal;
  static boolean utilizaVinyetas;

  /**
   * Resets the shared static state, including the usage flags, so constructing an instance
   * restarts list handling for all callers.
   */
  public ListaEnumerada() {
    contadores = new int[9];
    niveles_ordinal = new String[30];
    this.comenzarLista = true;
    this.listaIniciada = false;
    this.tipoLista = -1;
    this.urlImagenes = "";
    this.rutaRecursos = "";
    this.utilizaOrdinal = false;
    this.utilizaCardinal = false;
    this.utilizaVinyetas = false;
    defecto();
  }

  /**
   * The image URL is concatenated directly with file names, so it needs its own trailing
   * separator: "img/" gives "img/punto.gif".
   */
  public static void setUrlImagenes(String url, String rutaRec) {
    urlImagenes = url;
    rutaRecursos = rutaRec;
  }

  /**
   * A list start clears nivelAnterior and the current type's counters or ordinal numbering;
   * without a start, only the ordinal labels are refilled and numOrdinal keeps counting.
   */
  public static void defecto() {
    if (comenzarLista) {
      nivelAnterior = 0;
      if (tipoLista == 0) {
        contadores = new int[9];
        for(int i=0;i<9;i++) {
          contadores[i] = 0;
        }
      }
      if (tipoLista == 1) {
        niveles_ordinal = new String[30];
        numOrdinal = 1;
      }
      nivel = 0;
    }

    if (tipoLista == 1) {
      niveles_ordinal[0]  = "PRIMERO.";
      niveles_ordinal[1]  = "SEGUNDO.";
      niveles_ordinal[2]  = "TERCERO.";
      niveles_ordinal[3]  = "CUARTO. ";
      niveles_ordinal[4]  = "QUINTO. ";
      niveles_ordinal[5]  = "SEXTO.  ";
      niveles_ordinal[6]  = "SÉPTIMO.";
      niveles_ordinal[7]  = "OCTAVO. ";
      niveles_ordinal[8]  = "NOVENO. ";
      niveles_ordinal[9]  = "DÉCIMO. ";
      niveles_ordinal[10] = "UNDÉCIMO.     ";
      niveles_ordinal[11] = "DUODÉCIMO.    ";
      niveles_ordinal[12] = "DECIMOTERCERO.";
      niveles_ordinal[13] = "DECIMOCUARTO. ";
      niveles_ordinal[14] = "DECIMOQUINTO. ";
      niveles_ordinal[15] = "DECIMOSEXTO.  ";
      niveles_ordinal[16] = "DECIMOSÉPTIMO.";
      niveles_ordinal[17] = "DECIMOCTAVO.  ";
      niveles_ordinal[18] = "DECIMONOVENO. ";
      niveles_ordinal[19] = "VIGÉSIMO.        ";
      niveles_ordinal[20] = "VIGÉSIMO PRIMERO.";
      niveles_ordinal[21] = "VIGÉSIMO SEGUNDO.";
      niveles_ordinal[22] = "VIGÉSIMO TERCERO.";
      niveles_ordinal[23] = "VIGÉSIMO CUARTO. ";
      niveles_ordinal[24] = "VIGÉSIMO QUINTO. ";
      niveles_ordinal[25] = "VIGÉSIMO SEXTO.  ";
      niveles_ordinal[26] = "VIGÉSIMO SÉPTIMO.";
      niveles_ordinal[27] = "VIGÉSIMO OCTAVO. ";
      niveles_ordinal[28] = "VIGÉSIMO NOVENO. ";
      niveles_ordinal[29] = "TRIGÉSIMO.";
    }
  }

  /**
   * Like defecto, but it also resets when the current type has not been used yet, and it leaves
   * nivelAnterior unchanged.
   */
  public static void reinicio() {
    if (comenzarLista || !seHaUtilizadoLista(tipoLista)) {
      if (tipoLista == 0) {
        contadores = new int[9];
        for(int i=0;i<9;i++) {
          contadores[i] = 0;
        }
      }
      if (tipoLista == 1) {
        niveles_ordinal = new String[30];
        numOrdinal = 1;
      }
      nivel = 0;
    }

    if (tipoLista == 1) {
      niveles_ordinal[0]  = "PRIMERO.";
      niveles_ordinal[1]  = "SEGUNDO.";
      niveles_ordinal[2]  = "TERCERO.";
      niveles_ordinal[3]  = "CUARTO. ";
      niveles_ordinal[4]  = "QUINTO. ";
      niveles_ordinal[5]  = "SEXTO.  ";
      niveles_ordinal[6]  = "SÉPTIMO.";
      niveles_ordinal[7]  = "OCTAVO. ";
      niveles_ordinal[8]  = "NOVENO. ";
      niveles_ordinal[9]  = "DÉCIMO. ";
      niveles_ordinal[10] = "UNDÉCIMO.     ";
      niveles_ordinal[11] = "DUODÉCIMO.    ";
      niveles_ordinal[12] = "DECIMOTERCERO.";
      niveles_ordinal[13] = "DECIMOCUARTO. ";
      niveles_ordinal[14] = "DECIMOQUINTO. ";
      niveles_ordinal[15] = "DECIMOSEXTO.  ";
      niveles_ordinal[16] = "DECIMOSÉPTIMO.";
      niveles_ordinal[17] = "DECIMOCTAVO.  ";
      niveles_ordinal[18] = "DECIMONOVENO. ";
      niveles_ordinal[19] = "VIGÉSIMO.        ";
      niveles_ordinal[20] = "VIGÉSIMO PRIMERO.";
      niveles_ordinal[21] = "VIGÉSIMO SEGUNDO.";
      niveles_ordinal[22] = "VIGÉSIMO TERCERO.";
      niveles_ordinal[23] = "VIGÉSIMO CUARTO. ";
      niveles_ordinal[24] = "VIGÉSIMO QUINTO. ";
      niveles_ordinal[25] = "VIGÉSIMO SEXTO.  ";
      niveles_ordinal[26] = "VIGÉSIMO SÉPTIMO.";
      niveles_ordinal[27] = "VIGÉSIMO OCTAVO. ";
      niveles_ordinal[28] = "VIGÉSIMO NOVENO. ";
      niveles_ordinal[29] = "TRIGÉSIMO.";
    }
  }

  /**
   * Any type other than 0 or 1, including -1, maps to the bullet flag.
   */
  public static boolean seHaUtilizadoLista(int tipo){
    if(tipo == 0) {
      return utilizaCardinal;
    } else if (tipo == 1) {
      return utilizaOrdinal;
    } else {
      return utilizaVinyetas;
    }
  }

  public static void utilizacionLista(int tipo){
    if(tipo == 0) {
      utilizaCardinal = true;
    } else if (tipo == 1) {
      utilizaOrdinal = true;
    } else {
      utilizaVinyetas = true;
    }
  }

  /**
   * Trace from a fresh state (all counters 0, nivelAnterior 0): level 0 gives counters[0]=1; level
   * 1 sets counters[1]=1; level 1 again gives counters[1]=2; back to level 0 zeroes levels 1..8
   * and gives counters[0]=2.
   */
  public static void actualiza_Contador(int nivel){
    if (nivel - nivelAnterior  > 0 ){
      // Each newly opened level starts at 1.
      for(int i = nivelAnterior + 1; i <= nivel;i++ )
        contadores[i]= 1;
    }
        else if (nivel - nivelAnterior  < 0 ){
        // Going back up clears every deeper counter, so a later descent restarts at 1.
        for(int i = nivel + 1; i < 9;i++ )
            contadores[i]= 0;
            contadores[nivel]++;
         }
            else
                if ((nivel - nivelAnterior) == 0){
                    contadores[nivel]++;
                 }
                // Runs on every path, so the next call compares against this level.
                nivelAnterior = nivel;
  }


  /**
   * Joins counters 0..nivel, each followed by a dot, after updating them; with the trace above
   * this yields "1.", "1.1.", "1.2.", "2.".
   */
  public static String obtieneNivel(int nivel){
      String salida_subnivel= "";
      actualiza_Contador(nivel);
      for (int i = 0; i <= nivel; i++ ){
        salida_subnivel = salida_subnivel + contadores[i]+ ".";
      }
      return salida_subnivel;
  }

  /**
   * Emits one <UL> per level gained or one </UL> per level lost; going from level 0 to 2 gives
   * "<UL><UL>", and back to 0 gives "</UL></UL>".
   */
  public static String actualiza_nivel(int nivel){
      String subniveles= "";
      if (nivel - nivelAnterior  > 0 ){
        for(int i = nivelAnterior + 1; i <= nivel;i++ ){
            subniveles = subniveles + "<UL>"; }
      }
      else if (nivel - nivelAnterior < 0 ){
             for(int i = nivel + 1; i <= nivelAnterior;i++){
               subniveles = subniveles + "</UL>"; }
           }
      nivelAnterior= nivel;
      return subniveles;
  }

  /**
   * Closes nivel+1 lists, meaning every level from 0 to nivel.
   */
  public static String terminaVinyetas(int nivel){
    String subniveles = "";
    for (int i = 0; i <= nivel; i++ )
        subniveles = subniveles + "</UL>";

        nivelAnterior= nivel;
         return subniveles;
  }

  public static String obtieneVinyeta(int nivel){
      String subniveles = "";
      // Bullets cycle every three levels: level 0 gives punto, 1 circulo, 2 guion, then 3 punto
      // again. A negative remainder, such as level -2, matches no case and yields an empty string.
      switch((nivel + 1) % 3)   {
        case 0:
               subniveles =  " <img src='" + urlImagenes + "guion.gif'> ";
               break;
        case 1:
               subniveles =  " <img src='" + urlImagenes + "punto.gif'> ";
               break;
        case 2:
               subniveles =  " <img src='" + urlImagenes + "circulo.gif'> ";
               break;
       }
      return subniveles;
  }

  /**
   * Numbers 1..30 use the label table at index orden-1; 0 is shown as PRIMERO; above 30 the digits
   * are printed. The table must have been filled by defecto or reinicio with tipoLista 1.
   */
  public static String obtieneOrdinal(int orden){
      if (orden == 0) orden = 1;
      if( orden <= 30){
        return  "<font face='Arial' style=' font-size:11pt;'><b>" + niveles_ordinal[orden-1] + "</b></font> ";
    }else
        return  "<font face='Arial' style=' font-size:11pt;'><b>" + String.valueOf(orden) + "</b></font> ";
  }

  public static boolean getListaIniciada() {
    return listaIniciada;
  }

  public static void setListaIniciada(boolean inicio) {
    listaIniciada = inicio;
  }

  public static String pintaLista(int listaTipo, boolean listaInicial, int nivelSangria) {
      String salida_subnivel = "";

      tipoLista  =  listaTipo;
      comenzarLista = listaInicial;
      nivel = nivelSangria;

      // defecto handles a new list of a known type; reinicio handles a continued list whose type
      // has not been used yet. Both apply only while no list is in progress.
      if(!listaIniciada && comenzarLista && (tipoLista == 0 || tipoLista == 1 || tipoLista == 2)) {
        defecto();
      } else if(!listaIniciada && !comenzarLista && !ListaEnumerada.seHaUtilizadoLista(tipoLista)){
        reinicio();
      }

      // Any type other than -1 marks the list as started, so later calls skip both reset paths
      // until setListaIniciada(false).
      if (tipoLista != -1 && !listaIniciada) listaIniciada = true;

       utilizacionLista(tipoLista);

       //CARDINAL
       if (tipoLista == 0 && listaIniciada){
             salida_subnivel= obtieneNivel(nivel);
       }
       //ORDINAL
       if (tipoLista == 1 && listaIniciada){
               salida_subnivel= obtieneOrdinal(numOrdinal);
               numOrdinal++;
       }
       //VIÑETAS
       if (tipoLista == 2 && listaIniciada){
         salida_subnivel= obtieneVinyeta(nivel);
       }
       // Returns an empty string for -1 or any type other than 0, 1 or 2.
       return salida_subnivel;
  }
}
