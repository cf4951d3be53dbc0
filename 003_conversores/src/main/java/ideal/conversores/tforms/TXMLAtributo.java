/*
 * One name and value pair, as kept by TXMLAtributos.
 */
package ideal.conversores.tforms;

/**
* Atributo de un nodo XML
*/
public class TXMLAtributo {
    
    String nombre;
    String valor;

    public TXMLAtributo(String n, String v) {
        nombre = n;
        valor = v;
    }
}
