/*
 * Holds the NOMBRE and CODIGO values of a node, read through TSUtil.obValorNodoEti.
 */
package ideal.conversores.tforms;

import org.w3c.dom.Node;

/**
* Obtiene los valores NOMBRE y CODIGO de un nodo
*/
public class TSValForm {
	
	String nombre;
	String codigo;

	public TSValForm() {
		// Both fields start as empty strings until obAtributosValForm runs.
		defecto();
	}

	// defecto.
	public void defecto() {
		nombre = "";
		codigo = "";
	}

	// obAtributosValForm
	public void obAtributosValForm(Node nodo) throws Exception {
		nombre = TSUtil.obValorNodoEti(nodo, 0, "NOMBRE");
		codigo = TSUtil.obValorNodoEti(nodo, 0, "CODIGO");
	} // obAtributosValForm

}
