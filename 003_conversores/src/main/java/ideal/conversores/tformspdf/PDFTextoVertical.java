/*
 * Draws one run of text turned 90 or 270 degrees, following the same cycle as horizontal text: the
 * constructor resolves the font and measures the text, predibujado stores the cursor position, and
 * dibujar paints the text there. ajustarTam keeps the horizontal metrics and swaps them into the
 * element's box, so layout sees the thickness of the text as its width and its length as its
 * height. dibujar builds a 3x3 matrix holding the rotation and the offset from x and y, adds an
 * italic shear to it when needed, and passes it to the text matrix.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

/**
 Elemento de texto PDF con la orientación vertical.
 */

public class PDFTextoVertical
    extends PDFElemento
{
    // atributos de coordenadas de objeto:
    int     rotate;
    private float    t1;
    private float    t2;
    private float    t3;
    private float    t4;
    private float    t5;
    private float    t6;
    /**
     * Metrics of the text as if it were horizontal, from which the rotated box and matrices are
     * derived.
     */
    float            ancho_hori;
    float            alto_hori;
    float            bajo_hori;

    boolean          negrita;
    boolean          cursiva;
    boolean          subrayado;
    String           fuenteNom;
    float            fuenteTam;
    Color            fuenteCol;
    String           contenido;
    private float    WordSpacing;

    // constantes usadas para transformaciones aproximadas:
    public static final  float ITALIC_ANGLE = (float)0.21256;
    public static final float FACTOR_NEGRITA    = 30;
    public static final float FACTOR_SUBRAYADO  = 20;
    public static float horizontalScaling = 103;
    public static float verticalScaling   =  84;

    /**
     Constructor de la clase.
    */
    public PDFTextoVertical( String con, boolean n, boolean c, boolean s,
                             String fn, int ft, Color co, int rot )
    {
        super( false );
        err = "";
        negrita = n;
        cursiva = c;
        subrayado = s;
        fuenteNom = fn;
        // Nominal size 12 becomes 12 * 0.84 = 10.08 points.
        fuenteTam = ft * (verticalScaling / 100f);
        fuenteCol = co;
        contenido = con;
        WordSpacing = 0;

        rotate = rot;

        ajustaFuente(); 
        ajustarTam();
    }

    /**
     Establece la fuente base en el objeto.
    */

    public void ajustaFuente(){
        fuente  = Fuentes.obFuenteBaseEstilo( fuenteNom, negrita, cursiva );
        if( fuente == null )
        {
            fuente  = Fuentes.obFuenteBase( fuenteNom );
        }
        else{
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

        ret = UtilPDF.obAnchoTexto( fuente, texto, fuenteTam ) *
              ( horizontalScaling / 100f );

        return ret;
    }

    /**
     Ajusta el tamaño del texto.
     Depende de la fuente. Al rotarlo cambia el ancho por el alto.
    */

    @Override
    public void ajustarTam(){
        alto_hori     = UtilPDF.altoMaxFuente( fuente, fuenteTam );
        bajo_hori     = UtilPDF.bajoMaxFuente( fuente, fuenteTam );
        ancho_hori    = obAnchoTextoEscalado( contenido );

        // The box is rotated: its height is the text length, its width runs from ascent to descent
        // (alto_hori - bajo_hori), and there is nothing below the baseline.
        alto    = ancho_hori;
        bajo    = 0;
        ancho   = alto_hori - bajo_hori;
    }

    /**
     Fija la posición del texto a partir del cursor del contexto
     y avanza el cursor según el ancho del texto.
     */

    @Override
    public void predibujado( PDFContexto con ){
        nPagina = con.nPaginas;
        x = con.getCursorX();
        y = con.getCursorY();
        // The cursor advances by the rotated width, that is, the text thickness.
        con.incCursorElemento( ancho );
    }

    // funciones de ajuste de las coordenadas:

    private float[][] obMatrizCursiva(){
        // Shear matrix in row-vector form; the ITALIC_ANGLE in row 1 column 0 slants glyphs
        // sideways as they rise.
        float[][] cur;
        cur = new float[3][3];
        cur[0][0] = 1f;
        cur[0][1] = 0f;
        cur[0][2] = 0f;
        cur[1][0] = ITALIC_ANGLE;
        cur[1][1] = 1f;
        cur[1][2] = 0f;
        cur[2][0] = 0f;
        cur[2][1] = 0f;
        cur[2][2] = 1f;
        return cur;
    }

    /**
     * Row-vector layout: the first two rows rotate, and the third row holds the translation.
     */
    private float[][] obMatrizRotaPosi(){
        float[][] cur;

         cur = new float[3][3];

        // At 90 degrees text runs upward from y to y + ancho_hori; the baseline sits alto_hori
        // right of x, so ascenders reaching left stay inside the box.
        if( rotate == 90 ){
            cur[0][0] = 0;
            cur[0][1] = 1f;
            cur[0][2] = 0;
            cur[1][0] = -1;
            cur[1][1] = 0;
            cur[1][2] = 0;
            cur[2][0] = alto_hori + x;
            cur[2][1] = y;
            cur[2][2] = 1;
        }
        else if( rotate == 270 ){
            cur[0][0] = 0;
            cur[0][1] = -1;
            cur[0][2] = 0;
            cur[1][0] = 1f;
            cur[1][1] = 0;
            cur[1][2] = 0;
            cur[2][0] = -bajo_hori + x;
            cur[2][1] = ancho_hori + y;
            cur[2][2] = 1;
        }
        return cur;
    }

    private void ajustaMatrizTexto( PdfContentByte cb,
                                    float[][] m){
        // Passes the six meaningful entries (two rotation rows plus translation) in the order a,
        // b, c, d, e, f that setTextMatrix expects.
        cb.setTextMatrix( m[0][0], m[0][1], m[1][0], m[1][1], m[2][0], m[2][1] );
    }

    /**
     Dibuja el texto en el contexto de dibujo.
     */

    @Override
    public void dibujar( PDFContexto con )
    {
        con.cb.saveState();

        con.cb.beginText();

        con.cb.setFontAndSize( fuente, fuenteTam );

        con.cb.setWordSpacing( WordSpacing );

        con.cb.setColorStroke( fuenteCol );
        con.cb.setColorFill( fuenteCol );

        con.cb.setHorizontalScaling( horizontalScaling );

        if( negrita )
        {
            con.cb.setTextRenderingMode( PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE );
            con.cb.setLineWidth( fuenteTam / FACTOR_NEGRITA );
        }

        // ajustes de las coordenadas, posición y rotación:
        if( cursiva ){
            // The shear matrix is the first operand and the rotation-and-position matrix the
            // second.
            ajustaMatrizTexto( con.cb, UtilPDF.multiplicaMatrices3x3( obMatrizCursiva(),
                                                                      obMatrizRotaPosi() ));
        }
        else{
            ajustaMatrizTexto( con.cb, obMatrizRotaPosi() );
        }

        // escribir el texto
        con.cb.showText( contenido );

        con.cb.endText();

        if( subrayado )
        {
            // Baseline is at x + alto_hori here, and the line is drawn half the descent further
            // right, running the full text length alto.
            if( rotate == 90 ){
                con.cb.newPath();
                con.cb.setLineWidth( fuenteTam / FACTOR_SUBRAYADO );
                con.cb.moveTo( x + alto_hori + Math.abs( bajo_hori / 2 ),
                               y);
                con.cb.lineTo( x + alto_hori + Math.abs( bajo_hori / 2 ),
                               y + alto);
                con.cb.stroke();
            }
            else if( rotate == 270 ){
                con.cb.newPath();
                con.cb.setLineWidth( fuenteTam / FACTOR_SUBRAYADO );
                con.cb.moveTo( x + Math.abs( bajo_hori / 2 ),
                               y);
                con.cb.lineTo( x + Math.abs( bajo_hori / 2 ),
                               y + alto);
                con.cb.stroke();
            }
        }

        con.cb.restoreState();
    }

}
