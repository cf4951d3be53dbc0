/*
 * Holds image bytes as a line element. Its size is either the requested size scaled by a fixed
 * factor or the image's natural size. It takes its position from the context cursor during predraw
 * and paints itself there during draw.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Image;

import ideal.conversores.tforms.TExcepciones;

/**
 * JPG PNG ...
 */
public class PDFImagen extends PDFElemento {
    byte[] imagen;

    /**
     * Factor escala imagen
     */
    public static final float factorEscalaImagen = 28.333333333f;

    /**
     * Imagen para dibujar
     */
    Image imgDib;

    /**
     * Crea una imagen
     */
    public PDFImagen( float an, float al, byte[] img) throws Exception {
        super( false);
        try {
            err = "";
            fuente = null;

            ancho = an;
            alto = al;
            imagen = img;
            // A failure to read the bytes as an image is rethrown as TExcepciones.
            imgDib = Image.getInstance( imagen);
            ajustarTam();

        } catch ( Exception e) {
            throw new TExcepciones( "PDFImagen.PDFImagen", e.getMessage());
        }
    }

    /**
     * Ajusta tamanho
     */
    @Override
    public void ajustarTam() {

        // A negative size means the image's own dimension; zero or positive values are multiplied
        // by factorEscalaImagen, so 2 becomes about 56.67.
        if ( alto >= 0)
            alto *= factorEscalaImagen;
        else
            alto = imgDib.plainHeight();

        if ( ancho >= 0)
            ancho *= factorEscalaImagen;
        else
            ancho = imgDib.plainWidth();

        // bajo is zero, so the image adds no descent to its line.
        bajo = 0;
    }

    /**
     * Predibuja tamanho y posicion, recorta el ancho si es necesario
     */
    @Override
    public void predibujado(PDFContexto con){
        nPagina = con.nPaginas;
        x = con.getCursorX();
        y = con.getCursorY();

        // The cursor advances by the full width before clipping, so a clipped image still moves
        // the cursor by its original width.
        con.incCursorElemento( ancho);

        if ( ancho > con.anchoRestante( ancho))
            ancho = con.anchoRestante( ancho);
    }

    /**
     * Define como se escriben imagenes
     */
    @Override
    public void dibujar(PDFContexto con) throws TExcepciones{
        // Height and width are scaled separately, so the drawn proportions follow ancho and alto
        // rather than the image's own ratio.
        imgDib.setAbsolutePosition( x, y);
        imgDib.scaleAbsoluteHeight( alto);
        imgDib.scaleAbsoluteWidth( ancho);

        try {
            con.cb.addImage( imgDib);
        } catch ( Exception e) {
            UtilPDF.log( "Error dibujando imagen: " + e.getMessage());
            throw new TExcepciones( "PDFImagen.dibujar", e.getMessage());
        }
    }
}
