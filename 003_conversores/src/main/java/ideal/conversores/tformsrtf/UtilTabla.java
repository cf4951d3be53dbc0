/*
 * Keeps the nesting depth of the RTF table being written: 0 outside any table, 1 inside a
 * top-level table, 2 inside a table within a cell, and so on. TSTabla.dibujaEnRTF raises it on
 * entry and lowers it on exit; the depth decides \itap, \nesttableprops and the paragraph marks.
 */
package ideal.conversores.tformsrtf;

public class UtilTabla {

	private static int nivelAnidado = 0;

	public static void anidar() {
		nivelAnidado++;
	}

	public static void desanidar() {
		nivelAnidado--;
	}

	public static int getNivelAnidado() {
		return nivelAnidado;
	}
}
