/*
 * Lays out and draws one run of horizontal text in a PDF page, using the iText content byte stream
 * held by a PDFContexto. The constructor resolves the font and measures the text. predibujado then
 * takes the page number and the position from the context cursor, and dibujar paints the text at
 * that stored position, so predibujado must run first. When a line overflows, the cabeTexto
 * methods find how much fits, and partePor splits the object in two, remeasuring both.
 * ajustaFuente clears the bold and italic flags when a styled font variant exists; otherwise
 * dibujar imitates those styles.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

/**
  Elemento de texto PDF.
 */

public class PDFTexto
    extends PDFElemento
{
    /**
     * While true at drawing time, negrita and cursiva make dibujar simulate the style;
     * ajustaFuente sets both to false once a real styled font is found.
     */
    boolean          negrita;
    boolean          cursiva;
    boolean          subrayado;
    /**
     * Replaced by the styled font name when ajustaFuente finds a styled variant.
     */
    String           fuenteNom;
    /**
     * Point size actually used to measure and draw, already scaled when built through the int
     * constructor.
     */
    float            fuenteTam;
    Color            fuenteCol;
    String           contenido;
    /**
     * Extra space added to each space character when drawing; stays 0 until ajustaWordSpacing is
     * called.
     */
    private float    WordSpacing;

    // constantes usadas para transformaciones aproximadas:
    public static final  float ITALIC_ANGLE = (float)0.21256;
    public static final float FACTOR_NEGRITA    = 30;
    public static final float FACTOR_SUBRAYADO  = 20;
    /**
     * Static and mutable, so every PDFTexto shares it: obAnchoTextoEscalado multiplies widths by
     * it/100 and dibujar sets the same percentage, which keeps measured and drawn widths equal.
     */
    public static float horizontalScaling = 103;
    /**
     * Read only by the int constructor to shrink the nominal size.
     */
    public static float verticalScaling   =  84;

    /**
     Constructor de la clase.
    */
    public PDFTexto( String con, boolean n, boolean c, boolean s,
                     String fn, int ft, Color co )
    {
        super( false );
        err = "";
        negrita = n;
        cursiva = c;
        subrayado = s;
        fuenteNom = fn;
        // A nominal size of 10 becomes 10 * 0.84 = 8.4 points.
        fuenteTam = ft * (verticalScaling / 100f);
        fuenteCol = co;
        contenido = con;
        WordSpacing = 0;

        // ajustarTam reads the font metrics, so the font has to be resolved first.
        ajustaFuente(); 
        ajustarTam();
    }

    public PDFTexto( String con, boolean n, boolean c, boolean s,
                     String fn, float ft, Color co )
    {
        super( false );
        err = "";
        negrita = n;
        cursiva = c;
        subrayado = s;
        fuenteNom = fn;
        // Takes the size as given without rescaling, which is what partePor relies on when it
        // copies an already scaled size.
        fuenteTam = ft;
        fuenteCol = co;
        contenido = con;
        WordSpacing = 0;

        ajustaFuente(); 
        ajustarTam();
    }

    /**
     Establece la fuente base en el objeto.
    */

    public void ajustaFuente(){
        // Tries a font that already carries the bold or italic style; if none exists the plain
        // base font is used and the flags stay set.
        fuente  = Fuentes.obFuenteBaseEstilo( fuenteNom, negrita, cursiva );
        if( fuente == null )
        {
            fuente  = Fuentes.obFuenteBase( fuenteNom );
        }
        else{
            // Styled name and cleared flags keep dibujar from faking a style the font already has.
            fuenteNom = Fuentes.nomFuenteEstilo( fuenteNom, negrita, cursiva );
            negrita = false;
            cursiva = false;
        }
    }

    /**
     Obtiene el tamaño horizontal de una cadena
     aplicando las proporcionas horizontales.
     @param texto - es la cadena.
     @return el tamaño en puntos.
    */

    public float obAnchoTextoEscalado( String texto )
    {
        float ret;

        // A raw width of 100 points is reported as 100 * 103 / 100 = 103 points.
        ret = UtilPDF.obAnchoTexto( fuente, texto, fuenteTam ) *
              ( horizontalScaling / 100f );

        return ret;
    }

    /**
     Ajusta el tamaño del texto.
     Depende de la fuente.
    */

    @Override
    public void ajustarTam(){
        // Must be called again whenever contenido or the font changes, since ancho drives cursor
        // advance, splitting and underline length.
        alto    = UtilPDF.altoMaxFuente( fuente, fuenteTam );
        bajo    = UtilPDF.bajoMaxFuente( fuente, fuenteTam );
        ancho   = obAnchoTextoEscalado( contenido );
    }

    /**
     Fija la posición del texto a partir del cursor del contexto
     y avanza el cursor según el ancho del texto.
     */

    @Override
    public void predibujado( PDFContexto con ){
        // x and y stored here are the coordinates dibujar uses, so this must run before drawing.
        nPagina = con.nPaginas;
        x = con.getCursorX();
        y = con.getCursorY();
        con.incCursorElemento( ancho );
    }

    /**
     Dibuja el texto en el contexto de dibujo.
     */

    @Override
    public void dibujar( PDFContexto con )
    {
        // Everything set below is undone by restoreState at the end, so later elements start from
        // the same graphics state.
        con.cb.saveState();

        con.cb.beginText();

        con.cb.setFontAndSize( fuente, fuenteTam );

        con.cb.setWordSpacing( WordSpacing );

        con.cb.setColorStroke( fuenteCol );
        con.cb.setColorFill( fuenteCol );

        con.cb.setHorizontalScaling( horizontalScaling );

        if( negrita )
        {
            // Faux bold: glyphs are filled and outlined; at 8.4 points the outline is 8.4 / 30 =
            // 0.28 points wide.
            con.cb.setTextRenderingMode( PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE );
            con.cb.setLineWidth( fuenteTam / FACTOR_NEGRITA );
        }

        if( cursiva )
        {
            // The third term shears the text so each unit of height shifts right by about 0.21
            // units, imitating italic.
            con.cb.setTextMatrix( 1f,
                                  0f,
                                  ITALIC_ANGLE,
                                  1f, x, y );
        }
        else{
            con.cb.setTextMatrix( x, y ); 
        }

        con.cb.showText( contenido );

        con.cb.endText();

        // The underline is drawn after endText because PDF path operators are not allowed inside a
        // text object.
        if( subrayado )
        {
            con.cb.newPath();
            con.cb.setLineWidth( fuenteTam / FACTOR_SUBRAYADO );
            // Places the line half the descent below the baseline; abs makes it work whatever sign
            // the descent has.
            con.cb.moveTo( x, y - Math.abs(bajo / 2) );
            con.cb.lineTo( x + ancho, y - Math.abs(bajo / 2) );
            con.cb.stroke();
        }

        con.cb.restoreState();
    }

    /**
     Comprueba si cabe el texto hasta el final del espacio.
     */

    private boolean cabeTrozoTexto( float tamMax, String texto ){
        float anchoTrozo;
        anchoTrozo = obAnchoTextoEscalado( texto );
        // The limit is inclusive: a piece exactly tamMax wide fits.
        if( anchoTrozo <= tamMax ){
            return true;
        }
        return false;
    }

    /**
     Mira que cantidad de texto cabe hasta el ultimo espacio.
     */

    public int cabeTextoEspacios( float tamMax )
    {
        boolean  fin;
        String   aux;
        String   texto;
        int      i_ret;
        int      i_ini;
        int      i_esp;

        // Checks the prefix before each space in turn; for "uno dos tres" it tests "uno" and then
        // "uno dos", returning 7 if both fit, 3 if only the first does, and -1 if there is no
        // space or the first word alone does not fit.
        aux     = null;
        texto   = contenido;
        i_ret   = -1;
        i_ini   = 0;
        fin     = false;
        i_esp   = texto.indexOf( ' ', i_ini );
        // Stops at the first prefix that is too wide, since longer prefixes only get wider.
        while( i_esp != -1 && !fin )
        {
            aux = texto.substring( 0, i_esp );
            if( cabeTrozoTexto( tamMax, aux ) )
            {
                i_ini = i_esp + 1;
                i_ret = i_esp;
                i_esp = texto.indexOf( ' ', i_ini );
            }
            else{ fin = true; }
        }
        return i_ret;
    }

    /**
     Mira que cantidad de texto cabe, carácter a carácter.
     @param tamMax es el tamaño del espacio.
     @return indice del carácter que  no cabe.
     */

    public int cabeTextoPalabra( float tamMax )
    {
        boolean  fin;
        String   aux;
        String   texto;
        int      i_ret;
        int      i_ini;

        texto   = contenido;
        if( texto.length() >= 1 )
        {
            aux     = null;
            // Starting at 1 means at least one character is always taken even if it does not fit,
            // so splitting always makes progress; the loop never reaches the full length, so the
            // result is at most length - 1.
            i_ret   = 1;
            i_ini   = 1;
            fin     = false;
            while( i_ini < texto.length() && !fin )
            {
                aux = texto.substring( 0, i_ini );
                if( cabeTrozoTexto( tamMax, aux ) ) {
                    i_ret = i_ini;
                    i_ini++;
                }
                else{ fin = true; }
            }
        }
        else{ i_ret = -1; }
        return i_ret;
    }

    /**
     Divide el texto en dos PDFTexto.
     @param ind - indice divisor.
     @return - el objeto PDFTexto con el sobrantes del contenido.
     */

    public PDFTexto partePor( int ind ){
        PDFTexto ret;

        // The float constructor copies the size without scaling it again.
        ret = new PDFTexto( contenido,
                            negrita, cursiva, subrayado, fuenteNom, fuenteTam,
                            fuenteCol );

        // With "uno dos tres" and ind 7 this object keeps "uno dos" and the new one gets " tres",
        // which is then passed to UtilPDF.quitaUnEspInicial.
        contenido = contenido.substring( 0, ind );
        ret.contenido = ret.contenido.substring( ind, ret.contenido.length() );
        ret.contenido = UtilPDF.quitaUnEspInicial( ret.contenido );

        ajustarTam();
        ret.ajustarTam();
        return ret;
    }

    /**
     Separa el texto si no cabe dentro del ancho máximo hasta el último espacio.
     @param tamMax - es el tamaño del espacio disponible.
     @return - la parte sobrante de contenido, null si el string no se divide.
     */

    public PDFTexto partirTextoEspacios( float tamMax )
    {
        PDFTexto ret;
        int      ind;

        ret = null;
        ind = 0;
        // Yields null when no space gives a fitting prefix, leaving this object whole.
        ind = cabeTextoEspacios( tamMax );
        if( ind != -1 ){
            ret = partePor( ind );
        }

        return ret;
    }

    /**
     Separa el texto si no cabe dentro del ancho máximo por carácter.
     @param tamMax - es el tamaño del espacio disponible.
     @return - la parte sobrante de texto, el propio objeto si el texto no se divide.
     */

    public PDFTexto partirTextoPalabra( float tamMax ){
        PDFTexto ret;
        int      ind;

        ret = null;
        ind = 0;
        // ind is -1 only for empty contenido, and in that case this object itself is returned.
        ind = cabeTextoPalabra( tamMax );
        if( ind != -1 ){
            ret = partePor( ind );
        }
        if( ret == null ){
            return this;
        }

        return ret;
    }

    /**
     Obtiene el número de espacios de un string.
     @return el número de espacios del texto.
     */

    public int numEspacios()
    {
        int ret;

        ret = 0;
        // Counts only ' ' characters, the ones PDF word spacing acts on.
        for( int c1=0; c1 < contenido.length(); c1++ )
        {
            if( contenido.charAt( c1 ) == ' ' )
            {
                ret++;
            }
        }

        return ret;
    }

    /**
     Elimina el último espacio del texto.
     @return diferencia de ancho tras eliminar el espacio.
     */

    public float eliminaUltimoEsp()
    {
        float difAncho;

        difAncho = 0;
        // Removes at most one trailing space and updates ancho only; alto and bajo do not depend
        // on the text.
        if( contenido.length() > 0 && contenido.charAt( contenido.length() - 1 ) == ' ' )
        {
            contenido = contenido.substring( 0, contenido.length() - 1 );
            float newAncho = obAnchoTextoEscalado( contenido );
            // If the width drops from 50.0 to 47.5, 2.5 is returned so the caller can reclaim that
            // space.
            difAncho = ancho - newAncho;
            ancho = newAncho;
        }

        return difAncho;
    }

    /**
     * Sets the extra space that dibujar passes to setWordSpacing for each space character.
     */
    public void ajustaWordSpacing( float espExtraBlanco )
    {
        WordSpacing = espExtraBlanco;
    }
}
