/*
 * Describes a hyperlink (visible text, target address and font styling) and renders it into four
 * outputs: a PDF paragraph, a debug listing, an HTML anchor and an RTF HYPERLINK field. The fields
 * are filled with defaults by defecto() at construction and are read, never changed, by the
 * rendering methods. The HTML and RTF writers append straight to the caller's byte stream, and the
 * PDF writer adds to the document's last paragraph.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFVinculo;
import ideal.conversores.tformsrtf.UtilRTF;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class TSHypervinculo extends TSElemento {
    String texto;

    String href;

    boolean negrita;

    boolean cursiva;

    boolean subrayado;

    String fuenteNom;

    int fuenteTam;

    Color fuenteCol;

    /**
     * Every field starts out non-null, so the equals() checks in dibujaEnHTML cannot fail on a
     * fresh instance.
     */
    public TSHypervinculo() {
        defecto();
    }

    public void defecto() {
        texto = "";
        href = "";
        negrita = false;
        cursiva = false;
        subrayado = false;
        fuenteNom = "Arial";
        fuenteTam = 10;
        fuenteCol = java.awt.Color.BLACK;
    }

    /**
     * Needs the document to already have a paragraph, because the link is added to the one
     * getUltParrafo() returns.
     */
    public void dibujaEnPDF(PDFDocumento doc) throws Exception {
        doc.getUltParrafo().insElemento(new PDFVinculo(texto, href, negrita, cursiva, subrayado, fuenteNom, fuenteTam,
                fuenteCol));
    }

    /**
     * Adds one labelled line per field under a type header, in declaration order.
     */
    public void dibujaEnDebug(List s) {
        s.add("TSHYPERVINCULO");
        s.add("texto: " + TSUtil.obTexto(texto));
        s.add("href: " + TSUtil.obTexto(href));
        s.add("negrita: " + TSUtil.obTexto(negrita));
        s.add("cursiva: " + TSUtil.obTexto(cursiva));
        s.add("subrayado: " + TSUtil.obTexto(subrayado));
        s.add("fuenteNom: " + TSUtil.obTexto(fuenteNom));
        s.add("fuenteTam: " + TSUtil.obTexto(fuenteTam));
        s.add("fuenteCol: " + TSUtil.obTexto(fuenteCol));
    }

    public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception {
        // A link with an empty text or an empty address produces nothing visible, so an incomplete
        // link leaves no empty anchor in the page.
        if (!texto.equals("") && !href.equals("")) {
            // The address sits inside single quotes, so it is escaped to keep a quote or markup
            // character from ending the attribute early. The text goes through UtilHTML.cHTML
            // instead.
            UtilHTML.put_Stream(baos, "<a href='" + escapaAtributo(href) + "'>"
                    + UtilHTML.obtieneTextoHTML(UtilHTML.cHTML(texto), negrita, cursiva, subrayado, fuenteNom,
                            fuenteTam, fuenteCol) + "</a>");
        }
        else {
            UtilHTML.put_Stream(baos, "");
        }
    }

    /**
     * Replaces the five characters that are special in HTML attributes with entities and copies
     * all others unchanged, for example "a&b'c" becomes "a&amp;b&#39;c".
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

    public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception {
        // Builds one RTF group in which the font properties come first, then a field whose
        // instruction holds the address and whose displayed result holds the text converted by
        // UtilRTF.strToRTF.
        UtilHTML.put_Stream(baos, "{" + UtilRTF.obtienePropiedadesTextoRTF(negrita, cursiva, subrayado, fuenteNom,
                fuenteTam, fuenteCol) + "\\field{\\*\\fldinst{HYPERLINK \"" + UtilRTF.strToRTF(href.replace("\"", "%22")) + "\"}}{\\fldrslt{"
                + UtilRTF.strToRTF(texto) + "}}}");
    }
}
