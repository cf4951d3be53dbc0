/*
 * Holds a document area as an ordered list of TSParrafo paragraphs plus a list of TSValForm form
 * validations. The dibujaEn methods render each paragraph in order to PDF, HTML, RTF or a debug
 * list, adding separators between paragraphs. Errors surface as TExcepciones with the method's
 * name added to its codes. The buscarCampos methods walk paragraphs and nested tables to collect
 * TSCampo fields, which the xml methods fill from XML and the obJS methods read to build the
 * form's JavaScript.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.ListaEnumerada;
import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformsrtf.UtilRTF;
import ideal.conversores.tformsrtf.UtilTabla;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Descripcion   Area de documento: contiene los parrafos y las validaciones
 *               de formulario.
 *
 */

public class TSAreaDoc{

	/**
	 * Paragraphs in document order. The HTML and RTF renderers read elementos.get(0) of each one,
	 * so every paragraph must hold at least one element.
	 */
	ArrayList parrafos = new ArrayList();

	/**
	 * TSValForm entries whose codigo and nombre feed obJSValForm and the validarObligados
	 * function.
	 */
	ArrayList valForms = new ArrayList();

	public TSAreaDoc() {
		defecto();
	}

	public void defecto() {
		parrafos.clear();
		valForms.clear();
	}

	public void dibujaEnPDF(PDFDocumento doc) throws Exception, TExcepciones {

		try {
			for (int c1 = 0; c1 < parrafos.size(); c1++)
				((TSParrafo) parrafos.get(c1)).dibujaEnPDF(doc);
		} catch (TExcepciones e) {
			// A TExcepciones from a paragraph keeps its codes and gains this method's name; any
			// other exception is wrapped in a new TExcepciones.
			e.excepciones.add("TSAreaDoc.dibujaEnPDF");
			throw e;
		} catch (Exception e) {
			throw new TExcepciones("TSAreaDoc.dibujaEnPDF", e.getMessage());
		}
	}


	public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception, TExcepciones {

		int tipoLista = -1;
		boolean listaIniciada = false;
		boolean comenzarLista = true;
		String cabecerLista = "";
		String finalLista = "";
		int numOrdinal=1;

		try{


			TSTabla objetoTabla = new TSTabla();

			for (int c1=0;c1<parrafos.size();c1++){
				((TSParrafo)parrafos.get(c1)).dibujaEnHTML(baos);

		        // Uses an exact class comparison. A paragraph whose first element is a TSTabla,
		        // unless it is centred, is followed by a clear='all' line break, so the next
		        // content starts below the table.
		        if ((((TSParrafo)parrafos.get(c1)).elementos.get(0)).getClass() == objetoTabla.getClass()
		        		&& (!UtilHTML.obtenAlign(((TSParrafo)parrafos.get(c1)).alin).equals("center")))
		        	UtilHTML.put_Stream(baos,"<br style='line-height:0pt; margin:0pt; padding:0pt;' clear='all'>");


					// Resets the shared ListaEnumerada flag when a list ends: at the last
					// paragraph, when the next paragraph is not a list (listaTipo -1), or when the
					// next paragraph starts a new list (listaInicial). The last-paragraph test
					// runs first, which keeps get(c1+1) from reaching past the end.
					if (((c1 == (parrafos.size())-1) && ListaEnumerada.getListaIniciada())){
						ListaEnumerada.setListaIniciada(false);
					}	else	if ((ListaEnumerada.getListaIniciada())
						   && ((TSParrafo)parrafos.get(c1+1)).listaTipo == -1){
							ListaEnumerada.setListaIniciada(false);
					} else if ((ListaEnumerada.getListaIniciada())
							   && ((TSParrafo)parrafos.get(c1+1)).listaTipo != -1
							   && ((TSParrafo)parrafos.get(c1+1)).listaInicial){
								ListaEnumerada.setListaIniciada(false);
					}

			}

		}catch (TExcepciones e) {
		   e.excepciones.add("TSAreaDoc.dibujaEnHTML");
		   throw e;
		} catch (Exception e) {
		   throw new TExcepciones("TSAreaDoc.dibujaEnHTML",e.getMessage());
		}

	}

