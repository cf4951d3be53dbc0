/*
 * Holds the JavaScript handler code of a form action. obAtributosAccion reads the action's name
 * and type from an XML node, and obtenerCodigo appends the matching onClick code, escaping the
 * send URL for a quoted JavaScript string.
 */
package ideal.conversores.tforms;

import org.w3c.dom.Node;

/**
 * Descripcion    Atributos que permiten transformar el tipo especial accion si
 *                procede.
 *
 */

public class TSAccionDatos {
	String nombre;

	String tipo;

	String url;

	String codOnExit;

	String codOnEnter;

	String codOnClick;

	String codOnKey;

	String codOnChange;

	public TSAccionDatos() {
		defecto();
	}

	public void defecto() {
		nombre = "";
		tipo = "";
		url = "";
		codOnExit = "";
		codOnEnter = "";
		codOnClick = "";
		codOnChange = "";
		codOnKey = "";
	}

	public void obAtributosAccion(Node nodo) throws Exception {
		String nombre = "";
		String tipo = "";
		String url = "";

		nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
		Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "type");
		tipo = TSUtil.obValorNodoEtiAtt(nodo, 0, "type", "t");

		// The url is read from the type node located above, and only for send actions.
		if (tipo.equals("send"))
			url = TSUtil.obValorNodoEti(aux, 0, "url");
		obtenerCodigo(tipo, url);

	}

	private void obtenerCodigo(String tipo, String url) {

		if (tipo.equals("send")) {
			// Code is appended, not replaced, so reading the same action twice repeats it. A send
			// click first calls validarObligados, which TSAreaDoc generates.
			codOnClick = codOnClick + "if (validarObligados()) JTF_sendForm('"
					+ escapaCadenaJS(url) + "');\r\n";
		} else if (tipo.equals("print"))
			codOnClick += "JTF_print();\r\n";
		else if (tipo.equals("reset"))
			codOnClick += "JTF_reset();\r\n";

	}

	/**
	 * Escapa un texto para usarlo dentro de una cadena JavaScript entre comillas.
	 */
	private static String escapaCadenaJS(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					sb.append('0');
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
