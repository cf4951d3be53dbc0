package ideal.conversores.tforms;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;

import ideal.conversores.css.DocumentCSS;
import ideal.conversores.css.RuleCSS;
import ideal.conversores.tformshtml.ListaEnumerada;
import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.Fuentes;
import ideal.conversores.tformspdf.PDFCabecera;
import ideal.conversores.tformspdf.PDFContexto;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.UtilPDF;
import ideal.conversores.tformsrtf.RTFAnchos;
import ideal.conversores.tformsrtf.UtilLista;
import ideal.conversores.tformsrtf.UtilRTF;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TXMLSem {

   
   /** Pila de estados del procedimiento de recorrido XML*/
   TPilaEstadosXML pe;
   
   /** CSS genérico de todo el documento */
   DocumentCSS css;
   
   /** Nivel de anidamiento de listas. */
   int anidaLista;
   
   /** Recursos especificados */
   List recursos;
   
   /** Lista */
   String inicioLista = "";
   
   /** Documento raiz */
   TSDocumento documentoRaiz = new TSDocumento();
   
   /** Propiedades del PDF */
   private HashMap<String, String> propertiesDoc;
   
   /** Diccionario nombres de propiedades PDF */
   private static final Map<String, String> NOM_PROP_PDF;
   
   static {
      NOM_PROP_PDF = new HashMap<String, String>();
      
      NOM_PROP_PDF.put("TF_autor"            , "Author");
      NOM_PROP_PDF.put("TF_organizacion"     , "Creator");  
      NOM_PROP_PDF.put("TF_palabras_clave"   , "Keywords"); 
      NOM_PROP_PDF.put("TF_versionapp"       , "");     
      NOM_PROP_PDF.put("TF_asunto"           , "Subject");  
      NOM_PROP_PDF.put("TF_titulo"           , "Title"); 
      
   }
   
   public TXMLSem() {
      pe = new TPilaEstadosXML(documentoRaiz.areaDoc);
      anidaLista = -1;
      recursos = new ArrayList();
   }
   
   //========================= Intérpretes: corresponden a cada uno de los lenguajes objetivo
   /** 
    * Obtiene la API de funciones javascript para PDF de formularios abstractos.
    * @return js
    * @throws Exception 
    */
   public String obtenerJSPDFDocumento() throws Exception {
      String js = "";
      try {
         js += UtilPDF.leeArchivoISO(getClass().getResource("/ideal/conversores/config/API_abstracta_PDF.js"));
      }catch (Exception e) {
         throw new Exception("Error obteniendo API JS PDF: " + e.getMessage());
      }
      return js;
   }

   /**
    * Obtiene la API de funciones javascript para html de formularios abstractos.
    * @return js
    * @throws Exception 
    */
   public String obtenerJSHTMLDocumento() throws Exception {
      String js = "";
      try {
         js += UtilHTML.leeArchivoISO(getClass().getResource("/ideal/conversores/config/API_abstracta_html.js"));
      }catch (Exception e) {
         throw new Exception("Error obteniendo API JS HTML: " + e.getMessage());
      }
      return js;
   }
   
   
   public byte[] obtenerPDFSForms(InputStream xml, TXMLAtributos att) throws Exception, TExcepciones {
      
      try {
         TSListas.inicioTotal();
         TConversor.setTipo(TConversor.PDF);
         TConversor.setAtt(att);
         
         //Carga las fuentes físicas instaladas en el sistema.
         if (!TConversor.getAtt().buscaValor("rutafuentes").equals(""))
            Fuentes.registraAlmacen(TConversor.getAtt().buscaValor("rutafuentes"));
         else {
            //Inicia tabla de fuentes.
            Fuentes.registraDefecto();
            //Carga de fuentes físicas Windows.
            if (TSUtil.rutaAccesible("d:/")) {
               Fuentes.registraAlmacen("d:/windows/fonts");
               Fuentes.registraAlmacen("d:/winnt/fonts");
            }
            if (TSUtil.rutaAccesible("c:/")) {
               Fuentes.registraAlmacen("c:/windows/fonts");
               Fuentes.registraAlmacen("c:/winnt/fonts");
            }
            if (TSUtil.rutaAccesible("e:/")) {
               Fuentes.registraAlmacen("e:/windows/fonts");
               Fuentes.registraAlmacen("e:/winnt/fonts");
            }
         }
         //Inicializa tabla de fuentes.
         Fuentes.inicializa();
         //Inserta fuentes base.
         Fuentes.insertaFuenteBase("Symbol");            //Símbolos y otros caracteres.
         Fuentes.insertaFuenteBase("Courier New");
         
         //Carga el Documento DOM con el canal
         cargaDOMXML(xml);
         
         //Inicia documento PDF
         float dpancho = TSDocumento.ancho;
         float dpalto = TSDocumento.alto;
         float dmizq = TSDocumento.margen_izq;
         float dmder = TSDocumento.margen_der;
         float dmsup = TSDocumento.margen_sup;
         float dminf = TSDocumento.margen_inf;
         Rectangle areaDibujo =  UtilPDF.obAreaDibujo(dpancho, dpalto, dmizq, dmder, dmsup, dminf);
         Document document =  UtilPDF.obDocumento(dpancho, dpalto, dmizq, dmder, dmsup, dminf);
         ByteArrayOutputStream baos = null;
         try {
            baos = new ByteArrayOutputStream();
            PdfWriter writer = PdfWriter.getInstance(document, baos);
            writer.setPageEmpty(true);
            
            //incluimos las propiedades del documentoPdf
            writer.setUserProperties(true); 
            
            String nomProp = "";
            for (Iterator<Map.Entry<String,String>> entries = propertiesDoc.entrySet().iterator(); entries.hasNext(); ){
               Map.Entry<String,String> entry = entries.next();
               nomProp = getStringDefault(NOM_PROP_PDF, entry.getKey(), entry.getKey());
               if (!"".equals(nomProp)) {
                  writer.getInfo().put(new PdfName(nomProp), new PdfString(entry.getValue()));
               }
            }
            
            document.open();
            //Inserta las funciones de validación
            String js = obtenerJSPDFDocumento();
            writer.addJavaScript(js);
            
            //Inserta funciones de cálculo de entradas
            js = documentoRaiz.areaDoc.obJSValCal();
            writer.addJavaScript(js);
            //Procesa campos obligatorios
            js = documentoRaiz.areaDoc.obJSObligados();
            writer.addJavaScript(js);
            //Procesa validaciones de formulario.
            js = documentoRaiz.areaDoc.obJSValForm();
            writer.addJavaScript(js);
            //Procesa listas dependientes
            js = documentoRaiz.areaDoc.obJSListasDepen();
            writer.addJavaScript(js);
            
            
            //Autoimpresión?
            if (TConversor.getAtt().buscaValor("autoimpresion").equals("S")) {
               writer.setOpenAction(PdfAction.javaScript("this.print({bUI: false, bSilent: true, bShrinkToFit: true});", writer));
            }
            
            //Cabecera por defecto
            PDFCabecera pdfCab = null;
            //Documento PDF
            PDFContexto contexto = new PDFContexto(document, writer, areaDibujo, null, null, null,
                  null, null,
                  null, 
                  1);
            //Proceso todo el documento y recibo el PDF
            PDFDocumento doc = new PDFDocumento(contexto.getAncho());
            this.documentoRaiz.areaDoc.dibujaEnPDF(doc); 
            doc.dibujarTodo(contexto);
         }catch (TExcepciones e) {
            throw e;
         }catch (Exception e) {
            throw new TExcepciones("TXMLSem.obtenerPDFSForms", e.getMessage());
         }
         
         document.close();
         return baos.toByteArray();
         
      }catch (TExcepciones e) {
         throw e;
      }catch (Exception e) {
         throw new Exception("Error: " + e.getMessage());
      }
   }
 
   /**
    * Genera un documento html de formularios abstractos.
    * @param xml Documento XML con formulario.
    * @param att Atributos para crear el html.
    * @return Documento html generado.
    * @throws Exception
    */
   public byte[] obtenerHTMLSForms(InputStream xml, TXMLAtributos att) throws Exception, TExcepciones {
      
      try {
         
         TSListas.inicioTotal();
         
         TConversor.setTipo(TConversor.HTML);
         TConversor.setAtt(att);
         
         String javascript = "";
         String autoimpresion = "";
         
         //Inicializa tabla de fuentes.
         Fuentes.inicializa(); 
         
         //Coloca el fichero base punto.gif en rutarecursos
         //donde estarán los iconos según el navegador utilizado.
         UtilHTML.obtieneRecursos(getClass().getResource("/ideal/conversores/config/punto.gif"),
                                  att.buscaValor("rutarecursos"), "punto.gif"); 
         UtilHTML.obtieneRecursos(getClass().getResource("/ideal/conversores/config/circulo.gif"),
                                  att.buscaValor("rutarecursos"), "circulo.gif"); 
         UtilHTML.obtieneRecursos(getClass().getResource("/ideal/conversores/config/guion.gif"),
                                  att.buscaValor("rutarecursos"), "guion.gif"); 
         
         //Carga el Documento DOM con el canal
         cargaDOMXML(xml);
         
         ByteArrayOutputStream baos = null;
         try {
            baos = new ByteArrayOutputStream();
            
            //Inserta las funciones de validación
            String js = obtenerJSHTMLDocumento();
            //Inserta funciones de cálculo de entradas
            js += documentoRaiz.areaDoc.obJSValCal();
            //Procesa campos obligatorios
            js += documentoRaiz.areaDoc.obJSObligados();
            //Procesa validaciones de formulario.
            js += documentoRaiz.areaDoc.obJSValForm();
            //Procesa listas dependientes
            js += documentoRaiz.areaDoc.obJSListasDepen();
            
            javascript = "<script language='javascript'>" + js + "</script>"; 
            
            ListaEnumerada.setUrlImagenes(att.buscaValor("urlrecursos"), att.buscaValor("rutarecursos"));
            
            //Autoimpresión?
            if (!TConversor.getAtt().buscaValor("autoimpresion").equals(""))
               autoimpresion = " onLoad='JTF_print()' ";
            
            //Prólogos
            UtilHTML.put_Stream(baos, "<!DOCTYPE HTML PUBLIC '-//W3C//DTD HTML 4.01//EN' 'http://www.w3.org/TR/html4/strict.dtd'>");
            UtilHTML.put_Stream(baos, "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
            UtilHTML.put_Stream(baos, javascript);
            
            UtilHTML.put_Stream(baos, "</head><body" + autoimpresion + "><form name='formulario'>");
            UtilHTML.put_Stream(baos, "<table width='" + TSUtil.convCMaPX(TSDocumento.ancho) + "'  border='0' style=' border-collapse:collapse; border-width:0pt;' >");
            UtilHTML.put_Stream(baos, "<tr><td style='width:" + TSUtil.convCMaPX(TSDocumento.margen_izq) + "px;'>&nbsp;</td><td>");
            documentoRaiz.areaDoc.dibujaEnHTML(baos);
            UtilHTML.put_Stream(baos, "</td><td style='width:" + TSUtil.convCMaPX(TSDocumento.margen_der) + "px;'>&nbsp;</td>");
            UtilHTML.put_Stream(baos, "</tr></table>");
            UtilHTML.put_Stream(baos, "</form></body></html>");
         }catch (TExcepciones e) {
            throw e;
         }catch (Exception e) {
            throw new TExcepciones("TXMLSem.obtenerHTMLSForms", e.getMessage());
         }
         
         return baos.toByteArray();
         
      }catch (TExcepciones e) {
         throw e;
      }catch (Exception e) {
         throw new Exception("Error: " + e.getMessage());
      }
      
      
   } 
   
   public byte[] obtenerRTFSForms(InputStream xml, TXMLAtributos att) throws Exception, TExcepciones {
      
      try {

         TSListas.inicioTotal();
   
         TConversor.setTipo(TConversor.RTF);
         TConversor.setAtt(att);
         
         //Inicializa tabla de fuentes.
         Fuentes.inicializa(); 
         
         //Carga el Documento DOM con el canal
         cargaDOMXML(xml);
         
         ByteArrayOutputStream baos = null;
         try {
            baos = new ByteArrayOutputStream();
            
            TSFuentes.inicializa();        
            TSFuentes.inicia(documentoRaiz.areaDoc);
            //Cabecera, incluye tabla fuentes y colores.
            UtilRTF.put_Stream(baos, "{\\rtf1\\ansi\\deff0");
            UtilRTF.put_Stream(baos, TSFuentes.getTablaColoresRTF()); 
            UtilRTF.put_Stream(baos, TSFuentes.getTablaFuentesRTF());
            //** Tabla listas.
            UtilLista.inicia();
            TSListas.recorreListas(documentoRaiz.areaDoc);
            UtilRTF.put_Stream(baos, UtilLista.declaracionListas());
            //** Pie imprimir. Determina espacio útil para tablas.
            int margen_sup = 1400, anchoUtil = 1400;
            anchoUtil = (TConValores.cmTotwips(TSDocumento.ancho) - TConValores.cmTotwips(TSDocumento.margen_izq) - TConValores.cmTotwips(TSDocumento.margen_der));
            RTFAnchos.put(new Integer(anchoUtil));
            //** Pie.
            UtilRTF.put_Stream(baos, 
                                    "\\paperw" + TConValores.cmTotwips(TSDocumento.ancho) + 
                                    "\\paperh" + TConValores.cmTotwips(TSDocumento.alto) + 
                                    "\\margl" + TConValores.cmTotwips(TSDocumento.margen_izq) + 
                                    "\\margr" + TConValores.cmTotwips(TSDocumento.margen_der) + 
                                    "\\margt" + TConValores.cmTotwips(TSDocumento.margen_sup) + 
                                    "\\margb" + TConValores.cmTotwips(TSDocumento.margen_inf) +                          
                                    "\\viewkind1\\uc1\\titlepg\\facingp\\headery709\\footery709");
            
            //Inicia documento RTF
            this.documentoRaiz.areaDoc.dibujaEnRTF(baos); 

            //Cierre.
            UtilRTF.put_Stream(baos, "}");
            
         }catch (TExcepciones e) {
            throw e;
         }catch (Exception e) {
            throw new TExcepciones("TXMLSem.obtenerRTFSForms", e.getMessage());
         }
         
         return baos.toByteArray();
         
      }catch (TExcepciones e) {
         throw e;
      }catch (Exception e) {
         throw new TExcepciones("Error: " + e.getMessage());
      }
      
   }
    
   /**
    * Genera información de depuración del documento.
    * @param xml Documento XML con formulario.
    * @param s Lista donde se vuelca la información de depuración.
    * @throws Exception
    */
   public void obtenerSFormsDebug(InputStream xml, List s) throws Exception {
      
      try {

         //Inicializa tabla de fuentes.
         Fuentes.inicializa();

         //Carga el Documento DOM con el canal
         cargaDOMXML(xml);
         
         try {
            
            this.documentoRaiz.areaDoc.dibujaEnDebug(s);
            
         }catch (Exception e) {
            throw e;
         }
         
      }catch (Exception e) {
         throw new Exception("Error: " + e.getMessage());
      }
      
   } 
   
   //========================= Fin intérpretes
   /**
    * Se carga el DOM en la instancia del analizador semántico.
    * @param xml
    * @throws Exception
    * @throws TExcepciones 
    */
   public void cargaDOMXML(InputStream xml) throws Exception, TExcepciones {
      
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = null;
      org.w3c.dom.Document document = null;
      
      //Suministro de en formato String
      String cadena = "";
      
      try {
         //Obtiene el String a partir del InputStream de la fuente.
         cadena = TSUtil.inputStreamToString(xml);
         //Elimina tabulaciones.
         cadena = TSUtil.quitaTabulaciones(cadena);
         
         factory.setIgnoringElementContentWhitespace(true);
         //No resuelve entidades externas.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         builder = factory.newDocumentBuilder();
         TXMLErrorHandler err = new TXMLErrorHandler();
         builder.setErrorHandler(err);
         
         //Genera el parseo
         document = builder.parse(TSUtil.parseStringToIS(cadena));

         //Gestión de errores del parseo
         if (err.errores.length() > 0) 
            throw new TExcepciones("TXMLSem.parseo", err.errores.toString());
         
         //DOM
         Node nodo = document;
         
         //** Recogida de las propiedades del nodo raiz.
         propertiesDoc = recorreDOMProperties(document);
         
         //Helper: permite al recorrido acceder a los contenidos de peso de la exposición.
         pe.estadoActual.seccion = "GRAFICO";
         
         //** Recursos adjuntos 
         nodo = TSUtil.localizaNodoEtiIni(nodo, 0, "resources");
         if (nodo != null)
            recorreDOM(nodo, 0);
         
         //** Recogida de la información de la etiqueta STYLE.
         nodo = document;
         nodo = TSUtil.localizaNodoEtiIni(nodo, 0, "style");
         StringBuffer sb = new StringBuffer(); 
         TSUtil.obXMLNodo(nodo.getFirstChild(), sb);
         
         //objeto css.
         css = new DocumentCSS(sb.toString());
         
         //** Recorrido del documento.
         nodo = document;
         nodo = TSUtil.localizaNodoEtiIni(nodo, 0, "body");
         //Autoimpresión.
         procesaAutoimpresion(nodo);
         //Propiedades del documento
         procesaPropiedadesDoc(nodo);
         if (nodo != null)
            recorreDOM(nodo, 0);
         
         //** Recorrido de los elementos lógicos: edición trata la primera vez los campos.
         nodo = document;
         //Helper
         pe.estadoActual.seccion = "CAMPOS";
         //Búsqueda etiqueta principal elementos lógicos.
         nodo = TSUtil.localizaNodoEtiIni(nodo, 0, "logic");
         if (nodo != null)
            recorreDOM(nodo, 0);
         
         //** Recorrido de las acciones.
         nodo = document;
         //Helper
         pe.estadoActual.seccion = "ACCIONES";
         //Búsqueda etiqueta principal de acciones.
         nodo = TSUtil.localizaNodoEtiIni(nodo, 0, "form_actions");
         if (nodo != null)
            recorreDOMActions(nodo, 0);
         
      }catch (TExcepciones e) {
         e.excepciones.add("TXMLSem.parseo");
         throw e;
      }catch (Exception e) {
         throw new TExcepciones("TXMLSem.parseo", e.getMessage());
      }

   }
   

   /**
    * Para el nodo dado con su nivel recorre los hijos y los pasa
    * a través del método dispatch.
    * @param nodo
    * @throws Exception
    */
   public void recorreCuerpoXML(Node nodo, int nivel) throws Exception {
      
      //Linea principal DWB.
      Node cuerpo = TSUtil.localizaNodoEtiIni(nodo, nivel, "CUERPO");
      
      //Lanza recorreDOM
      if (cuerpo == null) {
         recorreDOM(nodo, 0);        
      }else {
         recorreDOM(cuerpo, 0);
      }
      
   }
   
   /**
    * Procesa un nodo parrafo
    * @param nodo
    * @param atributos
    * @throws Exception, TExcepciones
    */
   public void procesaParrafo(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      int i, longitud = 0;
      TSParrafo parrafo = new TSParrafo();
      try {
    	  for (i=0; i < atributos.size(); i++) {
    		  if (atributos.get(i).nombre.equals("class")) {
    			  if (css.getRule(atributos.get(i).valor) != null) {
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("line-height").equals("")) {
    					  longitud = css.getRule(atributos.get(i).valor).getPropertyValue("line-height").length();
    					  parrafo.interlineado = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("line-height").substring(0, longitud-1));
    				  }
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("")) {
    					  if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("left")) 
    						  parrafo.alin = 1;
    					  else if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("right"))
    						  parrafo.alin = 3;
    					  else if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("center"))
    						  parrafo.alin = 2;
    					  else if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("justify"))
    						  parrafo.alin = 0;
    				  }
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("page-break-before").equals("")) {
    					  if (css.getRule(atributos.get(i).valor).getPropertyValue("page-break-before").equals("always"))
    						  parrafo.iniciaPagina = true;
    				  } 
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("margin-left").equals("")) {
    					  longitud = css.getRule(atributos.get(i).valor).getPropertyValue("margin-left").length();
    					  parrafo.nivelSangria = TConValores.sangria(Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("margin-left").substring(0, longitud-2)));    					  
    				  }
    			  }
    		  }
    	  }
    	  
    	  pe.estadoActual.documentoActual.addParrafo(parrafo);
    	  //Recorre DOM
    	  if (nodo.hasChildNodes()) {
    		  Node nhijo = nodo.getFirstChild();
    		  while (nhijo != null) {
    			  recorreDOM(nhijo, 0);
                  nhijo = nhijo.getNextSibling();
    		  }
    	  }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaParrafo");  
    	  throw e;
      }catch (Exception e) {
         throw new TExcepciones("TXMLSem.procesaParrafo", e.getMessage());
      }
   }
   
   /**
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaResources(Node nodo, TXMLAtributos atributos) throws Exception { 
      int indice= 0;
      try {
    	  
         Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "file");
         while (aux != null) {
            if (TSUtil.isNodoEti(aux, 0, "file")) {
               TSResource rec = new TSResource();
               rec.id = TSUtil.obValorNodoEti(aux, 0, "id");
               rec.name = TSUtil.obValorNodoEti(aux, 0, "name");
               rec.content = TSUtil.obValorNodoEti(aux, 0, "content").getBytes();
               recursos.add(indice, rec);
               indice++;
            }
            aux = aux.getNextSibling();
         }
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaResources", e.getMessage());
      }
   }
   
   /**
    * Procesa los datos de una tabla 
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaTabla(Node nodo, TXMLAtributos atributos) throws Exception {
      
      String m_izq="",m_cen="",m_der=""; //Margenes de la tabla m_izq margin-left ... para CSS.
      int i, longitud = 0;
      try {
    	  //Inserta un nuevo párrafo para la tabla
    	  TSParrafo parParrafo = new TSParrafo();
    	  pe.estadoActual.documentoActual.addParrafo(parParrafo);
    	  //Cambia de estado si ya existe una tabla continua.
    	  pe.mete();
    	  pe.estadoActual.tabla = new TSTabla();
    	  RuleCSS estilo = new RuleCSS();
    	  
    	  //Propiedades de la tabla.
    	  for (i=0; i<atributos.size(); i ++) {
    		  if (atributos.get(i).nombre.equals("class")) {
    			  if (css.getRule(atributos.get(i).valor) != null) {
    				  //Configurar margenes.
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("margin-left").equals("")) 
    					  m_izq = css.getRule(atributos.get(i).valor).getPropertyValue("margin-left");
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("margin").equals("")) 
    					  m_cen = css.getRule(atributos.get(i).valor).getPropertyValue("margin");
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("margin-right").equals("")) 
    					  m_der = css.getRule(atributos.get(i).valor).getPropertyValue("margin-right");
    				  pe.estadoActual.tabla.alin = TConValores.alinTabla(m_izq, m_cen, m_der);
    				  //Protección tabla
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("protected").equals("")) 
    					  pe.estadoActual.tabla.proteger = css.getRule(atributos.get(i).valor).getPropertyValue("protected").equals("true");
    				  else
    					  pe.estadoActual.tabla.proteger = false;
    				  //Borde
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("border-width").equals("")) {
    					  longitud = css.getRule(atributos.get(i).valor).getPropertyValue("border-width").length();
    					  pe.estadoActual.tabla.borde = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("border-width").substring(0, longitud-2));
    				  }
    				  //Color borde
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("border-color").equals("")) {
    					  String cad[] = css.getRule(atributos.get(i).valor).getPropertyValue("border-color").
    					  substring(4,css.getRule(atributos.get(i).valor).getPropertyValue("border-color").length()-1).split(",");
    					  pe.estadoActual.tabla.colborde = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
    				  }
    				  //Ancho tabla
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("width").equals("")) {
    					  longitud = css.getRule(atributos.get(i).valor).getPropertyValue("width").length();
    					  pe.estadoActual.tabla.ancho = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("width").substring(0, longitud-1));
    				  }
    				  //Relleno
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("cellpadding").equals("")) {
    					  longitud = css.getRule(atributos.get(i).valor).getPropertyValue("cellpadding").length();
    					  pe.estadoActual.tabla.cellpadding = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("cellpadding").substring(0, longitud-2));
    				  }
    			  }
    		  }
    		}
    		//Carga las filas y los elementos que éstas contiene.
    		if (nodo.hasChildNodes()) {
    			Node nhijo = nodo.getFirstChild();
    			//Bucle principal
    			while (nhijo != null) {
    				if (nhijo.getNodeType() != Node.TEXT_NODE) {
    					procesaFila(nhijo);
    					procesaCeldas(nhijo);
    				}
    				//Salta a la siguiente fila.
    				nhijo = nhijo.getNextSibling();
    			}
    			//Finaliza la tabla con un procedimiento que explora las celdas combinadas.
    			//Recupera datos del estado
    			TSTabla eleTabla = pe.estadoActual.tabla;
    			pe.estadoActual.tabla = null;
    			//Restauración del documento padre, con datos expositivos después de la tabla.
    			pe.saca();
    			//Deja la tabla con estructura formal de combinación de celdas.
    			eleTabla.actualizaCombinacionesCeldas();
    			//Bordes de las celdas combinadas: arregla incongruencias entre celdas vecinas.
    			eleTabla.actualizaBordesCombinacionesCeldas();
    			//Añade el elemento tabla a su contenedor jerárquico.
    			pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(eleTabla);
    		}

    	}catch (TExcepciones e) {
    		e.excepciones.add("TXMLSem.procesaTabla");  
    		throw e;
    	}catch (Exception e) {
    		throw new TExcepciones("TXMLSem.procesaTabla", e.getMessage());
    	}
   }

   /**
    * Procesa los datos de cada fila
    * @param nodo
    * @throws Exception
    */
   public void procesaFila(Node nodo) throws Exception {
      TSFila fila;
	  int i, longitud = 0;

	  try {
		  if (nodo != null) {
            //Supuesto válido. Nodo fila encontrado.
            //Crea la fila y coloca los atributos.
            fila = new TSFila();
   
            TXMLAtributos atributos = new TXMLAtributos();
            
            //Carga atributos.
            if (nodo.getAttributes() != null) {
               if (nodo.getAttributes().getLength() > 0)
            	   atributos.carga(nodo);
            }
            
            //Propiedades de la fila.
            RuleCSS estiloClase = new RuleCSS();
            
            //Coloca las propiedades de la fila.
            for (i=0; i<atributos.size(); i ++) {
               if (atributos.get(i).nombre.equals("class")) {
                  if (css.getRule(atributos.get(i).valor) != null) {
                     //Altura mínima 
                     if (!css.getRule(atributos.get(i).valor).getPropertyValue("height").equals("")) {
                    	 longitud = css.getRule(atributos.get(i).valor).getPropertyValue("height").length();
                         fila.altura = Double.parseDouble(css.getRule(atributos.get(i).valor).getPropertyValue("height").substring(0, longitud-2));
                     }
                  }
               }
            }    
            //Inserta la fila en la tabla.
            pe.estadoActual.tabla.insertarFila(fila);
		  }
	  }catch (Exception e) {
		  throw new TExcepciones("TXMLSem.procesaFila", e.getMessage());
	  }
   }
   
   /**
    * Procesa los datos de cada celda
    * @param nodo
    * @throws Exception
    */
   public void procesaCeldas(Node nodo) throws Exception {
      TXMLAtributos atributos;
      int i, longitud = 0;

      try {
    	  //Trata una qué celdas recoger según la fila.
    	  if (nodo.hasChildNodes()) {
    		  //Nodo: fila de referencia
    		  Node nhijo = nodo.getFirstChild();
    		  //Recogida de celdas: procesa celda a celda.
    		  while (nhijo != null) {
    			  if (nhijo.getNodeType() != Node.TEXT_NODE) {
    				  //Celda a crear
    				  TSCelda eleCelda = new TSCelda();
    				  //Añade a la última fila.
    				  eleCelda = pe.estadoActual.tabla.insertarCelda();
    				  //Altura por defecto
    				  eleCelda.alto = pe.estadoActual.tabla.obUltFila().altura;
    				  //Procesa atributos.
    				  atributos = new TXMLAtributos();
    				  //Carga atributos.
    				  if (nhijo.getAttributes() != null) {
    					  if (nhijo.getAttributes().getLength() > 0)
    						  atributos.carga(nhijo);
    				  }
    				  //Propiedades de la celda.
    				  RuleCSS estiloClase = new RuleCSS();
    				  //Coloca las propiedades de la celda.
    				  for (i=0; i<atributos.size(); i ++) {
    					  if (atributos.get(i).nombre.equals("class")) {
                        	  if (css.getRule(atributos.get(i).valor) != null) {
    	                         //Color fondo
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("background-color").equals("")) {
    	                            String cad[] = css.getRule(atributos.get(i).valor).getPropertyValue("background-color").
    	                            substring(4,css.getRule(atributos.get(i).valor).getPropertyValue("background-color").length()-1).split(",");
    	                            eleCelda.fcol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
    	                         }
    	                         //Ancho celda.
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("width").equals("")) {
    	                        	longitud = css.getRule(atributos.get(i).valor).getPropertyValue("width").length();
    	                        	eleCelda.ancho = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("width").substring(0, longitud-1));
    	                         }
    	                         //Visibilidad 
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("visibility").equals("")) {
    	                            if (css.getRule(atributos.get(i).valor).getPropertyValue("visibility").equals("hidden"))
    	                               eleCelda.visible = false;
    	                         }
    	                         //Alineación vertical de la celda.
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("vertical-align").equals("")) {
    	                            eleCelda.valign = css.getRule(atributos.get(i).valor).getPropertyValue("vertical-align");
    	                         }
    	                         //Borde izquierdo
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("border-left-width").equals("")) {
    	                        	 longitud = css.getRule(atributos.get(i).valor).getPropertyValue("border-left-width").length();
    	                        	 eleCelda.anchoBordeIzq = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("border-left-width").substring(0, longitud-2));
    	                         }
    	                         //Borde derecho
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("border-right-width").equals("")) {
    	                        	longitud = css.getRule(atributos.get(i).valor).getPropertyValue("border-right-width").length();
    	                        	eleCelda.anchoBordeDer = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("border-right-width").substring(0, longitud-2));
    	                         }
    	                         //Borde superior
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("border-top-width").equals("")) {
    	                        	longitud = css.getRule(atributos.get(i).valor).getPropertyValue("border-top-width").length();
    	                        	eleCelda.anchoBordeSup = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("border-top-width").substring(0, longitud-2));
    	                         }
    	                         //Borde inferior
    	                         if (!css.getRule(atributos.get(i).valor).getPropertyValue("border-bottom-width").equals("")) {
    	                        	longitud = css.getRule(atributos.get(i).valor).getPropertyValue("border-bottom-width").length();
    	                        	eleCelda.anchoBordeInf = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("border-bottom-width").substring(0, longitud-2));
    	                         }
                        	 }
                          
                         }else if (atributos.get(i).nombre.equals("rowspan"))
                            //Filas combinadas.
                            eleCelda.rowspan = Integer.parseInt(atributos.get(i).valor);
                         else if (atributos.get(i).nombre.equals("colspan"))
                            //Columnas combinadas.
                            eleCelda.colspan = Integer.parseInt(atributos.get(i).valor);
                     }
                     
                     //Red DOM interior de la celda.

                     //Cambio de área donde irán los siguientes elementos DOM a recorrer.
                     pe.estadoActual.documentoActual = eleCelda.areaDoc;

                     //Recorrido del documento exposición. Usa el recorreDOM.
                     Node aux = nhijo.getFirstChild();
                     while (aux != null) {
                         //Procesa documento de la celda de la tabla.
                         recorreDOM(aux, 0);
                         aux = aux.getNextSibling();
                     }
                     //Fin de la celda.
                  }

                  //Siguiente celda
                  nhijo = nhijo.getNextSibling();
             }
          }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaCeldas");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaCeldas", e.getMessage());
      }
   }
   
   /**
    * Procesa los datos del texto
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaTexto(Node nodo, TXMLAtributos atributos) throws Exception {
      
      int i, longitud = 0;
      
      try {
         //Procesa y prosigue el recorrido.
         TSTexto eleTexto = new TSTexto();
         
         //Nodo de texto
         if (nodo.getFirstChild() != null)
            eleTexto.contenido = nodo.getFirstChild().getNodeValue();
         
         //Propiedades del texto.
         RuleCSS estiloClase = new RuleCSS();
         
         //Coloca las propiedades del texto.
         for (i=0; i<atributos.size(); i ++) {
            if (atributos.get(i).nombre.equals("class")){
               if ((css.getRule(atributos.get(i).valor) != null)) {
                  //Negrita
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-weight").equals(""))
                     eleTexto.negrita = true;
                  //Cursiva
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-style").equals(""))
                     eleTexto.cursiva = true;
                  //Subrayado
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("text-decoration").equals(""))
                     eleTexto.subrayado = true;
                  //Fuente de letra
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-family").equals("")) {
                     eleTexto.fuenteNom = css.getRule(atributos.get(i).valor).getPropertyValue("font-family");
                     if (!Fuentes.isFuenteBase(eleTexto.fuenteNom))
                        //Registra la fuente como fuente base.
                        Fuentes.insertaFuenteBase(eleTexto.fuenteNom);
                  }
                  //Tamaño fuente de letra.
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-size").equals("")) {
                     eleTexto.fuenteTam = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("font-size").
                                                substring(0,css.getRule(atributos.get(i).valor).getPropertyValue("font-size").length()-2));  
                  }
                  //Color fuente de letra.
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("color").equals("")) {
                     String cad[] = css.getRule(atributos.get(i).valor).getPropertyValue("color").
                     substring(4,css.getRule(atributos.get(i).valor).getPropertyValue("color").length()-1).split(",");
   
                     eleTexto.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
                  }
                  //Rotación.
                  if (!css.getRule(atributos.get(i).valor).getPropertyValue("rotate").equals("")) {
                     eleTexto.rotate = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("rotate").
                           substring(0,css.getRule(atributos.get(i).valor).getPropertyValue("rotate").length()));
                  }
               }
            }
         }
         //Anexa el elemento al párrafo.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(eleTexto);
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaTexto");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaTexto", e.getMessage());
      }
   }
   
   /**
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaLista(Node nodo, TXMLAtributos atributos) throws Exception {
      int i, tipoLista = -1;
      
      try {
    	  //Antes de la primera 
    	  if (!inicioLista.equals("ol"))
    		  pe.estadoActual.documentoActual.addParrafo(new TSParrafo()); //Párrafo para la lista entera
    	  inicioLista = "ol";
    	  //css general del documento.
    	  RuleCSS estiloClase = new RuleCSS();
    	  for (i=0; i < atributos.size(); i ++) {
    		  if (atributos.get(i).nombre.equals("class")) {
    			  if ((css.getRule(atributos.get(i).valor) != null)) {
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("type-list").equals("")) {
    					  
    					  if (css.getRule(atributos.get(i).valor).getPropertyValue("type-list").equals("cardinal"))
    						  tipoLista = 0;
    					  else if (css.getRule(atributos.get(i).valor).getPropertyValue("type-list").equals("ordinal"))
    						  tipoLista = 1;
    					  else if (css.getRule(atributos.get(i).valor).getPropertyValue("type-list").equals("unordered"))
    						  tipoLista = 2;
    					  
    					  //Tipo de lista.
    					  pe.estadoActual.documentoActual.getUltimoParrafo().listaTipo = tipoLista;
    				  }
    			  }
    		  }
    		  if (atributos.get(i).nombre.equals("start")) 
    			  //Inicio de lista.
    			  if (atributos.get(i).valor != null)
    				  pe.estadoActual.documentoActual.getUltimoParrafo().listaInicial = atributos.get(i).valor.equals("true");
    	  }

    	  anidaLista ++;
    	  pe.estadoActual.documentoActual.getUltimoParrafo().nivelSangria = anidaLista;

    	  //Procesa item por item. Recorre los hijos.
    	  if (nodo.hasChildNodes()) {
    		  Node nhijo = nodo.getFirstChild();
    		  if (nhijo.getNodeType() == Node.TEXT_NODE)
    			  nhijo = nhijo.getNextSibling();
    		  //Inicio: trata el primer nodo tras el organizador.
    		  TXMLAtributos atri = new TXMLAtributos();
    		  //Carga atributos.
    		  if (nhijo.getAttributes() != null) 
    			  if (nhijo.getAttributes().getLength() > 0)
    				  atri.carga(nhijo);
    		  if (TSUtil.isNodoEti(nhijo, 0, "ol")) {
    			  if (inicioLista.equals("ol"))
    				  inicioLista = "ol";
    			  procesaLista(nhijo, atri);
    		  } else if (TSUtil.isNodoEti(nhijo, 0, "li")) {
    			  inicioLista = "";
    			  setPropiedadesParrafoActual(nhijo, atri);
    			  //Recorre elementos interiores de los items.
    			  Node hijos = nhijo.getFirstChild();
    			  while(hijos != null) {
    				  recorreDOM(hijos,0);
    				  hijos = hijos.getNextSibling();
    			  }
    		  }
    		  //fin: trata el primer nodo.
              
            //Inicio - bucle principal 
            nhijo = nhijo.getNextSibling();
            while(nhijo != null){
               //Item
               if (nhijo.getNodeType() != Node.TEXT_NODE) {
                  //Carga atributos.
                  if (nhijo.getAttributes() != null)
                     if (nhijo.getAttributes().getLength() > 0)
                    	 atri.carga(nhijo);
                  //Procesa nodo actual 
                  if (TSUtil.isNodoEti(nhijo, 0, "ol")) {
                     if (inicioLista.equals("ol"))
                        inicioLista = "ol";
                     procesaLista(nhijo, atri);
                  } else if (TSUtil.isNodoEti(nhijo, 0, "li")) {
                     inicioLista = "";
                     //Nuevo parrafo para cada item de la lista.
                     TSParrafo parrafo = new TSParrafo();
                     pe.estadoActual.documentoActual.addParrafo(parrafo);      
                     setPropiedadesParrafoActual(nhijo, atri);
                     pe.estadoActual.documentoActual.getUltimoParrafo().listaTipo = tipoLista;
                     pe.estadoActual.documentoActual.getUltimoParrafo().nivelSangria = anidaLista;
                     //Recorre elementos interiores de los items.
                     Node hijos = nhijo.getFirstChild();
                     while(hijos != null) {
                        recorreDOM(hijos,0);
                        hijos = hijos.getNextSibling();
                     }
                  }
               }
               //Salta al siguiente nodo del organizador.
               nhijo = nhijo.getNextSibling();
            }
    	  }
    	  
    	  //Salida: reduce al nivel anterior
    	  anidaLista --;
    	  
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaLista");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaLista", e.getMessage());
      }
   }

   public void setPropiedadesParrafoActual(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
	   int i, longitud = 0;
	   try {
		   //css general del documento.
		   RuleCSS estiloClase = new RuleCSS();
		   for (i=0; i<atributos.size(); i ++) {
			   if (atributos.get(i).nombre.equals("class")) {
				   if ((css.getRule(atributos.get(i).valor) != null)) {
					   //Párrafo: interlineado
					   if (!css.getRule(atributos.get(i).valor).getPropertyValue("line-height").equals("")) {
						   longitud = css.getRule(atributos.get(i).valor).getPropertyValue("line-height").length();
						   pe.estadoActual.documentoActual.getUltimoParrafo().interlineado = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("line-height").substring(0, longitud-1));
					   }
					   //Alineación.
					   if (!css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("")) {
						   if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("left")) 
							   pe.estadoActual.documentoActual.getUltimoParrafo().alin = 1;
						   else if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("right"))
							   pe.estadoActual.documentoActual.getUltimoParrafo().alin = 3;
						   else if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("center"))
							   pe.estadoActual.documentoActual.getUltimoParrafo().alin = 2;
						   else if (css.getRule(atributos.get(i).valor).getPropertyValue("text-align").equals("justify"))
							   pe.estadoActual.documentoActual.getUltimoParrafo().alin = 0;
					   }
					   //Nueva página.
					   if (!css.getRule(atributos.get(i).valor).getPropertyValue("page-break-before").equals("")) {
						   if (css.getRule(atributos.get(i).valor).getPropertyValue("page-break-before").equals("always"))
							   pe.estadoActual.documentoActual.getUltimoParrafo().iniciaPagina = true;
					   }
				   }
			   }
		   }
	   }catch (Exception e) {
		   throw new TExcepciones("TXMLSem.procesaLista",e.getMessage());
	   }
   }
   
   /**
    * Procesa los datos de la imagen
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaImagen(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      int i;
      TSImagen imagen = null;
      String id = "", src = "";
      
      try {
      
      //Yá procesa el nodo
      imagen = new TSImagen();
      
      //css general del documento.
      RuleCSS estiloClase = new RuleCSS();
      
      //Coloca los atributos de la imagen.
      for (i = 0; i < atributos.size(); i ++) {
         //Clase
         if (atributos.get(i).nombre.equals("class")) {
            if (css.getRule(atributos.get(i).valor) != null) {
               //Ancho
               String medida = css.getRule(atributos.get(i).valor).getPropertyValue("width");
               if (!medida.equals("")) {
                  imagen.ancho = Double.parseDouble(medida.substring(0,medida.length()-2));
                  //Conversión a cm.
                  if (medida.endsWith("px"))
                     imagen.ancho = TSUtil.convPXaCM(imagen.ancho);
               }
               //Alto
               medida = css.getRule(atributos.get(i).valor).getPropertyValue("height");
               if (!medida.equals("")) {
                  imagen.alto = Double.parseDouble(medida.substring(0,medida.length()-2));
                  //Conversión a cm.
                  if (medida.endsWith("px"))
                     imagen.alto = TSUtil.convPXaCM(imagen.alto);
               }
            }
         } else if (atributos.get(i).nombre.equals("id")) {
            //Nombre por defecto (request).
            id = atributos.get(i).valor;
         } else if (atributos.get(i).nombre.equals("src")) {
            //Localización imagen.
            src = atributos.get(i).valor;
            imagen.href = atributos.get(i).valor;
         }
      }
      
      //** Selección de la localización del fichero imagen: por defecto cliente a través de etiqueta src
      
      //Localización física de la imagen.
      if (!src.equals("")) {
         //Fuente local.
         imagen.href = src;
         //Acepta excepciones: simplemente no resuelve los bytes.
         try {
            imagen.contenido = TSUtil.obBytesURLyDisco(imagen.href);
         }catch (Exception e){ 
            /*En caso de excepción el contenido permanece en blanco.*/ 
         }
      }
      
      //Asignación por id cuando no se obtuvo contenido desde el href.
      if (!id.equals("") && imagen.contenido.length == 0) {
         //Recurso
         for (int j =0; j<recursos.size(); j++) {
            if (((TSResource)recursos.get(j)).id.equals(id)) {
            	try {
            		//El recurso se encuentra en base64
            		imagen.contenido = Base64.decode(((TSResource)recursos.get(j)).content, 0, ((TSResource)recursos.get(j)).content.length);
            		imagen.href = ((TSResource)recursos.get(j)).name;
            	}catch (Exception e){ 
            		/*En caso de excepción el contenido permanece en blanco.*/ 
            	}
            }
         }
      }
      
      //*** Gestión de las imagenes que no se han dado de alta 
      //Protección: en caso de será más amigable poner una por defecto, evitando un documento de error.
      if ((id.equals("") && src.equals("")) || (src.equals("") && imagen.contenido.length == 0)) {
         //Proporciona una imagen por defecto, en caso de fallo.
         imagen.href = TXMLSem.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif").getPath(); //URL
         imagen.contenido = TSUtil.obBytesURL(TXMLSem.class.getResource("/ideal/conversores/config/CImagenSer_sin.gif")); //Binario
      }
      
      pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(imagen);
      
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaImagen");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaImagen",e.getMessage());
      }
   }
   
   /**
    * Procesa los datos del hipervínculo
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaLink(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      int i;
      
      try {
    	  //Yá procesa el nodo
    	  TSHypervinculo link = new TSHypervinculo();
    	  //Dirección Web.
    	  link.href = TSUtil.obValorNodoEtiAtt(nodo, 0, "a",  "href");
    	  //Texto
    	  link.texto = TSUtil.obValorNodoEti(nodo, 0, "a");
    	  //css general del documento.
    	  RuleCSS estiloClase = new RuleCSS();
    	  //Coloca los atributos del hipervínculo.
    	  for (i=0; i<atributos.size(); i ++) {
    		  //Clase
    		  if (atributos.get(i).nombre.equals("class")) {
    			  if (css.getRule(atributos.get(i).valor) != null) {
    				  //Negrita
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-weight").equals(""))
    					  link.negrita = true;
    				  //Cursiva
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-style").equals(""))
    					  link.cursiva = true;
    				  //Subrayado
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("text-decoration").equals(""))
    					  link.subrayado = true;
    				  //Fuente de letra
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-family").equals("")) {
    					  link.fuenteNom = css.getRule(atributos.get(i).valor).getPropertyValue("font-family");
    					  if (!Fuentes.isFuenteBase(link.fuenteNom))
    						  //Registra la fuente como fuente base.
    						  Fuentes.insertaFuenteBase(link.fuenteNom);
    				  }
    				  //Tamaño fuente de letra.
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("font-size").equals("")) {
    					  link.fuenteTam = Integer.parseInt(css.getRule(atributos.get(i).valor).getPropertyValue("font-size").
    							  substring(0,css.getRule(atributos.get(i).valor).getPropertyValue("font-size").length()-2));  
    				  }
    				  //Color fuente de letra.
    				  if (!css.getRule(atributos.get(i).valor).getPropertyValue("color").equals("")) {
    					  String cad[] = css.getRule(atributos.get(i).valor).getPropertyValue("color").
    					  substring(4,css.getRule(atributos.get(i).valor).getPropertyValue("color").length()-1).split(",");

    					  link.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
    				  }
    			  }
    		  }
    	  }
    	  //Inserta el elemento
    	  pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(link);  
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaImagen");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaLink",e.getMessage());
      }
   }
   
   /**
    * @param nodo
    * Procesa un tabulador.
    * @param atributos
    * @throws Exception
    */
   public void procesaTab(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      //No procesa atributos del tabulador.
      
      try {
    	  //Yá procesa el nodo
    	  TSTab tab = new TSTab();
    	  pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(tab);
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaTab");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaTab",e.getMessage());
      }
   }
   
   /**
    * Recorre los campos
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFields(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      
      try {
    	  //Procesa cada campo.
    	  Node aux = nodo; 
    	  while(aux != null) {
    		  procesaField(aux, atributos);
    		  aux = aux.getNextSibling();
    	  }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaFields");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFields",e.getMessage());
      }
   }
   
   
   /**
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaField(Node nodo, TXMLAtributos atributos) throws Exception { 
      String tipo_campo; 
      
      //También procesa nodos imagen...
      try {
         //Comprueba 
         if (pe.estadoActual.seccion.equals("GRAFICO")) {
            //Elementos gráficos campos.
            tipo_campo = TSUtil.obValorNodoEti(nodo, 0, "type");
            if (tipo_campo.equals("text"))
               procesaFieldText(nodo, atributos);
            else if (tipo_campo.equals("radio"))
               procesaFieldRadio(nodo, atributos);
            else if (tipo_campo.equals("check"))
               procesaFieldCheck(nodo, atributos);
            else if (tipo_campo.equals("textarea"))
               procesaFieldArea(nodo, atributos);
            else if (tipo_campo.equals("button"))
               procesaFieldButton(nodo, atributos);
            else if (tipo_campo.equals("combo"))
               procesaFieldCombo(nodo, atributos);
            else if (tipo_campo.equals("list"))
               procesaFieldList(nodo, atributos);
            else if (tipo_campo.equals("signature")) {
               //Procesa campo imagen posteriormente al objeto lógico.
               Node nodoImagen = TSUtil.localizaNodoEtiIni(nodo, 0, "img");
               if (nodoImagen != null) {
                  //Valida que el campo esté en la etiqueta stamp
                  if (nodoImagen.getParentNode().getNodeName().equals("stamp")) {
                     //Añade id
                     atributos.add("id", TSUtil.obValorNodoEtiAtt(nodoImagen, 0, "img", "id"));
                     //Añade localización en origen.
                     atributos.add("src", TSUtil.obValorNodoEtiAtt(nodoImagen, 0, "img", "src"));
                     //Procesa campo imagen en la posición adecuada, tras el listado de campos.
                     procesaImagen(nodoImagen, atributos);
                  }
               }
            }
         }else if (pe.estadoActual.seccion.equals("CAMPOS")) {
            //Elementos lógicos campos: si hay tabla no localiza aquí los datos lógicos.
            if (nodo.hasChildNodes())
               //Recorre campos.
               recogeDatosLogicosCampos(nodo);
         }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.procesaField");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaField",e.getMessage());
      }
   }
   
   /**
    * @param nodo
    * @throws Exception
    */
   public void recogeDatosLogicosCampos(Node nodo) throws Exception,TExcepciones {
      
      try {
         //Identifica el nombre del campo
         String nombreCampo = "";
         nombreCampo = TSUtil.obValorNodoEti(nodo, 0, "name");
         
         //Localiza el campo dentro del documento.
         TSParrafo par = new TSParrafo();
         for (int c1 = 0; c1 < documentoRaiz.areaDoc.parrafos.size(); c1++) {
             par = (TSParrafo)documentoRaiz.areaDoc.parrafos.get(c1);
             for (int c2 = 0; c2 < par.elementos.size(); c2++) {
                 TSElemento ele = (TSElemento)par.elementos.get(c2);
                 if (ele instanceof TSCampo) {
                     if (nombreCampo.equals(((TSCampo)ele).nombre)) {
                         //Procesa datos lógicos.
                         try {
                              ((TSCampo)ele).dat.obAtributosCampoLogi(nodo);
                         }catch (Exception ex) {
                            ex.printStackTrace();
                         }
                         //Excepción campos radio: recorre lista completa (no se sale del bucle al encontrar el primero)
                         if (!((TSCampo)ele).dat.tipo.equals("RADIO"))
                            break;
                     }
                     //Excepción: trata tablas dentro del documento.
                 }else if (ele instanceof TSTabla) {
                    //Recorre cada celda y a los elementos dentro de ella.
                    for (int i = 0; i < ((TSTabla)ele).filas.size(); i++) {
                       TSFila fila = ((TSTabla)ele).filas.get(i);
                       for (int j = 0; j < fila.columnas.size(); j++) {
                          //Recorrido áreaDoc de cada celda para encontrar los correspondientes campos.
                          recogeDatosLogicosCamposTabla(nodo,
                                                          ((TSCelda)fila.columnas.get(j)).areaDoc);
                       }
                    }
                 }
             }
         }
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.recogeDatosLogicosCampos",e.getMessage());
      }
   }
   
   /**
    * @param nodo
    * @param areaDoc
    * @throws Exception
    */
   public void recogeDatosLogicosCamposTabla(Node nodo, TSAreaDoc areaDoc) throws Exception,TExcepciones {
      
      try {
         //Identifica el nombre del campo
         String nombreCampo = "";
         nombreCampo = TSUtil.obValorNodoEti(nodo, 0, "name");
         
         //Localiza el campo dentro del documento.
         TSParrafo par = new TSParrafo();
         for (int c1 = 0; c1 < areaDoc.parrafos.size(); c1++) {
             par = (TSParrafo)areaDoc.parrafos.get(c1);
             for (int c2 = 0; c2 < par.elementos.size(); c2++) {
                 TSElemento ele = (TSElemento)par.elementos.get(c2);
                 if (ele instanceof TSCampo) {
                     if (nombreCampo.equals(((TSCampo)ele).nombre)) {
                         //Procesa datos lógicos.
                         try {
                              ((TSCampo)ele).dat.obAtributosCampoLogi(nodo);
                         }catch (Exception ex) {
                            ex.printStackTrace();
                         }
                         //Excepción campos radio: recorre lista completa (no se sale del bucle al encontrar el primero)
                         if (!((TSCampo)ele).dat.tipo.equals("RADIO"))
                            break;
                     }
                     //Excepción: trata tablas dentro del documento.
                 }else if (ele instanceof TSTabla) {
                    //Recorre cada celda y a los elementos dentro de ella.
                    for (int i = 0; i < ((TSTabla)ele).filas.size(); i++) {
                       TSFila fila = ((TSTabla)ele).filas.get(i);
                       for (int j = 0; j < fila.columnas.size(); j++) {
                          //Recorrido áreaDoc de cada celda para encontrar los correspondientes campos.
                          recogeDatosLogicosCamposTabla(nodo,
                                                          ((TSCelda)fila.columnas.get(j)).areaDoc);
                       }
                    }
                 }
             }
         }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.recogeDatosLogicosCamposTabla");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.recogeDatosLogicosCamposTabla",e.getMessage());
      }
   }
   
   /**
    * Procesa las validaciones del formulario.
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaValidacionesForm(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      
      try {
         //Bucle de validaciones.
         TSValForm valForm;
         for (Node aux = nodo.getFirstChild(); aux != null; aux = aux.getNextSibling()) {
            //Bloque form_validations
            valForm = new TSValForm();
            valForm.nombre = TSUtil.obValorNodoEti(aux, 0, "name");
            valForm.codigo = TSUtil.obValorNodoEti(aux, 0, "code");
            if (!valForm.nombre.equals("") || !valForm.codigo.equals("")) {
               documentoRaiz.areaDoc.valForms.add(valForm);
            }
         }
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaValidacionesForm",e.getMessage());  
      }
   }
   
   
   /**
    * Procesa los datos de los campos de texto
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldText(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";
      
      try {
      //Yá procesa el nodo
      campo = new TSCampo();
               
      //css general del documento.
      RuleCSS estiloClase = new RuleCSS();
      
      //Bloque propiedades por clase de la etiqueta field --> campo de texto.
      if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
         if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
            clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
            //Datos del campo propiamente dichos.
            
            //Ancho
            if (!css.getRule(clase).getPropertyValue("width").equals("")) {
               longitud = css.getRule(clase).getPropertyValue("width").length();
               //Tipo de valor
               if (css.getRule(clase).getPropertyValue("width").endsWith("%")) {
                  campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0, longitud-1));
                  campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-1,longitud);
               } else {
                  //Cm: trabaja con valores enteros en longitud.
                  campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0,longitud-2));
                  campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-2, longitud);
               }
            }
            //Alto
            if (!css.getRule(clase).getPropertyValue("height").equals("")) {
               longitud = css.getRule(clase).getPropertyValue("height").length();
               campo.dat.alto = Integer.parseInt(css.getRule(clase).getPropertyValue("height").substring(0,longitud-2));
               campo.dat.medidas_alto = css.getRule(clase).getPropertyValue("height").substring(longitud-2,longitud);
            }
            //Oculto
            if (!css.getRule(clase).getPropertyValue("display").equals(""))
               campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
            //Imprimir
            if (!css.getRule(clase).getPropertyValue("print").equals(""))
               campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
            //Color fondo
            if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
               String cad[] = css.getRule(clase).getPropertyValue("background-color").
               substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
   
               campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
            }
            //Atributos del texto
            if (!css.getRule(clase).getPropertyValue("font-family").equals("")) {
               campo.dat.fuenteNom = css.getRule(clase).getPropertyValue("font-family");
               if (!Fuentes.isFuenteBase(campo.dat.fuenteNom))
                  //Registra la fuente como fuente base.
                  Fuentes.insertaFuenteBase(campo.dat.fuenteNom);
            }
            //Tamaño
            if (!css.getRule(clase).getPropertyValue("font-size").equals("")) {
               campo.dat.fuenteTam = Integer.parseInt(css.getRule(clase).getPropertyValue("font-size").
                                          substring(0,css.getRule(clase).getPropertyValue("font-size").length()-2));  
            }
            //Negrita
            if (!css.getRule(clase).getPropertyValue("font-weight").equals(""))
               campo.dat.negrita = true;
            //Cursiva
            if (!css.getRule(clase).getPropertyValue("font-style").equals(""))
               campo.dat.cursiva = true;
            //Subrayada
            if (!css.getRule(clase).getPropertyValue("text-decoration").equals(""))
               campo.dat.subrayado = true;
            //Color
            if (!css.getRule(clase).getPropertyValue("font-color").equals("")) {
               String cad[] = css.getRule(clase).getPropertyValue("font-color").
               substring(4,css.getRule(clase).getPropertyValue("font-color").length()-1).split(",");
   
               campo.dat.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
            }
            //Alineación
            if (!css.getRule(clase).getPropertyValue("text-align").equals("")) {
               if (css.getRule(clase).getPropertyValue("text-align").equals("left")) 
                  campo.dat.alin = 1;
               else if (css.getRule(clase).getPropertyValue("text-align").equals("right"))
                  campo.dat.alin = 3;
               else if (css.getRule(clase).getPropertyValue("text-align").equals("center"))
                  campo.dat.alin = 2;
               else if (css.getRule(clase).getPropertyValue("text-align").equals("justify"))
                  campo.dat.alin = 0;
            }
            //Formato de impresión grid/píxeles
            if (!css.getRule(clase).getPropertyValue("print-grid").equals(""))
               campo.dat.grid = css.getRule(clase).getPropertyValue("print-grid").equals("true");
            //Columnas del grid.
            if (!css.getRule(clase).getPropertyValue("print-grid-cols").equals(""))
               campo.dat.grid_cols = Integer.parseInt(css.getRule(clase).getPropertyValue("print-grid-cols"));
            //Subrayado de impresión
            if (!css.getRule(clase).getPropertyValue("print-line-bottom").equals(""))
               campo.dat.subra = css.getRule(clase).getPropertyValue("print-line-bottom").equals("true");
            if (!css.getRule(clase).getPropertyValue("print-line-bottom-style").equals(""))
               campo.dat.subra_estilo = css.getRule(clase).getPropertyValue("print-line-bottom-style");
         }
      }
      
      //Datos graficos campo
      campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
      //Datos lógicos
      campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
      campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
      //Sólo lectura
      if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
         campo.dat.sololectura = true;
      else
         campo.dat.sololectura = false;
      campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
      //Acciones
      if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
         for (Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild(); aux != null; aux = aux.getNextSibling()) {
            campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");    
         }
      }
      //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
      //Incluye control de elemento dentro de tabla.
      pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldText",e.getMessage());  
      }
   }
   
   /**
    * Procesa los datos de los campos Radio
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldRadio(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";
      
      try {
         //Yá procesa el nodo
         campo = new TSCampo();
                  
         //css general del documento.
         RuleCSS estiloClase = new RuleCSS();
         
         //Bloque propiedades por clase de la etiqueta field --> campo de texto.
         if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
            if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
               clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
               //Datos del campo propiamente dichos.        
               //Oculto
               if (!css.getRule(clase).getPropertyValue("display").equals(""))
                  campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
               //Imprimir
               if (!css.getRule(clase).getPropertyValue("print").equals(""))
                  campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
               //Color fondo
               if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("background-color").
                  substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
      
                  campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
            }
         }
         
         //Datos graficos campo
         campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         //Datos lógicos
         campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         campo.dat.valor = TSUtil.obValorNodoEti(nodo, 0, "value");
         campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
         //Sólo lectura
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
            campo.dat.sololectura = true;
         else
            campo.dat.sololectura = false;
         campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
         //Acciones
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
            Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild();
            while (aux != null) {
               campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");
               aux = aux.getNextSibling();
            }
         }
         //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
         //Incluye control de elemento dentro de tabla.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldRadio",e.getMessage());  
      }
   }

   /**
    * Procesa los datos de los campos check
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldCheck(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";

      try {
     //Yá procesa el nodo
         campo = new TSCampo();
                  
         //css general del documento.
         RuleCSS estiloClase = new RuleCSS();
         
         //Bloque propiedades por clase de la etiqueta field --> campo de texto.
         if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
            if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
               clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
               //Datos del campo propiamente dichos.        
               //Oculto
               if (!css.getRule(clase).getPropertyValue("display").equals(""))
                  campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
               //Imprimir
               if (!css.getRule(clase).getPropertyValue("print").equals(""))
                  campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
               //Color fondo
               if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("background-color").
                  substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
      
                  campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
            }
         }
         
         //Datos graficos campo
         campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         //Datos lógicos
         campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
         //Sólo lectura
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
            campo.dat.sololectura = true;
         else
            campo.dat.sololectura = false;
         campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
         //Acciones
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
            for (Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild(); aux != null; aux = aux.getNextSibling()) {
               campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");
            }
         }
         //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
         //Incluye control de elemento dentro de tabla.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldCheck",e.getMessage());  
      }
   }
   
   /**
    * Procesa los datos de los campos de la zona de texto.
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldArea(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";

      try {
         //Yá procesa el nodo
         campo = new TSCampo();
         
         //css general del documento.
         RuleCSS estiloClase = new RuleCSS();
         
         //Bloque propiedades por clase de la etiqueta field --> campo de texto.
         if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
            if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
               clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
               //Datos del campo propiamente dichos.
               
               //Ancho
               if (!css.getRule(clase).getPropertyValue("width").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("width").length();
                  //Tipo de valor
                  if (css.getRule(clase).getPropertyValue("width").endsWith("%")) {
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0, longitud-1));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-1,longitud);
                  } else {
                     //Cm: trabaja con valores enteros en longitud.
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0,longitud-2));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-2, longitud);
                  }
               }
               //Alto
               if (!css.getRule(clase).getPropertyValue("height").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("height").length();
                  campo.dat.alto = Integer.parseInt(css.getRule(clase).getPropertyValue("height").substring(0,longitud-2));
                  campo.dat.medidas_alto = css.getRule(clase).getPropertyValue("height").substring(longitud-2,longitud);
               }
               //Oculto
               if (!css.getRule(clase).getPropertyValue("display").equals(""))
                  campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
               //Imprimir
               if (!css.getRule(clase).getPropertyValue("print").equals(""))
                  campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
               //Color fondo
               if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("background-color").
                  substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
      
                  campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Atributos del texto
               if (!css.getRule(clase).getPropertyValue("font-family").equals("")) {
                  campo.dat.fuenteNom = css.getRule(clase).getPropertyValue("font-family");
                  if (!Fuentes.isFuenteBase(campo.dat.fuenteNom))
                     //Registra la fuente como fuente base.
                     Fuentes.insertaFuenteBase(campo.dat.fuenteNom);
               }
               //Tamaño
               if (!css.getRule(clase).getPropertyValue("font-size").equals("")) {
                  campo.dat.fuenteTam = Integer.parseInt(css.getRule(clase).getPropertyValue("font-size").
                                             substring(0,css.getRule(clase).getPropertyValue("font-size").length()-2));  
               }
               //Negrita
               if (!css.getRule(clase).getPropertyValue("font-weight").equals(""))
                  campo.dat.negrita = true;
               //Cursiva
               if (!css.getRule(clase).getPropertyValue("font-style").equals(""))
                  campo.dat.cursiva = true;
               //Subrayada
               if (!css.getRule(clase).getPropertyValue("text-decoration").equals(""))
                  campo.dat.subrayado = true;
               //Color
               if (!css.getRule(clase).getPropertyValue("font-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("font-color").
                  substring(4,css.getRule(clase).getPropertyValue("font-color").length()-1).split(",");
      
                  campo.dat.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Alineación
               if (!css.getRule(clase).getPropertyValue("text-align").equals("")) {
                  if (css.getRule(clase).getPropertyValue("text-align").equals("left")) 
                     campo.dat.alin = 1;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("right"))
                     campo.dat.alin = 3;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("center"))
                     campo.dat.alin = 2;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("justify"))
                     campo.dat.alin = 0;
               }
            }
         }
         
         //Datos graficos campo
         campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         //Datos lógicos
         campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
         //Sólo lectura
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
            campo.dat.sololectura = true;
         else
            campo.dat.sololectura = false;
         campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
         //Acciones
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
            Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild();
            while (aux != null) {
               campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");
               aux = aux.getNextSibling();
            }
         }
         //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
         //Incluye control de elemento dentro de tabla.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldArea",e.getMessage());  
      }
   }

   /**
    * Procesa los datos de un botón
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldButton(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";
      
      try {
         //Yá procesa el nodo
         campo = new TSCampo();
         
         //css general del documento.
         RuleCSS estiloClase = new RuleCSS();
         
         //Bloque propiedades por clase de la etiqueta field --> campo de texto.
         if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
            if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
               clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
               //Datos del campo propiamente dichos.
               
               //Ancho
               if (!css.getRule(clase).getPropertyValue("width").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("width").length();
                  //Tipo de valor
                  if (css.getRule(clase).getPropertyValue("width").endsWith("%")) {
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0, longitud-1));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-1,longitud);
                  } else {
                     //Cm: trabaja con valores enteros en longitud.
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0,longitud-2));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-2, longitud);
                  }
               }
               //Alto
               if (!css.getRule(clase).getPropertyValue("height").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("height").length();
                  campo.dat.alto = Integer.parseInt(css.getRule(clase).getPropertyValue("height").substring(0,longitud-2));
                  campo.dat.medidas_alto = css.getRule(clase).getPropertyValue("height").substring(longitud-2,longitud);
               }
               //Oculto
               if (!css.getRule(clase).getPropertyValue("display").equals(""))
                  campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
               //Imprimir
               if (!css.getRule(clase).getPropertyValue("print").equals(""))
                  campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
               //Color fondo
               if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("background-color").
                  substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
      
                  campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Atributos del texto
               if (!css.getRule(clase).getPropertyValue("font-family").equals("")) {
                  campo.dat.fuenteNom = css.getRule(clase).getPropertyValue("font-family");
                  if (!Fuentes.isFuenteBase(campo.dat.fuenteNom))
                     //Registra la fuente como fuente base.
                     Fuentes.insertaFuenteBase(campo.dat.fuenteNom);
               }
               //Tamaño
               if (!css.getRule(clase).getPropertyValue("font-size").equals("")) {
                  campo.dat.fuenteTam = Integer.parseInt(css.getRule(clase).getPropertyValue("font-size").
                                             substring(0,css.getRule(clase).getPropertyValue("font-size").length()-2));  
               }
               //Negrita
               if (!css.getRule(clase).getPropertyValue("font-weight").equals(""))
                  campo.dat.negrita = true;
               //Cursiva
               if (!css.getRule(clase).getPropertyValue("font-style").equals(""))
                  campo.dat.cursiva = true;
               //Subrayada
               if (!css.getRule(clase).getPropertyValue("text-decoration").equals(""))
                  campo.dat.subrayado = true;
               //Color
               if (!css.getRule(clase).getPropertyValue("font-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("font-color").
                  substring(4,css.getRule(clase).getPropertyValue("font-color").length()-1).split(",");
      
                  campo.dat.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Alineación
               if (!css.getRule(clase).getPropertyValue("text-align").equals("")) {
                  if (css.getRule(clase).getPropertyValue("text-align").equals("left")) 
                     campo.dat.alin = 1;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("right"))
                     campo.dat.alin = 3;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("center"))
                     campo.dat.alin = 2;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("justify"))
                     campo.dat.alin = 0;
               }
            }
         }
         
         //Datos graficos campo
         campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         //Datos lógicos
         campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
         //Sólo lectura
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
            campo.dat.sololectura = true;
         else
            campo.dat.sololectura = false;
         campo.dat.texto = TSUtil.obValorNodoEti(nodo, 0, "label");
         campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
         //Acciones
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
            Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild();
            while (aux != null) {
               campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");
               aux = aux.getNextSibling();
            }
         }
         //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
         //Incluye control de elemento dentro de tabla.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldButton",e.getMessage());  
      }
   }
   
   /** 
    * Procesa los datos del combo
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldCombo(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";  
      
      try {
         //Yá procesa el nodo
         campo = new TSCampo();
         
         //css general del documento.
         RuleCSS estiloClase = new RuleCSS();
         
         //Bloque propiedades por clase de la etiqueta field --> campo de texto.
         if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
            if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
               clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
               //Datos del campo propiamente dichos.
               
               //Ancho
               if (!css.getRule(clase).getPropertyValue("width").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("width").length();
                  //Tipo de valor
                  if (css.getRule(clase).getPropertyValue("width").endsWith("%")) {
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0, longitud-1));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-1,longitud);
                  } else {
                     //Cm: trabaja con valores enteros en longitud.
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0,longitud-2));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-2, longitud);
                  }
               }
               //Alto
               if (!css.getRule(clase).getPropertyValue("height").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("height").length();
                  campo.dat.alto = Integer.parseInt(css.getRule(clase).getPropertyValue("height").substring(0,longitud-2));
               }
               //Oculto
               if (!css.getRule(clase).getPropertyValue("display").equals(""))
                  campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
               //Imprimir
               if (!css.getRule(clase).getPropertyValue("print").equals(""))
                  campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
               //Color fondo
               if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("background-color").
                  substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
      
                  campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Atributos del texto
               if (!css.getRule(clase).getPropertyValue("font-family").equals("")) {
                  campo.dat.fuenteNom = css.getRule(clase).getPropertyValue("font-family");
                  if (!Fuentes.isFuenteBase(campo.dat.fuenteNom))
                     //Registra la fuente como fuente base.
                     Fuentes.insertaFuenteBase(campo.dat.fuenteNom);
               }
               //Tamaño
               if (!css.getRule(clase).getPropertyValue("font-size").equals("")) {
                  campo.dat.fuenteTam = Integer.parseInt(css.getRule(clase).getPropertyValue("font-size").
                                             substring(0,css.getRule(clase).getPropertyValue("font-size").length()-2));  
               }
               //Negrita
               if (!css.getRule(clase).getPropertyValue("font-weight").equals(""))
                  campo.dat.negrita = true;
               //Cursiva
               if (!css.getRule(clase).getPropertyValue("font-style").equals(""))
                  campo.dat.cursiva = true;
               //Subrayada
               if (!css.getRule(clase).getPropertyValue("text-decoration").equals(""))
                  campo.dat.subrayado = true;
               //Color
               if (!css.getRule(clase).getPropertyValue("font-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("font-color").
                  substring(4,css.getRule(clase).getPropertyValue("font-color").length()-1).split(",");
      
                  campo.dat.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
            }
         }
         
         
         //Datos graficos campo
         campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         //Datos lógicos
         campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
         //Sólo lectura
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
            campo.dat.sololectura = true;
         else
            campo.dat.sololectura = false;
         campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
         //Acciones
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
            for (Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild(); aux != null; aux = aux.getNextSibling()) {
               campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");
            }
         }
         //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
         //Incluye control de elemento dentro de tabla.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldCombo",e.getMessage());  
      }
   }
   
   /**
    * Procesa los datos del listado
    * @param nodo
    * @param atributos
    * @throws Exception
    */
   public void procesaFieldList(Node nodo, TXMLAtributos atributos) throws Exception,TExcepciones {
      TSCampo campo;
      int i, longitud = 0;
      String clase ="";
      
      try {
         //Yá procesa el nodo
         campo = new TSCampo();

         //css general del documento.
         RuleCSS estiloClase = new RuleCSS();
         
         //Bloque propiedades por clase de la etiqueta field --> campo de texto.
         if (TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class") != null) {
            if (!TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class").equals("")) {
               clase = TSUtil.obValorNodoEtiAtt(nodo, 0, "field", "class");
               //Datos del campo propiamente dichos.
               
               //Ancho
               if (!css.getRule(clase).getPropertyValue("width").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("width").length();
                  //Tipo de valor
                  if (css.getRule(clase).getPropertyValue("width").endsWith("%")) {
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0, longitud-1));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-1,longitud);
                  } else {
                     //Cm: trabaja con valores enteros en longitud.
                     campo.dat.ancho = Integer.parseInt(css.getRule(clase).getPropertyValue("width").substring(0,longitud-2));
                     campo.dat.medidas_ancho = css.getRule(clase).getPropertyValue("width").substring(longitud-2, longitud);
                  } 
               }
               //Alto
               if (!css.getRule(clase).getPropertyValue("height").equals("")) {
                  longitud = css.getRule(clase).getPropertyValue("height").length();
                  campo.dat.alto = Integer.parseInt(css.getRule(clase).getPropertyValue("height").substring(0,longitud-2));
                  campo.dat.medidas_alto = css.getRule(clase).getPropertyValue("height").substring(longitud-2,longitud);
               }
               //Oculto
               if (!css.getRule(clase).getPropertyValue("display").equals(""))
                  campo.dat.oculto = css.getRule(clase).getPropertyValue("display").equals("none");
               //Imprimir
               if (!css.getRule(clase).getPropertyValue("print").equals(""))
                  campo.dat.print = css.getRule(clase).getPropertyValue("print").equals("true");
               //Color fondo
               if (!css.getRule(clase).getPropertyValue("background-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("background-color").
                  substring(4,css.getRule(clase).getPropertyValue("background-color").length()-1).split(",");
      
                  campo.dat.cfondo = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Atributos del texto
               if (!css.getRule(clase).getPropertyValue("font-family").equals("")) {
                  campo.dat.fuenteNom = css.getRule(clase).getPropertyValue("font-family");
                  if (!Fuentes.isFuenteBase(campo.dat.fuenteNom))
                     //Registra la fuente como fuente base.
                     Fuentes.insertaFuenteBase(campo.dat.fuenteNom);
               }
               //Tamaño
               if (!css.getRule(clase).getPropertyValue("font-size").equals("")) {
                  campo.dat.fuenteTam = Integer.parseInt(css.getRule(clase).getPropertyValue("font-size").
                                             substring(0,css.getRule(clase).getPropertyValue("font-size").length()-2));  
               }
               //Negrita
               if (!css.getRule(clase).getPropertyValue("font-weight").equals(""))
                  campo.dat.negrita = true;
               //Cursiva
               if (!css.getRule(clase).getPropertyValue("font-style").equals(""))
                  campo.dat.cursiva = true;
               //Subrayada
               if (!css.getRule(clase).getPropertyValue("text-decoration").equals(""))
                  campo.dat.subrayado = true;
               //Color
               if (!css.getRule(clase).getPropertyValue("font-color").equals("")) {
                  String cad[] = css.getRule(clase).getPropertyValue("font-color").
                  substring(4,css.getRule(clase).getPropertyValue("font-color").length()-1).split(",");
      
                  campo.dat.fuenteCol = new Color(Integer.parseInt(cad[0].trim()), Integer.parseInt(cad[1].trim()), Integer.parseInt(cad[2].trim()));
               }
               //Alineación
               if (!css.getRule(clase).getPropertyValue("text-align").equals("")) {
                  if (css.getRule(clase).getPropertyValue("text-align").equals("left")) 
                     campo.dat.alin = 1;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("right"))
                     campo.dat.alin = 3;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("center"))
                     campo.dat.alin = 2;
                  else if (css.getRule(clase).getPropertyValue("text-align").equals("justify"))
                     campo.dat.alin = 0;
               }
            }
         }
         
         
         //Datos graficos campo
         campo.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         //Datos lógicos
         campo.dat.nombre = TSUtil.obValorNodoEti(nodo, 0, "name");
         campo.dat.ordentab = Integer.parseInt(TSUtil.obValorNodoEti(nodo, 0, "tabindex"));
         //Sólo lectura
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "readonly") != null)
            campo.dat.sololectura = true;
         else
            campo.dat.sololectura = false;
         campo.dat.tipo = TConValores.tipoCampo(TSUtil.obValorNodoEti(nodo, 0, "type")); 
         //Acciones
         if (TSUtil.localizaNodoEtiIni(nodo, 0, "actions") != null){
            Node aux = TSUtil.localizaNodoEtiIni(nodo, 0, "actions").getFirstChild();
            while (aux != null) {
               campo.dat.accion = TSUtil.obValorNodoEti(aux,0, "name");
               aux = aux.getNextSibling();
            }
         }
         //Inserta el campo. Nota deberá recorrer habitualmente @mete celdas cuando está dentro de la tabla...
         //Incluye control de elemento dentro de tabla.
         pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(campo);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaFieldList",e.getMessage());  
      }
   }
   
   /** 
    * @param nodo
    * @throws Exception
    */
   public void recogeDatosActions(Node nodo) throws Exception,TExcepciones {
      
      try {
         //Identifica el nombre de la acción
         String nombreAccion  = "";
         nombreAccion = TSUtil.obValorNodoEti(nodo, 0, "name");
         
         //Localiza el campo dentro del documento.
         TSParrafo par = new TSParrafo();
         for (int c1 = 0; c1 < documentoRaiz.areaDoc.parrafos.size(); c1++) {
             par = (TSParrafo)documentoRaiz.areaDoc.parrafos.get(c1);
             for (int c2 = 0; c2 < par.elementos.size(); c2++) {
                 TSElemento ele = (TSElemento)par.elementos.get(c2);
                 if (ele instanceof TSCampo) {
                     if (nombreAccion.equals(((TSCampo)ele).dat.accion)) {
                         
                         //Procesa datos acción.
                         try {
                              ((TSCampo)ele).dat.accionDatos.obAtributosAccion(nodo);
                              //Sólo una vez recorre la acción.
                              break;
                         }catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                         }
                     }
                 //Excepción: trata tablas dentro del documento.
                 }else if (ele instanceof TSTabla) {
                    //Recorre cada celda y a los elementos dentro de ella.
                    for (int i = 0; i < ((TSTabla)ele).filas.size(); i++) {
                       TSFila fila = ((TSTabla)ele).filas.get(i);
                       for (int j = 0; j < fila.columnas.size(); j++) {
                          //Recorrido áreaDoc de cada celda para encontrar los correspondientes campos.
                          recogeDatosActionsTabla(nodo,
                                                    ((TSCelda)fila.columnas.get(j)).areaDoc);
                       }
                    }
                 }
             }
         }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.recogeDatosActions");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.recogeDatosActions",e.getMessage());
      }
   }
   
   /**
    * @param nodo
    * @param areaDoc
    * @throws Exception
    */
   public void recogeDatosActionsTabla(Node nodo, TSAreaDoc areaDoc) throws Exception,TExcepciones {
      
      try {
         //Identifica el nombre de la acción
         String nombreAccion = "";
         nombreAccion = TSUtil.obValorNodoEti(nodo, 0, "name");
         
         //Localiza el campo dentro del documento.
         TSParrafo par = new TSParrafo();
         for (int c1 = 0; c1 < areaDoc.parrafos.size(); c1++) {
             par = (TSParrafo)areaDoc.parrafos.get(c1);
             for (int c2 = 0; c2 < par.elementos.size(); c2++) {
                 TSElemento ele = (TSElemento)par.elementos.get(c2);
                 if (ele instanceof TSCampo) {
                     if (nombreAccion.equals(((TSCampo)ele).dat.accion)) {
                        //Procesa datos acción.
                        try {
                             ((TSCampo)ele).dat.accionDatos.obAtributosAccion(nodo);
                             //Sólo una vez recorre la acción.
                             break;
                        }catch (Exception ex) {
                           ex.printStackTrace();
                           break;
                        }
                     }
                     //Excepción: trata tablas dentro del documento.
                 }else if (ele instanceof TSTabla) {
                    //Recorre cada celda y a los elementos dentro de ella.
                    for (int i = 0; i < ((TSTabla)ele).filas.size(); i++) {
                       TSFila fila = ((TSTabla)ele).filas.get(i);
                       for (int j = 0; j < fila.columnas.size(); j++) {
                          //Recorrido áreaDoc de cada celda para encontrar los correspondientes campos.
                          recogeDatosActionsTabla(nodo,
                                                    ((TSCelda)fila.columnas.get(j)).areaDoc);
                       }
                    }
                 }
             }
         }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.recogeDatosActionsTabla");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.recogeDatosActionsTabla",e.getMessage());
      }
   }
   
   /**
    * Procesa los datos de autoimpresión y los deja en el atributo global autoimpresion.
    * @param nodo Datos.
    * @throws Exception
    */
   public void procesaAutoimpresion(Node nodo) throws Exception,TExcepciones {
      
      try {
         TXMLAtributos atri = new TXMLAtributos();
         //Carga atributos.
         if (nodo.getAttributes() != null) {
            if (nodo.getAttributes().getLength() > 0)
               atri.carga(nodo);
         }
         //Recoge atributo autoimpresión y deja en lista global.
         for (int i = 0; i < atri.size(); i ++) {
            if (atri.get(i).nombre.equals("autoprint")) {
               if (TConversor.getAtt() != null)
                  TConversor.getAtt().add("autoimpresion", TConValores.autoPrint(atri.get(i).valor));
            }
         }
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.procesaAutoimpresion",e.getMessage());
      }
   }
   
   /**
    * Procesa nodos para ajustar las propiedades de dimensionamiento base del documento.
    * @param nodo Nodo body
    * @throws Exception
    */
   public void procesaPropiedadesDoc(Node nodo) throws Exception { 
      
      try {
         //Objeto propiedades
         RuleCSS estiloClase = new RuleCSS();
         TXMLAtributos atri = new TXMLAtributos();
         
         //Carga atributos.
         if (nodo.getAttributes() != null) {
            if (nodo.getAttributes().getLength() > 0)
               atri.carga(nodo);
         }
         
         //Recorrido de atributos.
         int i;
         for (i = 0; i < atri.size(); i ++) {
            //class
            if (atri.get(i).nombre.equals("class")) {
               
               //Altura página.
               if (!css.getRule(atri.get(i).valor).getPropertyValue("height").equals("")) {
                  int longitud = css.getRule(atri.get(i).valor).getPropertyValue("height").length();
                  TSDocumento.alto = Float.parseFloat(css.getRule(atri.get(i).valor).getPropertyValue("height").substring(0, longitud-2));
               }
               
               //Ancho página.
               if (!css.getRule(atri.get(i).valor).getPropertyValue("width").equals("")) {
                  int longitud = css.getRule(atri.get(i).valor).getPropertyValue("width").length();
                  TSDocumento.ancho = Float.parseFloat(css.getRule(atri.get(i).valor).getPropertyValue("width").substring(0, longitud-2));
               }
               
               //Margen inferior página.
               if (!css.getRule(atri.get(i).valor).getPropertyValue("margin-bottom").equals("")) {
                  int longitud = css.getRule(atri.get(i).valor).getPropertyValue("margin-bottom").length();
                  TSDocumento.margen_inf = Float.parseFloat(css.getRule(atri.get(i).valor).getPropertyValue("margin-bottom").substring(0, longitud-2));
               }
               
               //Margen superior página.
               if (!css.getRule(atri.get(i).valor).getPropertyValue("margin-top").equals("")) {
                  int longitud = css.getRule(atri.get(i).valor).getPropertyValue("margin-top").length();
                  TSDocumento.margen_sup = Float.parseFloat(css.getRule(atri.get(i).valor).getPropertyValue("margin-top").substring(0, longitud-2));
               }
               
               //Margen izquierdo página.
               if (!css.getRule(atri.get(i).valor).getPropertyValue("margin-left").equals("")) {
                  int longitud = css.getRule(atri.get(i).valor).getPropertyValue("margin-left").length();
                  TSDocumento.margen_izq = Float.parseFloat(css.getRule(atri.get(i).valor).getPropertyValue("margin-left").substring(0, longitud-2));
               }
               
               //Margen derecho página.
               if (!css.getRule(atri.get(i).valor).getPropertyValue("margin-right").equals("")) {
                  int longitud = css.getRule(atri.get(i).valor).getPropertyValue("margin-right").length();
                  TSDocumento.margen_der = Float.parseFloat(css.getRule(atri.get(i).valor).getPropertyValue("margin-right").substring(0, longitud-2));
               }
            }
         }
         
         //Control de los márgenes horizontales/verticales.
         
         //Salida: Horizontal: el ancho útil de página debe ser mayor del 10% del ancho de página.
         if ((float)(TSDocumento.ancho * 0.9) < (TSDocumento.margen_izq + TSDocumento.margen_der))
            throw new Exception(" Los márgenes superan el 90% del ancho definido en la página. ");
         
         //Salida: Vertical: el alto útil de página debe ser mayor del 10% del alto de página.
         if ((float)(TSDocumento.alto * 0.9) < (TSDocumento.margen_sup + TSDocumento.margen_inf))
            throw new Exception(" Los márgenes superan el 90% del alto definido en la página. ");
         
      }catch (Exception e) {
         throw new Exception("Error: " + e.getMessage());
      }
   }
   
   /**
    * @param nodo
    */
   public void procesaParrafoIniciaDoc(Node nodo) {
      
      //Obtiene el bloque DWB de trabajo de los datos de la cabecera.
      StringBuffer sb = new StringBuffer();
      
      //Rellena el buffer.
      TSUtil.obXMLNodo(nodo,sb);
      
      //Recorre el buffer y extre la información de cabecera.
      String texto = sb.toString();
      
      String cablogo = TSUtil.cadenaEntre(texto, "CABECERALOGO=", "<NL>");
      String cabexp = TSUtil.cadenaEntre(texto, "CABECERAEXP=", "<NL>");
      String cabnomdoc = TSUtil.cadenaEntre(texto, "CABECERANOMDOC=", "<NL>");
      
      //Deja el logotipo en el atributo global de impresión.
      if (TConversor.getAtt() != null)
         TConversor.getAtt().add("logo", cablogo);
      
      //Crea párrafo de inicio del documento. Recoge los datos de la cabecera.
      TSParrafoIniciaDoc parParrafoInicia = new TSParrafoIniciaDoc(cablogo, cabexp, cabnomdoc);
      
      if (pe.estadoActual.documentoActual.parrafos.size() <= 1) {
         if (((TSParrafo)pe.estadoActual.documentoActual.parrafos.get(0)).elementos.size() == 0) 
             pe.estadoActual.documentoActual.addParrafoIniciaDocPenultimo(parParrafoInicia);
         else {
            //Hay texto antes del inicio del documento.
            pe.estadoActual.documentoActual.addParrafo(parParrafoInicia);            
            //Crea un nuevo párrafo vacío para continuar la redacción del documento.
            nuevoParrafo();
         }
      } else {
         pe.estadoActual.documentoActual.addParrafo(parParrafoInicia);
         //Crea un nuevo párrafo vacío para continuar la redacción del documento.
         nuevoParrafo();
      }
   }

   /**
    * Para el nodo dado con su nivel recorre los hijos y los pasa
    * a través del método dispatch.
    * @param nodo
    * @param nivel
    */
   public void recorreDOM(Node nodo, int nivel) throws Exception,TExcepciones {
	   
      try {
    	  if (nodo.getNodeType() == Node.ELEMENT_NODE) {
    		  //Procedimiento
    		  TXMLAtributos atributos = new TXMLAtributos();
    		  //Carga atributos.
    		  if (nodo.getAttributes() != null) {
    			  if (nodo.getAttributes().getLength() > 0)
    				  atributos.carga(nodo);
    		  }
    		  //Etiqueta P
    		  if ("p".equals(nodo.getNodeName())) {
    			  procesaParrafo(nodo,atributos);
    			  return;
    		  }//Fin etiqueta P: Fin Párrafo
    		  //Etiqueta table
    		  else if ("table".equals(nodo.getNodeName()) ) {
    			  procesaTabla(nodo,atributos);
    			  return;
    		  } //Fin etiqueta table: Fin Tabla
    		  //Etiqueta span
    		  else if ("span".equals(nodo.getNodeName()) ) {
    			  procesaTexto(nodo,atributos);
    			  return;
    		  } //Fin etiqueta span: Fin de texto
    		  //Etiqueta VLABEL.
    		  else if ("vlabel".equals(nodo.getNodeName()) ) {
    			  procesaTexto(nodo,atributos);
    			  return;
    		  } //Fin etiqueta vlabel
    		  //Etiqueta ol
    		  else if ("ol".equals(nodo.getNodeName()) ) {
    			  procesaLista(nodo,atributos);
    			  return;
    		  } //Fin etiqueta ol: Fin listas
    		  //Etiqueta img
    		  else if ("img".equals(nodo.getNodeName()) ) {
    			  procesaImagen(nodo,atributos);
    			  return;
    		  } //Fin etiqueta img: Fin Imagenes
    		  //Etiqueta fields
    		  else if ("fields".equals(nodo.getNodeName()) ) {
    			  procesaFields(nodo.getFirstChild(),atributos);
    			  return;
    		  } //Fin etiqueta fields: 
    		  //Etiqueta field.
    		  else if ("field".equals(nodo.getNodeName()) ) {
    			  procesaField(nodo,atributos);
    			  return;
    		  } 
    		  //Etiqueta <a>
    		  else if ("a".equals(nodo.getNodeName()) ) {
    			  procesaLink(nodo,atributos);
    			  return;
    		  } 
    		  //Etiqueta <tab>
    		  else if ("tab".equals(nodo.getNodeName()) ) {
    			  procesaTab(nodo,atributos);
    			  return;
    		  } 
    		  //Etiqueta resources: recursos adjuntos del objeto documento.
    		  else if ("resources".equals(nodo.getNodeName()) ) {
    			  procesaResources(nodo,atributos);
    			  return;
    		  }
    		  else if ("form_validations".equals(nodo.getNodeName())) {
    			  //Reutiliza atributos
    			  procesaValidacionesForm(nodo,atributos);	
    			  return;
    		  } 
    	  }else if (nodo.getNodeType() == Node.TEXT_NODE) {
    		  String v = nodo.getNodeValue();
    		  //Si no ocurre, añadir cuando proceda en función de cada elemento: imprimeTexto.
    		  if (!TSUtil.carsBlancos(v))
    			  v = TSUtil.quitarRetornos(v);
    	  }// Otros tipos de nodo: attributes, noity data
    	  //Recorre el nivel inmediato inferior.
    	  if (nodo.hasChildNodes()) {
    		  Node nhijo = nodo.getFirstChild();
    		  while (nhijo != null) {
    			  recorreDOM(nhijo, nivel + 1);
    			  nhijo = nhijo.getNextSibling();
    		  }
    	  }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.recorreDom");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.recorreDom",e.getMessage());
      }
   }
   
   /**
    * Para el nodo dado con su nivel recorre los hijos y procesa
    * las etiquetas de acción.
    * @param nodo
    * @param nivel
    */
   public void recorreDOMActions(Node nodo, int nivel) throws Exception,TExcepciones {
      
      try {
         
         if (nodo.getNodeType() == Node.ELEMENT_NODE) {

            //Procedimiento
            TXMLAtributos atributos = new TXMLAtributos();
            
            //Carga atributos.
            if (nodo.getAttributes() != null) {
               if (nodo.getAttributes().getLength() > 0)
                  atributos.carga(nodo);
            }
            

            //Etiqueta action
            if ("action".equals(nodo.getNodeName()) ) {
               //Recoge los datos de la acción.
               recogeDatosActions(nodo);
               //Nodo hoja: no baja a los hijos.
               return;
            } 
         }

      
         //Recorre el nivel inmediato inferior.
         if (nodo.hasChildNodes()) {
            Node nhijo = nodo.getFirstChild();
            while (nhijo != null) {
               recorreDOMActions(nhijo, nivel + 1);
               nhijo = nhijo.getNextSibling();
            }
         }
      }catch (TExcepciones e) {
    	  e.excepciones.add("TXMLSem.recorreDOMActions");  
    	  throw e;
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.recorreDOMActions",e.getMessage());
      }
   }
   // ======== LECTOR PROPERTIES =================
   
   /**
    * Para el nodo dado recorre los hijos capturando las propiedades del objeto documento.
    * @param nodo
    * @throws Exception
    */
   public HashMap<String, String> recorreDOMProperties(Node nodo) throws Exception {
      HashMap<String, String> result = new HashMap<String, String>();
      
      //Capturamos el nodo con todas las propiedades.
      Node nodoPropS = TSUtil.localizaNodoEtiIni(nodo, 0, "properties"); 
      if (nodoPropS != null && nodoPropS.hasChildNodes()) {
         
         try {
            String nombre = "";
            String valor = "";
            Node nodoProp = nodoPropS.getFirstChild();
            while(nodoProp != null) {
               if ("property".equals(nodoProp.getNodeName())) {
                  nombre = atrNodo(nodoProp,"name","");
                  valor = valorNodo(nodoProp,"");
                  if (!"".equals(nombre)) {
                     result.put(nombre, valor);
                  }
               }
               nodoProp = nodoProp.getNextSibling();
            }
         }catch(Exception e) {
            throw new TExcepciones("TXMLSem.recorreDOMProperties",e.getMessage());
         }
         
      }

      return result;

   }
   
   /**
    * Devuelve el valor asociado a la clave.
    * Si la clave no existe devuelve el valor por defecto.
    * @param map
    * @param key
    * @param defaultValue
    * @return
    */
   private String getStringDefault(Map<String,String> map, String key, String defaultValue) {
      return (map.containsKey(key)) ? map.get(key) : defaultValue; 
   }


   /**
    * Obtiene el atributo de un nodo XML.
    * @param nodo
    * @return
    */
   private String atrNodo(Node nodo, String nomAtr, String valDef) {
      String result = valDef;
      NamedNodeMap atr = nodo.getAttributes();
      if (atr == null) return result;
      Node n = atr.getNamedItem(nomAtr);
      if (n != null) {
         result = n.getNodeValue();
      }
      return result;
   }


   /**
    * Obtiene el valor del primer nodo hijo 
    * @param nodo
    * @param valDef
    * @return
    */
   private String valorNodo(Node nodo,String valDef) {
      String result = valDef;
      Node n = nodo.getFirstChild();
      if (n != null && n.getNodeType() == Node.TEXT_NODE) { 
         result = n.getNodeValue(); 
      }
      return result;
   }
   
   
   // ======== FIN   LECTOR PROPERTIES =================
   /** Imprime texto en el documento.*/
   public void imprimeTexto(String val) throws TExcepciones {
      
      try {
    	  TSTexto eleTexto = new TSTexto();
    	  //Replica las propiedades del texto como estado actual de proceso.
    	  pe.estadoActual.texto.replicarEstadoEn(eleTexto);
    	  //Añade texto.
    	  eleTexto.contenido = val;
    	  //Anexa el elemento al párrafo.
    	  pe.estadoActual.documentoActual.getUltimoParrafo().addElemento(eleTexto);
      }catch (Exception e) {
    	  throw new TExcepciones("TXMLSem.imprimeTexto: " + e.getMessage());
      }
   } 
   /**
    * Crea un nuevo párrafo en el documento actual, manteniendo las propiedades actuales.
    */
   public void nuevoParrafo() {
      
	   TSParrafo parParrafo = new TSParrafo();
	   //Replica las propiedades del párrafo como estado actual de proceso.
	   pe.estadoActual.parrafo.replicarEstadoEn(parParrafo);
	   //Crea un nuevo párrafo estático, conservando las propiedades del párrafo actual. 
	   pe.estadoActual.documentoActual.addParrafo(parParrafo);
	   pe.estadoActual.documentoActual.getUltimoParrafo().listaInicial = false;
   }
}
