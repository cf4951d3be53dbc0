/*
 * Keeps an ordered list of name and value pairs, filled from a DOM node or by hand, and looked up
 * by name with a linear scan.
 */
package ideal.conversores.tforms;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
* Lista de atributos de un nodo XML
*/
public class TXMLAtributos {

    ArrayList l;

    public TXMLAtributos() {
        l = new ArrayList();
    }

    public void clear() {
        l.clear();
    }

    /**
     * Appends the node's attributes without clearing, so a second call duplicates names unless
     * clear runs first.
     */
    public void carga(Node nodo) {
        String n;
        String v;

        for (int c1 = 0; c1 < nodo.getAttributes().getLength(); c1++) {
            n = nodo.getAttributes().item(c1).getNodeName();
            v = nodo.getAttributes().item(c1).getNodeValue();
            add(new TXMLAtributo(n, v));
        }
    }

    public void add(TXMLAtributo at) {
        l.add(at);
    }

    public void add(String nombre, String valor) {
        l.add(new TXMLAtributo(nombre, valor));
    }

    /**
     * Replaces the first entry with this name, or appends one when none matches.
     */
    public void set(String nombre, String valor) {
        int i = buscaIndice(nombre);
        if (i > -1)  {
            l.set(i, new TXMLAtributo(nombre, valor));
        } else {
            l.add(new TXMLAtributo(nombre, valor));
        }
    }

    public TXMLAtributo get(int i) {
        // Returns null past the end, but a negative index still throws from ArrayList.
        if (i < l.size()) {
            return (TXMLAtributo) l.get(i);
        } else {
            return null;
        }
        
    }

    public int size() {
        return l.size();
    }

    /**
     * Returns the first matching index or -1; a null nom throws.
     */
    public int buscaIndice(String nom) {
        boolean encontrado = false;
        int c1 = 0;
        int ret = -1;
        while (!encontrado && c1 < l.size()) {
            if (nom.equals(get(c1).nombre)) {
                encontrado = true;
                ret = c1;
            } else {
                c1++;
            }
        }
        return ret;
    }

    public String buscaValor(String nom) {
        boolean encontrado = false;
        int c1 = 0;
        // An absent name yields "", the same as a stored empty value.
        String ret = "";
        while (!encontrado && c1 < l.size()) {
            if (nom.equals(get(c1).nombre)) {
                encontrado = true;
                ret = get(c1).valor;
            } else {
                c1++;
            }
        }
        return ret;
    }
}