	public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception,
            TExcepciones {

        try {

            for (int c1 = 0; c1 < parrafos.size(); c1++) {
            	// Indent as an RTF value: nivelSangria 2 gives "720", later written as \li720.
            	String sangria = String.valueOf(((TSParrafo) parrafos.get(c1)).nivelSangria*360);
            	// Outside a table (nesting level 0), each paragraph gets its own RTF group, which
            	// is closed at the end of the loop body.
            	if (UtilTabla.getNivelAnidado() == 0)
										UtilRTF.put_Stream(baos, "{");
				// Indented paragraphs that are not list items get an extra group, closed below
				// after \li and \par.
				if(Integer.valueOf(sangria).intValue() > 0 && ((TSParrafo) parrafos.get(c1)).listaTipo == -1)
						UtilRTF.put_Stream(baos, "{");
				// A TSParrafoIniciaDoc that is not the first paragraph starts a new RTF section.
				if (((TSParrafo) parrafos.get(c1)) instanceof TSParrafoIniciaDoc && c1 != 0)
                	UtilRTF.put_Stream(baos, "\\sect");

                ((TSParrafo) parrafos.get(c1)).dibujaEnRTF(baos);

                if(Integer.valueOf(sangria).intValue() > 0 && ((TSParrafo) parrafos.get(c1)).listaTipo == -1){
                  UtilRTF.put_Stream(baos, "\\li" + sangria);
                  UtilRTF.put_Stream(baos, "\\par");
									UtilRTF.put_Stream(baos, "}");
                }

                if(((TSParrafo) parrafos.get(c1)).ns){
                	UtilRTF.put_Stream(baos, "\\keep\\keepn");
                }
                if(((TSParrafo) parrafos.get(c1)).nc){
                	UtilRTF.put_Stream(baos, "\\keep");
                }

                // Tables and grid fields get no closing \par. Otherwise \par is written unless the
                // paragraph is a list item inside a table, an indented non-list paragraph (which
                // already wrote its \par), or the last paragraph inside a table.
                if(!(((TSParrafo) parrafos.get(c1)).elementos.get(0) instanceof TSTabla)){
                	if (((TSParrafo) parrafos.get(c1)) .elementos.get(0) instanceof TSCampo){
                		if(!((TSCampo) ((TSParrafo) parrafos.get(c1)).elementos.get(0)).dat.grid &&
                			(((TSParrafo) parrafos.get(c1)).listaTipo == -1 ||
                				UtilTabla.getNivelAnidado() <= 0) &&
                			(((TSParrafo) parrafos.get(c1)).listaTipo != -1 ||
                				Integer.valueOf(sangria).intValue() <= 0) &&
                			(UtilTabla.getNivelAnidado() <= 0 || (c1 + 1) != parrafos.size()))
                			UtilRTF.put_Stream(baos, "\\par");
                	} else {
                		if( (((TSParrafo) parrafos.get(c1)).listaTipo == -1 ||
                			UtilTabla.getNivelAnidado() <= 0) &&
                			(((TSParrafo) parrafos.get(c1)).listaTipo != -1 ||
                				Integer.valueOf(sangria).intValue() <= 0) &&
                			(UtilTabla.getNivelAnidado() <= 0 || (c1 + 1) != parrafos.size()))
                				UtilRTF.put_Stream(baos, "\\par");
                	}
                }
               	// Before a paragraph whose first element is a table, the same three conditions add
               	// a minimal empty paragraph. size() > 0 guards the next paragraph's element list.
               	if(parrafos.size() > (c1 + 1) &&
                	((TSParrafo) parrafos.get(c1 + 1)).elementos.size() > 0 &&
					((TSParrafo) parrafos.get(c1 + 1)).elementos.get(0) instanceof TSTabla &&
                	(((TSParrafo) parrafos.get(c1)).listaTipo == -1 ||
                		UtilTabla.getNivelAnidado() <= 0) &&
                	(((TSParrafo) parrafos.get(c1)).listaTipo != -1 ||
                		Integer.valueOf(sangria).intValue() <= 0) &&
                	(UtilTabla.getNivelAnidado() <= 0 || (c1 + 1) != parrafos.size()))
                	UtilRTF.put_Stream(baos, "\\sl1\\slmult1 {\\insrsid6435193\\par }");
                // Inside a table, a \par separates any paragraph from a following list item. A
                // list item followed by a non-list paragraph resets paragraph formatting with
                // \pard while staying in the cell with \intbl.
                if(UtilTabla.getNivelAnidado() > 0 &&
                	parrafos.size() > (c1 + 1) &&
                	((TSParrafo) parrafos.get(c1 + 1)).listaTipo != -1)
                		UtilRTF.put_Stream(baos, "\\par");
                if(UtilTabla.getNivelAnidado() > 0 &&
									((TSParrafo) parrafos.get(c1)).listaTipo != -1 &&
									parrafos.size() > (c1 + 1) &&
                	((TSParrafo) parrafos.get(c1 + 1)).listaTipo == -1)
                		UtilRTF.put_Stream(baos, "\\par\\pard\\intbl\\nowidctlpar");

                if(UtilTabla.getNivelAnidado() == 0)
                	UtilRTF.put_Stream(baos, "}");
            }
        } catch (TExcepciones e) {
            e.excepciones.add("TSAreaDoc.dibujaEnRTF");
            throw e;
        } catch (Exception e) {
            throw new TExcepciones("TSAreaDoc.dibujaEnRTF", e.getMessage());
        }

    }

