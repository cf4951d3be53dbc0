/*
 * Keeps one shared stack of Integer widths in a static list: put pushes a width and delUltimo pops
 * the top one. getUltimo reads the top, giving 0 when the stack is empty.
 */
package ideal.conversores.tformsrtf;

import java.util.ArrayList;
import java.util.List;

public class RTFAnchos {

	static List anchos;

	public static void put(Integer ancho) {
		anchos.add(ancho);
	}

	public static void putPosicion(Integer ancho, int posicion) {
		anchos.add(posicion, ancho);
	}

	public static int getUltimo() {
		if (anchos.size() > 0) {
			return ((Integer) anchos.get(anchos.size() - 1)).intValue();
		} else {
			return 0;
		}
	}

	public static void delUltimo() {
		if (anchos.size() > 0) {
			anchos.remove(anchos.size() - 1);
		}
	}

	/**
	 * Appends lista's elements from last to first, so lista's first element ends up on top.
	 */
	public static void copiaLista(List lista) {
		for (int i = (lista.size() - 1); i >= 0; i--) {
			anchos.add((Integer) lista.get(i));
		}
	}

	public static int getSize() {
		return anchos.size();
	}

	static {
		anchos = new ArrayList();
	}
}
