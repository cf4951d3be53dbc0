/*
 * Static helpers that map form settings to the codes and units the converters use: field types to
 * labels, alignment flags to numbers, a boolean string to S or N, and centimetres to twips.
 */
package ideal.conversores.tforms;

public class TConValores {
/**
* Funcion para obtener el tipo delcampo INLINE a partir
* de las características que lo identifican
* @param	tipo		<CHAR> Atributo TYPE del elemento INPUT.
* @r	Tipo	<STR>	Para ser tratado por la aplicacion.
*/
public static String tipoCampo(String tipo) {
	String ret="";
	// Unlisted types give an empty string; a null tipo throws NullPointerException.
	if (tipo.equals("text")) {ret="TEXTO";}
	else if (tipo.equals("radio")) {ret="RADIO";}
	else if (tipo.equals("check")) {ret="CHECK";}
	else if (tipo.equals("textarea")) {ret="AREA";}
	else if (tipo.equals("button")) {ret="BOTON";}
	else if (tipo.equals("combo")) {ret="COMBO";}
	else if (tipo.equals("list")) {ret="LISTA";}
	return ret;
}

public static int sangria(int nivel) {
	// Example: nivel 50 gives 50/24 = 2.08, rounded to 2; nivel 36 gives 1.5, rounded to 2.
	float aux=nivel/24f;
	return Math.round(aux);
}

public static int alinTabla(String alin_izq, String alin, String alin_der) {
	int ret=1;
	// 1 means only the left value is set, 2 only the centre, 3 left and right; any other mix falls
	// back to 1.
	if (!(alin_izq.equals("")) && alin.equals("") && alin_der.equals("")) {ret=1;}
	else if ((alin_izq.equals("")) && !(alin.equals("")) && alin_der.equals("")) {ret=2;}
	else if (!(alin_izq.equals("")) && alin.equals("") && !(alin_der.equals(""))) {ret=3;}
	return ret;
}

public static String autoPrint(String val) {
	String ret="";
	if (val.equals("true")) {ret="S";}
	else {ret="N";}
	return ret;
}

/**
* Funcion para convertir un valor en cm a twips
* 1 cm = 566 twips
* @param	cm		<FLO> Medida en cm.
* @r	Valor	<INT>	Medida en twips.
*/
public static int cmTotwips(float cm){
	// Example: 2.5 cm gives 2.5 × 566 = 1415 twips.
	return Math.round(cm * 566.0F);
}


}