	public void dibujaEnDebug(List s){
		s.add("TSAREADOC");
		for (int c1=0;c1<parrafos.size();c1++)
			((TSParrafo)parrafos.get(c1)).dibujaEnDebug(s);
	}


	public void addParrafo(TSParrafo p){
		parrafos.add(p);
	}


	/**
	 * Inserts before the current last paragraph, so [A, B] becomes [A, p, B]. With no paragraphs
	 * the index is -1 and ArrayList.add throws.
	 */
	public void addParrafoIniciaDocPenultimo(TSParrafoIniciaDoc p){
		parrafos.add(parrafos.size()-1,p);
	}

	/**
	 * Never returns null. On an empty area it adds a new empty paragraph and returns it, so the
	 * recursive call runs only once.
	 */
	public TSParrafo getUltimoParrafo(){
		if (parrafos.size()>0)
			return (TSParrafo)parrafos.get(parrafos.size()-1);
		else {
			TSParrafo p = new TSParrafo();
			addParrafo(p);
			return getUltimoParrafo();
		}
	}

        /**
         * Collects, in document order, each TSCampo whose nombre equals nom, descending into
         * tables through TSTabla; nom must not be null. Results are appended to lista, which is
         * not cleared first.
         */
        public void buscarCamposConNombre(String nom, List lista) {
                /// Buscar en cada parrafo.
                ///      Buscar en cada elemento.
                ///           Si es campo y es del nombre indicado, anadir a la lista.
                ///           Si es tabla, entrar en buscarCamposConNombre de la tabla.
                for (int c1 = 0; c1 < parrafos.size(); c1++){
                        TSParrafo par = (TSParrafo) parrafos.get(c1);
                        for (int c2 = 0; c2 < par.elementos.size(); c2++) {
                                TSElemento ele = (TSElemento) par.elementos.get(c2);
                                if (ele instanceof TSCampo) {
                                           if (nom.equals(((TSCampo)ele).nombre))
                                                   lista.add(ele);
                                } else if (ele  instanceof  TSTabla) {
                                  ((TSTabla)ele).buscarCamposConNombre(nom , lista);
                                }
                        }
                }
        }

         public void buscarCampos( List lista) {
                 /// Buscar en cada parrafo.
                 ///      Buscar en cada elemento.
                 ///           Si es campo, anadir a la lista.
                 ///           Si es tabla, entrar en buscarCampos de la tabla.
                 for (int c1 = 0; c1 < parrafos.size(); c1++){
                         TSParrafo par = (TSParrafo) parrafos.get(c1);
                         for (int c2 = 0; c2 < par.elementos.size(); c2++) {
                                 TSElemento ele = (TSElemento) par.elementos.get(c2);
                                 if (ele instanceof TSCampo) {
                                            lista.add(ele);
                                 } else if (ele instanceof TSTabla) {
                                   ((TSTabla)ele).buscarCampos(lista);
                                 }
                         }
                 }


         }

	/**
	 * Asocia el XML del campo logico nom a los campos graficos con ese nombre.
	 *
	 * @param nom Nombre del campo logico buscado.
	 *
	 * @exception Exception Si ningun campo grafico tiene ese nombre.
	 */

	 public void xmlCampoLogico(String nom,String xml, Node nodo) throws Exception{
		 /// Obtener una lista de campos con el nombre indicado.
					ArrayList l = new ArrayList();
					buscarCamposConNombre(nom,l);
					// Throws when no field matches. Otherwise every matching field receives the
					// same XML and the attributes read from nodo.
					if (l.size()<1)
						throw new Exception("El campo lógico '"+nom+"' no se corresponde con un campo gráfico.");
					/// Anadir el xml a todos los campos.
					for (int c1=0;c1<l.size();c1++){
						((TSCampo)l.get(c1)).xml_logi = xml;
						((TSCampo)l.get(c1)).dat.obAtributosCampoLogi(nodo);
					}
		}

        /**
         * Passes nodo to the action data of each field whose dat.accion equals nom. A missing
         * match is ignored, and because action code is appended, a second call for the same node
         * repeats it.
         */
        public void xmlAccionCampo(String nom, Node nodo) throws Exception{

                /// Anadir el xml al campo solo si el nombre de la accion es el correcto.
                ArrayList l = new ArrayList();
                buscarCampos(l);
                TSCampo cam = null;
                for (int c1=0;c1<l.size();c1++){
                        cam = (TSCampo)l.get(c1);
                        if(nom.equals(cam.dat.accion))
                               cam.dat.accionDatos.obAtributosAccion(nodo);
                }

        }


