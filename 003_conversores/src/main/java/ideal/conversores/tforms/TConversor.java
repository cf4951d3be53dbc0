/*
 * Holds process-wide conversion settings in static fields: the output kind (the PDF, HTML or RTF
 * constant), resource and font paths, and the XML attribute store. Every caller shares one set, so
 * setting them for one conversion changes them for any other running in the same JVM.
 */
package ideal.conversores.tforms;

/**
* TConversor
*
* Esta clase collecta los parametros de teconfiguracion para la eejecución
* de una conversion.
*/

public class TConversor {
	
	public static final int PDF = 0;
	public static final int HTML = 1;
	public static final int RTF = 2;
	
	/**
	 * Stays -1 until setTipo is called.
	 */
	private static int tipo = -1; //Tipo de conversión: PDF HTML RTF
	
	//se situan las imagenes sin por defecto en el src (de la carpeta config)
	public static String imagen_defecto = "/ideal/conversores/config/CImagenSer_sin.gif";
	public static String urlRecursos = "";
	public static String rutaRecursos = "";
	public static String rutaFuentes = "";

	//inicia almacenamiento atributo XML y otros
	private static TXMLAtributos atributosXML = null;
	

	static public int getTipo() {
		return (TConversor.tipo);
	}

	static public void setTipo(int t) {
		TConversor.tipo = t;
	}
	
	static public TXMLAtributos getAtt() {
		return (TConversor.atributosXML);
	}

	static public void setAtt(TXMLAtributos att) {
		TConversor.atributosXML = att;
	}
	

}
