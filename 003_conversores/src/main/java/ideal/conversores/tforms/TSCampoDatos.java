/*
 * Holds the settings of one form field and turns the XML description of that field into those
 * settings plus generated script. obAtributosCampoLogi reads the description, default value,
 * validations and select options from a DOM node, then calls generaCodigo. generaCodigo appends
 * exit and keystroke script to accionDatos according to TConversor.getTipo(). generaParteObligado
 * separately returns the required-field check for a form-level validation script. The constructor
 * runs defecto, so every string that defecto sets starts empty rather than null.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFOpcionesLista;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

@SuppressWarnings({ "rawtypes","unchecked" })

public class TSCampoDatos {

	String nombre;
	String tipo;
	String valor;
	String texto;
	String accion;
	// Receives the script that generaCodigo appends; it is reset through its own defecto whenever
	// this object is reset.
	TSAccionDatos accionDatos=new TSAccionDatos();

	Color cfondo;
	int ancho;
	String medidas_ancho;
	int alto;
	String medidas_alto;
	boolean oculto;
	boolean print;
	boolean sololectura;
	int ordentab;
	String descripcion;
	String valordefecto;
	int longitudmaxima;
	boolean intervalo;
	String min;
	String max;
	boolean  obligado;
	// Names read from the requiredif children; generaParteObligado casts each entry to String.
	ArrayList obligadosi=new ArrayList();
	PDFOpcionesLista ops=new PDFOpcionesLista();

	String nomCalculo;
	String codCalculo;
	String nomValidacion;
	String codValidacion;
	String mascara;
	String selMaestra;
	String funcionFiltro;

	String fuenteNom;
	Color fuenteCol;
	int fuenteTam;
	boolean negrita;
	boolean cursiva;
	boolean subrayado;
	int alin;

	boolean grid;
	int grid_cols;

	boolean subra;
	String subra_estilo;
	

 /**
  * Inicializa el TSCampoDatos.
  */
 public TSCampoDatos() {

	defecto();
	}
 
 
