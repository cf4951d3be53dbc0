/*
 * Draws linked text: the text is drawn exactly as PDFTexto draws it, and then the writer gets a
 * link annotation that covers the text's box and opens the vinculo string.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfAnnotation;

import java.awt.Color;

/**
 Elemento de texto PDF con vínculo.
 */

public class PDFVinculo
    extends PDFTexto
{
    String     vinculo;

    /**
     Constructor de la clase.
    */

    public PDFVinculo( String con, String vin, boolean n, boolean c, boolean s,
                         String fn, int ft, Color co )
    {
        // The int constructor applies the vertical size scaling.
        super( con, n, c, s, fn, ft, co );
        vinculo = vin;
    }

    /**
     Dibuja el texto con vínculo en el contexto de dibujo.
     Añade el vínculo a la página.
     */

    @Override
    public void dibujar( PDFContexto con )
    {
        super.dibujar(con);
        PdfAnnotation lnk;
        // The clickable rectangle spans ancho horizontally and from y + bajo to y + alto
        // vertically, so it matches the drawn text's box.
        lnk = new PdfAnnotation( con.writer, x, y + bajo,
                        x + ancho, y + alto,
                        new PdfAction( vinculo ));
        con.writer.addAnnotation( lnk );
    }
}
