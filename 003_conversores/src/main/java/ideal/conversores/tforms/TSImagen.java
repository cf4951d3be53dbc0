/*
 * Describes an image with a size in centimetres, an alignment code, a source address and optional
 * embedded bytes, and renders it to PDF, HTML, RTF or a debug listing. The width and height start
 * at -1, so each of the PDF, HTML and RTF writers throws until both are set above zero. The PDF
 * writer prefers the embedded bytes over the address and falls back to a bundled default image if
 * loading fails. The HTML writer replaces the address field with whatever
 * UtilImagenHTML.obtenImagen returns, so that value is what any later call sees.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformshtml.UtilImagenHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFImagen;
import ideal.conversores.tformspdf.UtilPDF;
import ideal.conversores.tformsrtf.UtilImagen;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TSImagen extends TSElemento {
    double ancho;

    double alto;

    int alin;

    String href;

    byte[] contenido;

    public TSImagen() {
        defecto();
    }

    /**
     * Zero embedded bytes means the image has to be fetched from href when it is drawn.
     */
    public void defecto() {
        ancho = -1;
        alto = -1;
        alin = 1;
        href = "";
        contenido = new byte[0];
    }

    public void dibujaEnPDF(PDFDocumento doc) throws Exception, TExcepciones {
        byte[] bImg;
        PDFImagen img = null;

        // The same size check appears in every writer except the debug one.
        if (ancho <= 0 || alto <= 0) {
            throw new Exception("El ancho o alto de la imagen debe ser mayor que cero.");
        }

        try {
            try {
                // Embedded bytes take priority, and href is used only when none are present.
                if (contenido.length > 0) {
                    bImg = contenido;
                }
                else {
                    bImg = UtilPDF.obBytesURLyDisco(href);
                }

                img = new PDFImagen((float) ancho, (float) alto, bImg);
            }
            catch (Exception e) {
                // Si no se puede obtener la imagen indicada se usa la imagen por defecto
                bImg = UtilPDF.obBytesURL(this.getClass().getResource("/ideal/conversores/config/CImagenSer_sin.bmp"));

                img = new PDFImagen((float) ancho, (float) alto, bImg);
            }
        }
         catch (Exception e) {
            throw new TExcepciones("TSImagen.dibujaEnPDF", " Error accediendo a la imagen indicada y a la por defecto: "
                    + href + ". " + e.getMessage());
        }

        // Adds the image to the document's last paragraph, which therefore has to exist.
        doc.getUltParrafo().insElemento(img);
    }

    /**
     * Only the four scalar properties are listed. The embedded bytes are not.
     */
    public void dibujaEnDebug(List s) {
        s.add("TSIMAGEN");
        s.add("ancho: " + TSUtil.obTexto(ancho));
        s.add("alto: " + TSUtil.obTexto(alto));
        s.add("alin: " + TSUtil.obTexto(alin));
        s.add("href: " + TSUtil.obTexto(href));
    }

    public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception {
        if (ancho <= 0 || alto <= 0) {
            throw new Exception("El ancho o alto de la imagen debe ser mayor que cero.");
        }

        String resultado = "";
        String alineacion = "";
        String altura_px = "";
        String anchura_px = "";

        switch (alin) {
        case 1:
            alineacion = "left";
            break;

        case 2:
            alineacion = "center";
            break;

        case 3:
            alineacion = "right";
        default:
            break;
        }

        // The centimetre sizes are turned into pixel strings for the width and height attributes.
        altura_px = UtilHTML.convCMaPX(alto);
        anchura_px = UtilHTML.convCMaPX(ancho);

        // This overwrites the field, so later writers and repeated calls receive the value
        // returned here instead of the caller's original address.
        href = UtilImagenHTML.obtenImagen(href, contenido);
        String src = escapaAtributo(href);

        // Since both sizes passed the check above, this first branch is the one that produces the
        // tag.
        if (ancho != -1 && alto != -1) {
            resultado = "<img src='" + src + "' width='" + anchura_px + "' height='" + altura_px + "'/>";
        }
        else if ((ancho != -1) && (alto == -1)) {
            resultado = "<img src='" + src + "' width='" + anchura_px + "'/>";
        }
        else if ((ancho == -1) && (alto != -1)) {
            resultado = "<img src='" + src + "' height='" + altura_px + "'/>";
        }
        else if ((ancho == -1) && (alto == -1)) {
            resultado = "<img src='" + src + "'>";
        }


        UtilHTML.put_Stream(baos, resultado);
    }

    public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception {
        if (ancho <= 0 || alto <= 0) {
            throw new Exception("El ancho o alto de la imagen debe ser mayor que cero.");
        }

        // With an empty href the embedded bytes are written.
        if (!href.equals("")) {
            UtilImagen.obtenImagen(baos, href, contenido, ancho, alto);
        } else {
            UtilImagen.obtenImagen(baos, contenido, ancho, alto);
        }
    }

    /**
     * Entity-escapes the five HTML-sensitive characters so the source fits inside a single-quoted
     * attribute, for example "x<y" becomes "x&lt;y".
     */
    private static String escapaAtributo(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Left-pads a one-character string with "0", so "f" becomes "0f". Strings of two or more
     * characters come back unchanged.
     */
    public static String padHexString(String hexNum) {
        if (hexNum.length() < 2) {
            return "0" + hexNum;
        }
        return hexNum;
    }
}