// Restores the defaults without touching nombre or medidas_ancho, so a reset keeps the field's
// name; lists are cleared in place rather than replaced.
public void defecto(){
	
	tipo="";
	valor="";
	texto="";
	accion="";
	accionDatos.defecto();
	cfondo=Color.WHITE;

	ancho=1;
	alto=1;
	medidas_alto="em";
	oculto=false;
	print=true;
	sololectura=false;
	ordentab=0;
	descripcion="";
	valordefecto="";
	longitudmaxima=0;
	intervalo=false;
	min="";
	max="";
	obligado=false;
	obligadosi.clear();
	ops.inicializa();

	codCalculo="";
	nomCalculo="";
	codValidacion="";
	nomValidacion="";
	mascara="";
	selMaestra="";
	funcionFiltro="";

	fuenteNom="Courier New";
	fuenteCol=Color.BLACK;
	fuenteTam=8;
	negrita=false;
	cursiva=false;
	subrayado=false;
	alin=1;

	grid=false;
	grid_cols=1;

	subra=false;
	subra_estilo="";
	
	}
 
 
 /**
  * Obtiene atributos de un campo de tipo Logico.
  * <p>
  * @param nodo   nodo Logico
  * @exception Exception
  */
 public void obAtributosCampoLogi(Node nodo)
	throws Exception {

	Node validations;
	Node select;
	Node aux;

	descripcion=TSUtil.obValorNodoEti(nodo,0, "description");
	valordefecto=TSUtil.obValorNodoEti(nodo,0, "defaultvalue");

	validations=TSUtil.localizaNodoEtiIni(nodo,0, "validations");
	if (validations!=null){
	  obligado=TSUtil.isNodoEti(validations, 0, "required");
	  // The maxlength text goes through Integer.parseInt, so a non-numeric value makes the method
	  // throw NumberFormatException before generaCodigo runs.
	  if (TSUtil.isNodoEti(validations, 0, "maxlength"))
		 longitudmaxima=Integer.parseInt(TSUtil.obValorNodoEti(validations,0,"maxlength"));
	  if (TSUtil.isNodoEti(validations, 0, "interval")){
		 // Setting intervalo makes generaCodigo wrap the validation call in a JTF_vRange check
		 // that uses min and max.
		 intervalo=true;
		 aux=TSUtil.localizaNodoEtiIni(validations,0,"interval");

		 if (TSUtil.isNodoEti(validations, 0, "min"))
		 min=TSUtil.obValorNodoEti(aux,0,"min");
		 if (TSUtil.isNodoEti(validations, 0, "max"))
		 max=TSUtil.obValorNodoEti(aux,0,"max");
	  }

	  if (TSUtil.isNodoEti(validations, 0, "requiredif")){
		 aux=TSUtil.localizaNodoEtiIni(validations,0,"requiredif");
		 // Adds to obligadosi what TSUtil.obValorNodoEtiHijos finds under the field tags, which
		 // turns the required check into a conditional one.
		 TSUtil.obValorNodoEtiHijos(aux,"field",obligadosi);
	  }

	  if (TSUtil.isNodoEti(validations, 0, "mask"))
		 mascara=TSUtil.obValorNodoEti(validations,0,"mask");

	  if (TSUtil.isNodoEti(validations, 0, "calculated"))
		codCalculo=TSUtil.obValorNodoEti(validations,0,"code");
	  aux=TSUtil.localizaNodoEtiIni(validations,0,"validation");
	  if (aux!=null){
		 nomValidacion=TSUtil.obValorNodoEti(aux,0,"name");
		 codValidacion=TSUtil.obValorNodoEti(aux,0,"code");
	  }

	}

	select=TSUtil.localizaNodoEtiIni(nodo,0, "select");
	if (select!=null){
	  aux=TSUtil.localizaNodoEtiIni(select,0, "items");
	  if (aux!=null){
		 // Each child of items adds one list option built from its visual text and its export
		 // value.
		 for (aux=aux.getFirstChild();aux!=null;aux=aux.getNextSibling())
		 ops.insOpcion(TSUtil.obValorNodoEti(aux,0,"visual"),TSUtil.obValorNodoEti(aux,0,"export"));
	  }

	  // A slave list records the name of its master select and the filter script, which is passed
	  // through TSUtil.retornosNaRN before it is kept.
	  aux=TSUtil.localizaNodoEtiIni(select,0, "slave");
	  if (aux!=null){

		 selMaestra=TSUtil.obValorNodoEti(aux,0,"master");
		 aux=TSUtil.localizaNodoEtiIni(aux,0, "filter");
		 funcionFiltro=TSUtil.obValorNodoEti(aux,0,"code");
		 funcionFiltro=TSUtil.retornosNaRN(funcionFiltro);

	  }
	}

	// Runs last because its script depends on intervalo, min, max, nomValidacion and mascara read
	// above; it appends, so parsing a node twice without defecto duplicates the script.
	generaCodigo();

  }
 
 
/**
 * Añade a la lista los atributos de TSCampoDatos para depuración.
 * <p>
 */
 public void dibujaEnDebug(List s){

	 s.add("TSCAMPODATOS");
	 s.add("nombre: "+TSUtil.obTexto(nombre));
	 s.add("tipo: "+TSUtil.obTexto(tipo));
	 s.add("valor: "+TSUtil.obTexto(valor));
	 s.add("texto: "+TSUtil.obTexto(texto));
	 s.add("accion: "+TSUtil.obTexto(accion));
	 s.add("cfondo: "+TSUtil.obTexto(cfondo));
	 s.add("ancho: "+TSUtil.obTexto(ancho));
	 s.add("alto: "+TSUtil.obTexto(alto));
	 s.add("oculto: "+TSUtil.obTexto(oculto));
	 s.add("print: "+TSUtil.obTexto(print));
	 s.add("sololectura: "+TSUtil.obTexto(sololectura));
	 s.add("ordentab: "+TSUtil.obTexto(ordentab));

	 s.add("descripcion: "+TSUtil.obTexto(descripcion));
	 s.add("valordefecto: "+TSUtil.obTexto(valordefecto));
	 s.add("longitudmaxima: "+TSUtil.obTexto(longitudmaxima));
	 s.add("intervalo: "+TSUtil.obTexto(intervalo));
	 s.add("min: "+TSUtil.obTexto(min));
	 s.add("max: "+TSUtil.obTexto(max));
	 s.add("obligado: "+TSUtil.obTexto(obligado));
	}
 
 
