/*
 * Snapshot of formatting state: paragraph and text settings, the current document area, an
 * optional table and a section marker. TPilaEstadosXML saves these and continues on the copy made
 * by copiar.
 */
package ideal.conversores.tforms;

/**
* TEEstadoXML.
*  Guarda el estado en que se encuentra un documento XML entre
*  dos elementos consecutivos procesados.
*  Contiene la copia de la estructura de estado actual.
*/
public class TEstadoXML
{

	/**
	* Estructura parrafo en curso, valores por defecto.
	*/
	TSParrafo parrafo;

	/**
	* Estructura texto en curso, valores por defecto.
	*/
	TSTexto texto;

	/**
	* Documento actual.
	*/
	TSAreaDoc documentoActual;

	/**
	* Tabla actual (si lo es, si procede).
	*/
	TSTabla tabla;
	 	
	/**
	* Indica si se va dibujar un elemento dentro de una SECCION.
	*/
	String seccion;
	
	/**
	* Constructor.
	*/
	public TEstadoXML(TSAreaDoc doc)
	{
		parrafo = new TSParrafo();
		texto = new TSTexto();
		documentoActual = doc;
		tabla = null;
		seccion="";
	}

	public void defecto()
	{
		// Resets paragraph, text and section, but leaves the document and the table as they are.
		parrafo.defecto();
		texto.defecto();
		seccion="";
	}

	public String listar()
	{
		return "Listado no disponible.";
	}
	
	/**
	* Se crea una copia total de los parametros que definen el estado
	* quedando ambos totalmente desacoplados.
	* La referencia a la instancia del objeto es una gran excepcion si la tengo
	* que copiar.
	*/
	public TEstadoXML copiar()
		throws Exception
	{
		// The new state points to the same document, and replicarEstadoEn copies the paragraph and
		// text values into its fresh objects.
		TEstadoXML ret= new TEstadoXML(documentoActual);
		
		parrafo.replicarEstadoEn(ret.parrafo);
		texto.replicarEstadoEn(ret.texto);
		ret.documentoActual = documentoActual;
		ret.seccion = seccion;
		
		// A null table stays null in the copy; otherwise a new TSTabla receives the values.
		if (tabla != null) {
			ret.tabla = new TSTabla();
			tabla.replicarEstadoEn(ret.tabla);
		}
		
		return ret;
	}
	
}
