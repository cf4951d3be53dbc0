/*
 * Exception that carries a message plus a list of codes and a list of messages. Callers such as
 * TSAreaDoc add their own method name to the codes before rethrowing, so the list records each
 * method the failure passed through.
 */
package ideal.conversores.tforms;

import java.util.ArrayList;
import java.util.List;

/**
 * Descripcion   Excepcion. Actua de forma similar a Exception, con la
 *               particularidad de que puede ir acumulando excepciones.
 *
 */


public class TExcepciones extends Exception {

    List excepciones = new ArrayList();
    List mensajes = new ArrayList();
    /**
     *  Constructor  Crear una excepcion con el mensaje por defecto.
     *
     */

    public TExcepciones() {
        super("TExcepciones()");
    }

    /**
     *  Constructor  Crear una excepcion con un codigo de proceso y un
     *               mensaje.
     *
     *  In    String codigo : Codigo de proceso.
     *        String mens   : Mensaje asociado a la excepcion.
     *
     */

    public TExcepciones(String codigo, String mens) {
        // The message joins code and text as "code. text", e.g. "TSAreaDoc.dibujaEnHTML. boom". A
        // null text still shows in the message but is kept out of mensajes.
        super(codigo+". "+mens);
        if (mens!=null)
           mensajes.add(mens);
       if (!excepciones.contains(codigo))
           excepciones.add(codigo);
    }

    /**
     *  Constructor  Crear una excepcion con un mensaje.
     *
     *  In    String mens : Mensaje asociado a la excepcion.
     *
     */

    public TExcepciones(String mens) {
        super(mens);
        if (mens!=null)
            mensajes.add(mens);
    }
}