/**
 * Genera el código de validación al salir del campo y el de máscara de teclado
 * según el tipo de conversor.
 * <p>
 * @exception Exception si el tipo de conversor no está soportado
 */
 
 
public void generaCodigo()
throws Exception{
  String codVal="";


// Example: nomValidacion "valFecha" gives codVal "valFecha();\r\n"; with an interval on field "f"
// from 1 to 9, the exit script gains if (JTF_vRange('f','1','9')) { valFecha(); }.
if (!nomValidacion.equals(""))
  codVal=nomValidacion+"();\r\n";

if (intervalo)
  accionDatos.codOnExit=accionDatos.codOnExit
					  +"if (JTF_vRange('"+nombre+"','"+min+"','"+max+"')) {\r\n"
					  +codVal
					  +"}\r\n";
else
  accionDatos.codOnExit=accionDatos.codOnExit+codVal;

if (!mascara.equals("")){
  // Type 0 emits statements that test the text after the keystroke against the mask; type 1 closes
  // the current attribute with a quote and opens an onpaste attribute, so the caller must place
  // codOnKey inside a quoted event attribute; type 2 adds nothing; any other type throws.
  if (TConversor.getTipo()==TConversor.PDF){
	 accionDatos.codOnKey=accionDatos.codOnKey
							  +"valor=event.value+event.change;\r\n"
							  +"er="+mascara+";\r\n"
							  +"event.rc=JTF_vMask(valor,er);\r\n";
  }
  else
  if (TConversor.getTipo()==TConversor.HTML){
	 accionDatos.codOnKey=accionDatos.codOnKey
							  +"return pulsa(this,event,"+mascara+");\""
							  +" onpaste=\"return filtra_paste(this, event,"+ mascara+");";
  }
  else
  if (TConversor.getTipo()==TConversor.RTF){
  }
  else
	 throw new Exception("Tipo de conversor no soportado: "+TConversor.getTipo());
  }


}
 
/**
 * Genera código para verificar que un campo es de introducción obligatoria.
 * <p>
 */
 
 

public String generaParteObligado()
throws Exception {
  String parte="";
  String ands="";
  String nom_obli="";

  // An unconditional requirement wins; requiredif is consulted only when obligado is false, and
  // with neither the result is an empty string.
  if (obligado) {
  parte="if (!JTF_vRequired(\""+nombre+"\")) {\r\n"
  	  +"error=error+\"El campo '"+descripcion+"' es de introducci\u00F3n obligatoria.\\r\\n\";\r\n"
	  +"}\r\n";
  }
  else
  if (obligadosi.size()>0) {
  	// Example: obligadosi ["a","b"] gives if ((JTF_vRequired("a")) && (JTF_vRequired("b"))) ,
  	// which guards the error line inside the check on this field, so the message is added only
  	// when those calls also return true.
  	nom_obli=(String)obligadosi.get(0);
	ands="if ((JTF_vRequired(\""+nom_obli+"\"))";
	for (int c1=1;c1<obligadosi.size();c1++){
	  nom_obli=(String)obligadosi.get(c1);
	  ands=ands+ " && (JTF_vRequired(\""+nom_obli+"\"))";
	  }

  	ands=ands+") ";

	parte=
	"if (!JTF_vRequired(\""+nombre+"\")) {\r\n"
  	+ands+"\r\n"
  	+"error=error+\"El campo '"+descripcion+"' es de introducci\u00F3n obligatoria.\\r\\n\";\r\n"
	+"}\r\n";

	return parte;
  }

return parte;
  }  


}
