/*
 * Resolves the path to use for an image. It keeps href when TSUtil can read it; otherwise it saves
 * the embedded bytes under TConversor.rutaRecursos using the file name from href; with neither, it
 * copies the class's default image resource there and uses that.
 */
package ideal.conversores.tformshtml;

import ideal.conversores.tforms.TConversor;
import ideal.conversores.tforms.TSUtil;

/**
 * Clase para obtener la ruta de las imágenes usadas en la conversión a HTML.
 *
 */
public class UtilImagenHTML
{

    public static String obtenImagen (String href, byte[] contenido) {
        String path = "";
        String[] trozos_href_2 = null;
        String[] trozos_href = null;
        // The file name is the last segment after '/' or, failing that, after '\'; an href with
        // neither is used whole.
        if (href.split("/").length > 1) {
            trozos_href   = href.split("/");
        } else {
            trozos_href_2 = href.split("\\\\");
        }
        String nombre_fichero = "";

        if (trozos_href != null) {
            nombre_fichero = trozos_href[trozos_href.length-1];
        } else if (trozos_href_2 != null) {
            nombre_fichero = trozos_href_2[trozos_href_2.length-1];
        }

        byte[] imag = null;
        try {
           // A read failure leaves imag null and moves on to the fallbacks.
           imag = TSUtil.obBytesURLyDisco (href);
        } catch (Exception e) {
        }
        if (!href.equals("") && imag != null) {
            path = href;
        } else if (contenido.length > 0) {
            try {
                TSUtil.salvarPDF (contenido, TConversor.rutaRecursos + nombre_fichero);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            path =  TConversor.rutaRecursos + nombre_fichero;
        } else { // Sin imagen disponible: se usa la imagen por defecto
            // Reached when href is empty or unreadable and contenido is empty.
            // Copied beside the other resources: a path inside the jar is no file a page can show.
            UtilHTML.obtieneRecursos(UtilImagenHTML.class.getResource(TConversor.imagen_defecto), TConversor.rutaRecursos, "CImagenSer_sin.gif");
            path = TConversor.rutaRecursos + "CImagenSer_sin.gif";
        }

        return path;
    }

}