	/**
	 * Concatenates the validation code and then the calculation code of each field in document
	 * order, without skipping repeated field names, unlike obJSObligados.
	 */
	public String obJSValCal() throws Exception{

		/// Devolver todo lo que sea necesario de nuestro JavaScript de validaciones.

		/// Para cada campo, cojo su contenido JS de la propiedad de validaciones y del campo.
		ArrayList l = new ArrayList();
		String ret = "";
		buscarCampos(l);
		TSCampo cam = null;
		for (int c1=0;c1<l.size();c1++){
			cam = (TSCampo)l.get(c1);
			ret = ret + cam.dat.codValidacion;
			ret = ret + cam.dat.codCalculo;
		}

		return ret;
	}



	public String obJSObligados() throws Exception{

		// Cada nombre de campo se genera una sola vez; camposTratados guarda
		// los nombres ya tratados separados por espacios.

		ArrayList l = new ArrayList();
		// The list starts and ends with a space so each name is matched whole: with " a b ",
		// checking b searches for " b " and skips that field.
		String camposTratados=" ";
		String ret = "";
		buscarCampos(l);
		TSCampo cam = null;
		// Builds the validarObligados function that send actions call. Each field's required-check
		// code and each form validation's result append to error. The function returns true only
		// if error stays empty; otherwise it shows error with JTF_showMessage.
		ret = "\r\n\r\nfunction validarObligados(){\r\n  " +
							  "error='';\r\n";
		for (int c1=0;c1<l.size();c1++){
			cam = (TSCampo)l.get(c1);
			if (camposTratados.indexOf(" "+cam.nombre+" ")>=0) continue;
			camposTratados=camposTratados+cam.nombre+" ";
			ret = ret + cam.dat.generaParteObligado();
		}


		// Añadir aqui que se ejecuten todas las funciones de validacion para validar los
		// formularios.
		for (int c1=0;c1<valForms.size();c1++){
			TSValForm vf = (TSValForm)valForms.get(c1);
			// Calls each form validation function by its nombre; obJSValForm supplies their
			// bodies.
			ret = ret + "error=error+"+vf.nombre+"();\r\n";
		}


			ret = ret + "  if (error=='') {\r\n" +
							"    return true;\r\n" +
							"  } else {\r\n" +
							"    JTF_showMessage(error);\r\n" +
							"    return false;\r\n" +
							"  }\r\n";

		ret = ret + "}\r\n";

		return ret;
	}


	/**
	 * Returns the filter functions of all fields. As a side effect, it adds to each master field a
	 * JTF_slaveFilter call for every dependent field that names that master in selMaestra; masters
	 * are matched on dat.nombre.
	 */
	public String obJSListasDepen() throws Exception{

		ArrayList l = new ArrayList();
		String ret = "";
		String campoMaestro = "";
		buscarCampos(l);
		TSCampo cam = null;
		TSCampo maestro = null ;
		for (int c1=0;c1<l.size();c1++){
			cam = (TSCampo)l.get(c1);
			if (!cam.dat.funcionFiltro.equals("")){
				ret = ret + cam.dat.funcionFiltro+"\r\n";}
			if(!cam.dat.selMaestra.equals("")){
				campoMaestro = cam.dat.selMaestra;
				for (int j=0; j<l.size(); j++){
					maestro = (TSCampo)l.get(j);
					if ( maestro.dat.nombre.equals(campoMaestro)){

					  // creamos ahora el codigo en formato java script.
					  String codigoAux = "JTF_slaveFilter('"+escapaCadenaJS(campoMaestro)+"','"+escapaCadenaJS(cam.dat.nombre)+"');\r\n";

					  // ahora añadimos el codigo al campo maestro: segun el tipo
					  // de conversion va en onExit o en onChange.
					  if (TConversor.getTipo()==TConversor.PDF){
					  	maestro.dat.accionDatos.codOnExit += codigoAux;
					  }
					  else{
					  	maestro.dat.accionDatos.codOnChange += codigoAux;
					  }
					}
				}

			}

		}



		return ret;
	}


	/**
	 * Devuelve el codigo de todas las funciones de validacion de formulario.
	 *
	 */

	public String obJSValForm() throws Exception{

		// Concatenates the code of each form validation in list order; this code defines the
		// functions called from validarObligados.
		String ret = "";

		// Metemos aqui el contenido de cada una de las funciones
		// de validaciones de formulario.
		for (int c1=0;c1<valForms.size();c1++){
			TSValForm vf = (TSValForm)valForms.get(c1);
			ret = ret + vf.codigo;
		}

		return ret;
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
