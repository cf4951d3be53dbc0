/*
 * Renders one form field, whose settings live in a TSCampoDatos, as a PDF form control, as HTML
 * markup, as RTF placeholder text, or as debug lines. dibujaEnPDF, dibujaEnHTML and dibujaEnRTF
 * each branch on dat.tipo (TEXTO, AREA, RADIO, CHECK, COMBO, LISTA, BOTON) and emit nothing for
 * any other type. The units in dat.medidas_ancho and dat.medidas_alto choose percentage, pixel or
 * em sizing. COMBO and LISTA fields with a non-empty dat.selMaestra become two controls: a visible
 * one without options and a hidden "_oculta" copy holding every option. dibujaEnRTF overwrites
 * dat.ancho for percentage widths, and that value carries into any later call.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFCArea;
import ideal.conversores.tformspdf.PDFCBoton;
import ideal.conversores.tformspdf.PDFCCheck;
import ideal.conversores.tformspdf.PDFCCombo;
import ideal.conversores.tformspdf.PDFCLista;
import ideal.conversores.tformspdf.PDFCRadio;
import ideal.conversores.tformspdf.PDFCTexto;
import ideal.conversores.tformspdf.PDFCTextoGrid;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFOpcionesLista;
import ideal.conversores.tformsrtf.RTFAnchos;
import ideal.conversores.tformsrtf.UtilRTF;
import ideal.conversores.tformsrtf.UtilTabla;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class TSCampo extends TSElemento{
	
	/**
	 * Name given to the PDF controls. The HTML output takes its id and name from dat.nombre
	 * instead, so the two can differ if only one of them is set.
	 */
	String nombre;
	/**
	 * Every attribute the render methods read: type, size units, font, colours, events and
	 * options. It is public, so callers fill it in directly. The constructor creates it once, and
	 * defecto resets it in place rather than replacing it.
	 */
	public TSCampoDatos dat;
	/**
	 * defecto resets it to an empty string, and dibujaEnDebug lists it.
	 */
	String xml_graf;
	String xml_logi;
	
	/**
	 * dat must be created before defecto runs, because defecto calls dat.defecto(); swapping these
	 * two lines would throw a NullPointerException.
	 */
	public TSCampo(){
		dat = new TSCampoDatos();
		defecto();
	}

	/**
	 * Puts the field back to its initial state: the three strings become empty and dat resets
	 * itself. The same dat object is kept, so any outside reference to it stays valid.
	 */
	public void defecto(){
		nombre = "";
		xml_graf = "";
		xml_logi = "";
		dat.defecto();
	}
	
	/**
	 * Passes the font, alignment and height settings to a combo. The last argument is 0 only when
	 * the height unit is exactly "em"; "px", an empty string or any other unit gives 1. Both COMBO
	 * branches call it, so the hidden and the visible copies get identical styling.
	 */
	private void ajustaExtra(PDFCCombo ccombo) throws Exception{
		if (dat.medidas_alto.equals("em")){
			ccombo.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);	 
		}else{
			ccombo.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
		}
	}
	
	/**
	 * Same as the combo overload, applied to a list control: 0 for "em" heights, 1 for every other
	 * unit.
	 */
	private void ajustaExtra(PDFCLista clista) throws Exception{
		if (dat.medidas_alto.equals("em")){
			clista.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);	 
		}else{
			clista.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
		}
	}
	
	/**
	 * Builds one PDF control for the field and appends it to the paragraph returned by
	 * doc.getUltParrafo(). With a "%" width unit, insElemento also receives dat.ancho; with any
	 * other unit the control is inserted without it. When dat.tipo matches none of the seven
	 * types, nothing is added.
	 */
	public void dibujaEnPDF(PDFDocumento doc) throws Exception{
		// Shared by the grid and the underline branches; both build a PDFCTextoGrid and differ
		// only in the final constructor argument.
		PDFCTextoGrid cgrid = null;
		
		if (dat.tipo.equals("TEXTO")){
			// Grid mode (last argument 0) is checked first, so a field with both grid and subra
			// set is drawn as a grid and its underline setting is ignored.
			if (dat.grid){
				cgrid = new PDFCTextoGrid(this.nombre,dat.descripcion,dat.cfondo,dat.ancho,dat.grid_cols,0);
				if (this.dat.medidas_alto.equals("em")){
					cgrid.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);
				}else{
					cgrid.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
				}
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(cgrid,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(cgrid);
				}
			}else if (dat.subra){
				// Only the exact style "solid" selects mode 1. "dotted", an empty string or any
				// other style selects mode 2.
				if (dat.subra_estilo.equals("solid")){
					cgrid = new PDFCTextoGrid(this.nombre,dat.descripcion,dat.cfondo,dat.ancho,dat.grid_cols,1);
				}else{
					cgrid = new PDFCTextoGrid(this.nombre,dat.descripcion,dat.cfondo,dat.ancho,dat.grid_cols,2);
				}
				if (this.dat.medidas_alto.equals("em")){
					cgrid.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);
				}else{
					cgrid.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
				}
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(cgrid,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(cgrid);
				}
			}else{
				// A plain text field is the only TEXTO variant that carries the default value, the
				// read-only, required, hidden and print flags, the four event scripts and the
				// maximum length.
				PDFCTexto ctexto=new PDFCTexto(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,dat.longitudmaxima);
				if (this.dat.medidas_alto.equals("em")){
					ctexto.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);
				}else{
					ctexto.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
				}
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(ctexto,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(ctexto);
				}
			}
		}else if (dat.tipo.equals("AREA")){
			// A multi-line area takes the same arguments as a plain text field and follows the
			// same em/other height rule and "%" width rule.
			PDFCArea carea = new PDFCArea(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,dat.longitudmaxima);
			if (this.dat.medidas_alto.equals("em")){
				carea.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);
			}else{
				carea.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
			}
			if (this.dat.medidas_ancho.equals("%")){
				doc.getUltParrafo().insElemento(carea,dat.ancho);
			}else{
				doc.getUltParrafo().insElemento(carea);
			}
		}else if (dat.tipo.equals("RADIO")){
			// A radio button gets no ajustarExtra call and is always inserted without a width.
			// dat.valor is passed as the value this particular button represents.
			doc.getUltParrafo().insElemento(new PDFCRadio(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.valor));
		}else if (dat.tipo.equals("CHECK")){
			// A checkbox always represents the value "S", which matches the HTML output, where a
			// default of "S" or "s" renders it checked.
			doc.getUltParrafo().insElemento(new PDFCCheck(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,"S"));
		}else if (dat.tipo.equals("COMBO")){
			// Without a master selection, a single combo is built that holds the whole option set
			// dat.ops.
			if (dat.selMaestra.equals("")) {
				PDFCCombo ccombo = new PDFCCombo(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,dat.ops);
				ajustaExtra(ccombo);
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(ccombo,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(ccombo);
				}
			}else{
				
				//Copia  oculta
				PDFCCombo ccombo = new PDFCCombo(this.nombre+"_oculta","lista oculta",dat.valordefecto,true,false,true,false,"","","","",dat.cfondo,0,dat.ops);
				// The hidden copy is read-only, not required, hidden and not printed, has no event
				// scripts and has width 0. It still receives the full dat.ops. It is inserted
				// before the visible copy, and with a "%" unit insElemento still receives
				// dat.ancho despite the zero width.
				ajustaExtra(ccombo);
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(ccombo,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(ccombo);
				}
				
				//Copia en curso
				ccombo = new PDFCCombo(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,new PDFOpcionesLista());
				// The visible copy keeps the field's real name, flags and scripts but starts with
				// an empty PDFOpcionesLista, so it shows no options of its own.
				ajustaExtra(ccombo);
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(ccombo,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(ccombo);
				}
			}
		}else if (dat.tipo.equals("LISTA")){
			// Lists follow the combo pattern exactly: one full control when selMaestra is empty,
			// otherwise a hidden "_oculta" copy with all options followed by an empty visible one.
			if (dat.selMaestra.equals("")) {
				PDFCLista clista = new PDFCLista(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,dat.ops);
				ajustaExtra(clista);
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(clista,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(clista);
				}
			}else{
				
				//Copia  oculta
				PDFCLista clista = new PDFCLista(this.nombre+"_oculta","lista oculta",dat.valordefecto,true,false,true,false,"","","","",dat.cfondo,0,dat.ops);
				// Hidden list copy: read-only, hidden, not printed, no scripts, width 0, all
				// options.
				ajustaExtra(clista);
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(clista,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(clista);
				}
				
				//Copia en curso
				clista = new PDFCLista(this.nombre,dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,new PDFOpcionesLista());
				// Visible list copy with the real name and an empty option set.
				ajustaExtra(clista);
				if (this.dat.medidas_ancho.equals("%")){
					doc.getUltParrafo().insElemento(clista,dat.ancho);
				}else{
					doc.getUltParrafo().insElemento(clista);
				}
			}
		}else if (dat.tipo.equals("BOTON")){
			// The caption comes from dat.texto, while dat.valordefecto is passed separately as the
			// button's value.
			PDFCBoton cboton = new PDFCBoton(this.nombre,this.dat.descripcion,dat.valordefecto,dat.sololectura,dat.obligado,dat.oculto,dat.print,dat.accionDatos.codOnExit,dat.accionDatos.codOnEnter,dat.accionDatos.codOnClick,dat.accionDatos.codOnKey,dat.cfondo,dat.ancho,dat.texto);
			if (this.dat.medidas_alto.equals("em")){
				cboton.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,0);
			}else{
				cboton.ajustarExtra(dat.negrita,dat.cursiva,dat.subrayado,dat.fuenteNom,dat.fuenteTam,dat.fuenteCol,dat.alin,dat.alto,1);
			}
			if (this.dat.medidas_ancho.equals("%")){
				doc.getUltParrafo().insElemento(cboton,dat.ancho);
			}else{
				doc.getUltParrafo().insElemento(cboton);
			}
		}

	}
	/**
	 * Writes one HTML control for the field into baos through UtilHTML.put_Stream, without any
	 * wrapping element. Style and attribute fragments are computed first, then concatenated into
	 * each tag. For an unrecognised dat.tipo the fragments are still computed but nothing is
	 * written.
	 */
	public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception{

		//Propiedades para todos los elementos
		String sololectura="";
		// HTML "readonly" has no effect on radio buttons, checkboxes or selects, so those controls
		// (and buttons) get this disabled attribute instead.
		String sololectura_especial="";
		String longitudmaxima = "";
		String oculto="";
		String intervalo="";
		String mascara="";
		String validacionUsu="";
		String longitudmaximaTextArea = "";
		String cursiva="";
		String negrita = "";
		String subrayado = "";
		String alineacion = "";
		String alto_lineas = "";
		
		if (dat.sololectura){
			sololectura = "readonly";
			sololectura_especial=" disabled='disabled' ";
		}
		// A limit of zero or less leaves both fragments empty. With limit 20 and name "obs" the
		// fragments are " maxlength='20' " and " return longitudMaxima('obs',20)". The second is
		// appended to the textarea's onKeyPress script, because maxlength is only used on the
		// input tags here.
		if (dat.longitudmaxima > 0) {
			longitudmaxima = " maxlength='"+dat.longitudmaxima+"' ";
			// This text is concatenated directly after dat.accionDatos.codOnKey with no separator,
			// so any key script set on an area must end so that a following statement can be
			// appended.
			longitudmaximaTextArea=" return longitudMaxima('"+dat.nombre+"',"+dat.longitudmaxima+")";
		}
		if (dat.oculto){
			oculto=" visibility:hidden; ";
		}
		if (dat.cursiva){
			cursiva=" font-style:italic; ";
		}
		if (dat.negrita){
			negrita=" font-weight:bold; ";
		}
		if (dat.subrayado){
			subrayado=" text-decoration:underline; ";
		}
		// alin values 0 to 3 map to justify, left, center and right. Any other value leaves
		// alineacion empty, so the browser default applies. COMBO and LISTA never use this
		// fragment.
		if (dat.alin==0){
			alineacion=" text-align:justify; ";
		}else if (dat.alin==1){
			alineacion=" text-align:left; ";
		}else if (dat.alin==2){
			alineacion=" text-align:center; ";
		}else if (dat.alin==3){
			alineacion=" text-align:right; ";
		}
		
		/* ---------- TIPO TEXTO --------------------*/
		if(dat.tipo.equals("TEXTO")){

			// A "%" width unit writes dat.ancho as a percentage. Every other unit takes the pixel
			// width computed from the font, as in the else branch.
			if (dat.medidas_ancho.equals("%")){
				// The grid is a one-row table with dat.grid_cols bordered cells. Each cell holds
				// &nbsp; so it keeps a visible height. A column count of zero writes an empty row.
				if (dat.grid){
					UtilHTML.put_Stream(baos,"<table cellpadding='0' border='1' style=' width:"+dat.ancho+"%; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; border-width:1pt;  border-collapse:collapse; border-style:solid; border-color:#000000;'>");
					UtilHTML.put_Stream(baos,"<tr>");
					for (int i=0; i < dat.grid_cols; i++){
						UtilHTML.put_Stream(baos,"<td style='border-width:1pt;  border-collapse:collapse; border-style:solid; border-color:#000000;' >");
						UtilHTML.put_Stream(baos,"&nbsp;");
						UtilHTML.put_Stream(baos,"</td>");
					}
					UtilHTML.put_Stream(baos,"</tr>");
					UtilHTML.put_Stream(baos,"</table>");
				}else{
					
					//CAMPOS DE TEXTO
					if(dat.subra){
						// "dotted" gives a dashed bottom border and any other style a solid one.
						// Both underlined variants end the tag with readonly whatever
						// dat.sololectura says.
						if (dat.subra_estilo.equals("dotted")){
							UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='text' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+dat.ancho+"%; height:"+dat.alto+dat.medidas_alto+"; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; border-left:none; border-right:none; border-top:none; border-bottom:1px dashed black; ' tabindex='"+dat.ordentab+"' value='"+this.HTMLEncode(dat.valordefecto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\" readonly >");
						}else{
							UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='text' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+dat.ancho+"%; height:"+dat.alto+dat.medidas_alto+"; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; border-left:none; border-right:none; border-top:none; border-bottom:1px solid black; ' tabindex='"+dat.ordentab+"' value='"+this.HTMLEncode(dat.valordefecto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\" readonly >");
						}
					}else{
						// The plain text input has no border. It is read-only only when
						// dat.sololectura added "readonly" earlier in the tag.
						UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='text' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+dat.ancho+"%; height:"+dat.alto+dat.medidas_alto+"; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; ' tabindex='"+dat.ordentab+"' value='"+this.HTMLEncode(dat.valordefecto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"  >");
					}
				}
			}else{
				// The pixel width is the value UtilHTML.obtenerAnchoFuente returns for the font,
				// times dat.ancho plus 3. For example, a returned 7 and ancho 10 give 7 * 13 =
				// 91px. The same formula sizes the text inputs, areas, combos and lists below.
				if (dat.grid){
					UtilHTML.put_Stream(baos,"<table cellpadding='0' border='1' style=' width:"+(UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3))+"px; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; border-width:1pt;  border-collapse:collapse; border-style:solid; border-color:#000000;'>");
					UtilHTML.put_Stream(baos,"<tr>");
					for (int i=0; i < dat.grid_cols; i++){
						UtilHTML.put_Stream(baos,"<td style='border-width:1pt;  border-collapse:collapse; border-style:solid; border-color:#000000;' >");
						UtilHTML.put_Stream(baos,"&nbsp;");
						UtilHTML.put_Stream(baos,"</td>");
					}
					UtilHTML.put_Stream(baos,"</tr>");
					UtilHTML.put_Stream(baos,"</table>");
				}else{
					
					//CAMPOS DE TEXTO
					if(dat.subra){
						if (dat.subra_estilo.equals("dotted")){
							UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='text' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px; height:"+dat.alto+dat.medidas_alto+"; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; border-left:none; border-right:none; border-top:none; border-bottom:1px dashed black; ' tabindex='"+dat.ordentab+"' value='"+this.HTMLEncode(dat.valordefecto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\" readonly >");
						}else{
							UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='text' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px; height:"+dat.alto+dat.medidas_alto+"; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; border-left:none; border-right:none; border-top:none; border-bottom:1px solid black; ' tabindex='"+dat.ordentab+"' value='"+this.HTMLEncode(dat.valordefecto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\" readonly >");
						}
					}else{
						UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='text' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px; height:"+dat.alto+dat.medidas_alto+"; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; ' tabindex='"+dat.ordentab+"' value='"+this.HTMLEncode(dat.valordefecto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"  >");
					}
				}
			}
			//Fin CAMPOS DE TEXTO
		}
		/* ---------- TIPO AREA --------------------*/
		else if(dat.tipo.equals("AREA")){

			// For an area, a "px" height unit becomes a CSS height. Any other unit is written as
			// rows='alto' with no CSS height, so the browser sizes the box by line count.
			if (dat.medidas_ancho.equals("%")){
				if (dat.medidas_alto.equals("px")){
					UtilHTML.put_Stream(baos,"<textarea id='"+dat.nombre+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+dat.ancho+"%; height:"+dat.alto+dat.medidas_alto+"; overflow-y:hidden; overflow-x:hidden; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+longitudmaximaTextArea+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");
				}else{
					UtilHTML.put_Stream(baos,"<textarea id='"+dat.nombre+"' rows='"+dat.alto+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style='"+oculto+cursiva+negrita+subrayado+alineacion+" width:"+dat.ancho+"%; overflow-y:hidden; overflow-x:hidden; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+longitudmaximaTextArea+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");
				}
			}else{
				if (dat.medidas_alto.equals("px")){
					UtilHTML.put_Stream(baos,"<textarea id='"+dat.nombre+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style=' width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px; "+oculto+cursiva+negrita+subrayado+alineacion+" height:"+dat.alto+dat.medidas_alto+"; overflow-y:hidden; overflow-x:hidden; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+longitudmaximaTextArea+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");
				}else{
					UtilHTML.put_Stream(baos,"<textarea id='"+dat.nombre+"' rows='"+dat.alto+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura+" style=' width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px; "+oculto+cursiva+negrita+subrayado+alineacion+" overflow-y:hidden; overflow-x:hidden; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+longitudmaximaTextArea+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");
				}
			}
			// The encoded default value is the textarea's body, written after whichever opening
			// tag was chosen.
			UtilHTML.put_Stream(baos,this.HTMLEncode(dat.valordefecto));
			UtilHTML.put_Stream(baos,"</textarea>");
			//Fin ZONA TEXTO
		}
		/* ---------- TIPO RADIO--------------------*/
		else if (dat.tipo.equals("RADIO")){
			// The button is checked only when the default value equals dat.valor exactly, case
			// included. Fields sharing the same dat.nombre share a name attribute and so act as
			// one radio group in the browser. The height attribute is dat.alto times 10.
			if (dat.valordefecto.equals(dat.valor)){
				UtilHTML.put_Stream(baos,"<input type='radio'  id='"+dat.nombre+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura_especial+" size='"+dat.ancho+"' height='"+dat.alto*10+"' style=' "+oculto+" background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   value='"+this.HTMLEncode(dat.valor)+"' checked >");
			}else{
				UtilHTML.put_Stream(baos,"<input type='radio'  id='"+dat.nombre+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura_especial+" size='"+dat.ancho+"' height='"+dat.alto*10+"' style=' "+oculto+" background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   value='"+this.HTMLEncode(dat.valor)+"' >");
			}
		}
		/* ---------- TIPO CHECK--------------------*/
		else if (dat.tipo.equals("CHECK")){
			// "S" or "s" renders the box checked and echoes that letter as its value. Any other
			// default, including an empty one, renders it unchecked with the value 'S'.
			if (dat.valordefecto.equals("S") || dat.valordefecto.equals("s")){
				UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"'  type='checkbox' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura_especial+" height='"+dat.alto*10+"' style=' "+oculto+" background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   value='"+this.HTMLEncode(dat.valordefecto)+"' checked >");			
			}else{
				UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"'  type='checkbox' name='"+dat.nombre+"' title='"+dat.descripcion+"' "+sololectura_especial+" height='"+dat.alto*10+"' style=' "+oculto+" background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"' tabindex='"+dat.ordentab+"' onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   value='S' >");
			}
		}
		/* ---------- TIPO COMBO --------------------*/
		else if (dat.tipo.equals("COMBO")){
			// The export array supplies each option's value attribute and getValores supplies the
			// visible label. The loops run to getValores().length and index the export array with
			// the same i, so the export array must be at least that long or an
			// ArrayIndexOutOfBoundsException is thrown.
			String[] listaNombres= dat.ops.getExport();
			String[] listaValores= dat.ops.getValores();
			// Shared width string for both select variants: "ancho%" for a "%" unit, otherwise the
			// same font-based pixel formula as the text inputs.
			String ancho = "";
			if (dat.medidas_ancho.equals("%")){
				ancho = dat.ancho+"%";
			}else{
				ancho = UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px";
			}
			// Every option whose export value equals dat.valordefecto is marked selected. If none
			// matches, no option carries the attribute and the browser shows its own default
			// choice.
			if (dat.selMaestra.equals("")) {
				UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"'  name='"+dat.nombre+"' title='"+dat.descripcion+"' tabindex='"+dat.ordentab+"'  "+sololectura_especial+" style=' width:"+ancho+"; "+oculto+cursiva+negrita+subrayado+" border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' onKeyPress=\""+dat.accionDatos.codOnKey+"\"   onBlur=\""+dat.accionDatos.codOnExit+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\" onChange=\""+dat.accionDatos.codOnChange+"\"  >");
				for (int i=0; i<dat.ops.getValores().length; i++){
					if (listaNombres[i].equals(dat.valordefecto)){
						UtilHTML.put_Stream(baos,"<option selected value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}else{
						UtilHTML.put_Stream(baos,"<option value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}
				}
				UtilHTML.put_Stream(baos,"</select>");
			}else{
				/* Copia en curso */
				UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"'  name='"+dat.nombre+"' title='"+dat.descripcion+"' tabindex='"+dat.ordentab+"'  "+sololectura_especial+"  style=' width:"+ancho+"; "+oculto+cursiva+negrita+subrayado+" border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' onKeyPress=\""+dat.accionDatos.codOnKey+"\"   onBlur=\""+dat.accionDatos.codOnExit+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\" onChange=\""+dat.accionDatos.codOnChange+"\"  >");
				// The visible select is closed at once with no options, so it renders empty. Here
				// the visible copy precedes the hidden one, the reverse of the PDF order.
				UtilHTML.put_Stream(baos,"</select>");
				/* Copia oculta */
				UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"_oculta'  name='"+dat.nombre+"_oculta' style='visibility:hidden'  >");
				// The hidden copy receives the full option list with the same selection rule. It
				// has no scripts, styling or disabled attribute; visibility:hidden keeps it in the
				// page layout and still lets it submit with the form.
				for (int i=0; i<dat.ops.getValores().length; i++){
					if (listaNombres[i].equals(dat.valordefecto)){
						UtilHTML.put_Stream(baos,"<option selected value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}else{
						UtilHTML.put_Stream(baos,"<option value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}
				}
				UtilHTML.put_Stream(baos,"</select>");
			}
		}
		/* ---------- TIPO LISTA --------------------*/
		else if (dat.tipo.equals("LISTA")){
			// LISTA builds the same value/label arrays and width string as COMBO. Its only
			// difference is the size attribute, which sets how many rows are visible.
			String[] listaNombres= dat.ops.getExport();
			String[] listaValores= dat.ops.getValores();
			String ancho = "";
			if (dat.medidas_ancho.equals("%")){
				ancho = dat.ancho+"%";
			}else{
				ancho = UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*(dat.ancho+3)+"px";
			}
			
			if (dat.selMaestra.equals("")) {
				// With a "px" height, the visible row count is the height divided by the value
				// UtilHTML.obtenerAlturaFuente returns, rounded down. For example, 60 / 15 gives
				// size 4, while 50 / 15 gives 3.
				if (dat.medidas_alto.equals("px")){
					alto_lineas= Integer.toString((int)Math.floor(dat.alto/ UtilHTML.obtenerAlturaFuente(dat.fuenteNom,dat.fuenteTam)));
					UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"' size='"+alto_lineas+"' name='"+dat.nombre+"' title='"+dat.descripcion+"' tabindex='"+dat.ordentab+"'  "+sololectura_especial+" style=' "+oculto+cursiva+negrita+subrayado+" width:"+ancho+";  border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' onKeyPress=\""+dat.accionDatos.codOnKey+"\"  onBlur=\""+dat.accionDatos.codOnExit+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"  onChange=\""+dat.accionDatos.codOnChange+"\"   >");
				}else{
					// For any unit other than "px", dat.alto is used directly as the number of
					// visible rows.
					UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"'  name='"+dat.nombre+"' title='"+dat.descripcion+"' tabindex='"+dat.ordentab+"'  "+sololectura_especial+"  size='"+dat.alto+"' style=' "+oculto+cursiva+negrita+subrayado+" width:"+ancho+"; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' onKeyPress=\""+dat.accionDatos.codOnKey+"\"  onBlur=\""+dat.accionDatos.codOnExit+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"  onChange=\""+dat.accionDatos.codOnChange+"\"   >");
				}
				for (int i=0; i<dat.ops.getValores().length; i++){
					if (listaNombres[i].equals(dat.valordefecto)){
						UtilHTML.put_Stream(baos,"<option selected value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}else{
						UtilHTML.put_Stream(baos,"<option value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}
				}				
				UtilHTML.put_Stream(baos,"</select>");
			}else{
				//Copia en curso
				if (dat.medidas_alto.equals("px")){
					// The visible copy of a slave list uses the same size rule as the single list
					// but receives no options.
					alto_lineas= Integer.toString((int)Math.floor(dat.alto / UtilHTML.obtenerAlturaFuente(dat.fuenteNom,dat.fuenteTam)));
					UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"' size='"+alto_lineas+"'  name='"+dat.nombre+"' title='"+dat.descripcion+"' tabindex='"+dat.ordentab+"'  "+sololectura_especial+" style=' "+oculto+cursiva+negrita+subrayado+" width:"+ancho+"; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' onKeyPress=\""+dat.accionDatos.codOnKey+"\"  onBlur=\""+dat.accionDatos.codOnExit+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"  onChange=\""+dat.accionDatos.codOnChange+"\"   >");
				}else{
					UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"'  name='"+dat.nombre+"' title='"+dat.descripcion+"' tabindex='"+dat.ordentab+"'  "+sololectura_especial+"  size='"+dat.alto+"' style=' "+oculto+cursiva+negrita+subrayado+" width:"+ancho+"; border:none; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;' onKeyPress=\""+dat.accionDatos.codOnKey+"\"  onBlur=\""+dat.accionDatos.codOnExit+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"  onChange=\""+dat.accionDatos.codOnChange+"\"   >");
				}
				
				//Fin copia en curso
				UtilHTML.put_Stream(baos,"</select>");
				//Copia oculta
				UtilHTML.put_Stream(baos,"<select id='"+dat.nombre+"_oculta'  name='"+dat.nombre+"_oculta' style='visibility:hidden'  >");
				// The hidden copy gets every option and the usual selected marking, but no size
				// attribute.
				for (int i=0; i<dat.ops.getValores().length; i++){
					if (listaNombres[i].equals(dat.valordefecto)){
						UtilHTML.put_Stream(baos,"<option selected value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}else{
						UtilHTML.put_Stream(baos,"<option value='"+this.HTMLEncode(listaNombres[i])+"'>"+listaValores[i]+"</option>");
					}
				}
				UtilHTML.put_Stream(baos,"</select>");
			}
		}
		/* --------- TIPO BOTON ---------------------------*/
		else if (dat.tipo.equals("BOTON")){
			// A button's height is written in px only for the exact unit "px"; every other unit is
			// written as em. Its caption is the encoded dat.texto.
			if (dat.medidas_ancho.equals("%")){
				if (dat.medidas_alto.equals("px")){
					UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='button' name='"+dat.nombre+"' title='"+dat.descripcion+"'   "+sololectura_especial+"  style=' "+oculto+cursiva+negrita+subrayado+" width:"+dat.ancho+"%; height:"+dat.alto+"px; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; "+alineacion+"' tabindex='"+dat.ordentab+"' "+sololectura+" value='"+this.HTMLEncode(dat.texto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");
				}else{
					UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='button' name='"+dat.nombre+"' title='"+dat.descripcion+"'   "+sololectura_especial+"  style=' "+oculto+cursiva+negrita+subrayado+" width:"+dat.ancho+"%; height:"+dat.alto+"em; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;"+alineacion+"' tabindex='"+dat.ordentab+"' "+sololectura+" value='"+this.HTMLEncode(dat.texto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");					
				}
			}else{
				if (dat.medidas_alto.equals("px")){
					// Unlike the text, area and select widths, the button's pixel width omits the
					// +3. With a returned 7 and ancho 10, it is 70px rather than 91px.
					UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='button' name='"+dat.nombre+"' title='"+dat.descripcion+"'   "+sololectura_especial+"  style=' "+oculto+cursiva+negrita+subrayado+" width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*dat.ancho+"px; height:"+dat.alto+"px; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt; "+alineacion+"' tabindex='"+dat.ordentab+"' "+sololectura+" value='"+this.HTMLEncode(dat.texto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");
				}else{
					UtilHTML.put_Stream(baos,"<input id='"+dat.nombre+"' type='button' name='"+dat.nombre+"' title='"+dat.descripcion+"'   "+sololectura_especial+"  style=' "+oculto+cursiva+negrita+subrayado+" width:"+UtilHTML.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva)*dat.ancho+"px; height:"+dat.alto+"em; background-color:"+UtilHTML.convColoraHex(dat.cfondo)+"; color:"+UtilHTML.convColoraHex(dat.fuenteCol)+"; font-family:"+dat.fuenteNom+"; font-size:"+dat.fuenteTam+"pt;"+alineacion+"' tabindex='"+dat.ordentab+"' "+sololectura+" value='"+this.HTMLEncode(dat.texto)+"' "+longitudmaxima+" onBlur=\""+dat.accionDatos.codOnExit+"\" onKeyPress=\""+dat.accionDatos.codOnKey+"\" onClick=\""+dat.accionDatos.codOnClick+"\" onFocus=\""+dat.accionDatos.codOnEnter+"\"   >");					
				}
			}			
		}
		
			
		
		
	}

	
	/**
	 * Appends a "TSCAMPO" header and this object's three strings, each passed through
	 * TSUtil.obTexto, then lets dat append its own entries. Lines are added after whatever the
	 * list already holds.
	 */
	public void dibujaEnDebug(List lista){
		lista.add("TSCAMPO");
		lista.add("nombre: "+TSUtil.obTexto(nombre));
		lista.add("xml_graf: "+TSUtil.obTexto(xml_graf));
		lista.add("xml_logi: "+TSUtil.obTexto(xml_logi));
		dat.dibujaEnDebug(lista);
	}
	 
	
/**
 * Writes RTF for the field: a bordered empty table for grid text fields, otherwise a run of blank
 * spaces sized to the field. Hidden fields write nothing and take no space. RTFAnchos and
 * UtilTabla are read statically to choose nesting and base widths. For "%" widths, dat.ancho is
 * overwritten with a count of spacer units, so a second call or a later HTML or PDF render on the
 * same object reads the converted number.
 */
public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception{
		
		if (!dat.oculto){
			// Accumulates the spacer run that the non-grid branches write in one obtieneTextoRTF
			// call.
			String espacios="";
			
			if (dat.tipo.equals("TEXTO")){
				if (dat.grid){
					UtilRTF.put_Stream(baos,"{");
					// With more than one entry in RTFAnchos, the grid is written as a nested table
					// whose \itap level is the current UtilTabla nesting plus 1. Otherwise a \par
					// first moves to a new paragraph and the table starts at level 1.
					if (RTFAnchos.getSize() > 1) {
						UtilRTF.put_Stream(baos,"{\\*\\nesttableprops\\trowd\\itap"+(UtilTabla.getNivelAnidado()+1)+"\\trgaph181\\trpaddl0\\trpaddt0\\trpaddr0\\trpaddb0\\trpaddfl3\\trpaddft3\\trpaddfr3\\trpaddfb3");
					}else {
						UtilRTF.put_Stream(baos,"\\par");
						UtilRTF.put_Stream(baos,"{\\trowd\\itap1\\trgaph181\\trpaddl0\\trpaddt0\\trpaddr0\\trpaddb0\\trpaddfl3\\trpaddft3\\trpaddfr3\\trpaddfb3");
					}
					UtilRTF.put_Stream(baos,"\\trql");
					// Each of the four row paddings is 1 pixel converted to twips; the \trpaddf..3
					// flags mark those paddings as twips.
					UtilRTF.put_Stream(baos,"\\trpaddb"+UtilRTF.conPxToTwips(1)+"\\trpaddt"+UtilRTF.conPxToTwips(1)+"\\trpaddl"+UtilRTF.conPxToTwips(1)+"\\trpaddr"+UtilRTF.conPxToTwips(1)+"\\trpaddfb3\\trpaddft3\\trpaddfl3\\trpaddfr3");
					String tipoEspacio= "";
					// The spacer string only serves to measure a width unit through
					// UtilRTF.obtenerAnchoFuente: four spaces for fonts whose name lacks
					// "Courier", one space otherwise. The non-grid branches use three spaces
					// instead.
					if (dat.fuenteNom.indexOf("Courier") == -1) {
						tipoEspacio = "    ";
					}else{
						tipoEspacio = " ";
					}
					int twipsTotales=0;
					// A "%" width takes that share of RTFAnchos.getUltimo(); for example, 9000 and
					// ancho 50 give 4500 twips. Other units multiply the spacer width, in twips,
					// by dat.ancho.
					if (dat.medidas_ancho.equals("%")) {
						twipsTotales=RTFAnchos.getUltimo()*dat.ancho/100;
					}else{
						twipsTotales=UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio))*(dat.ancho);
					}
					UtilRTF.put_Stream(baos,"\\trftsWidth3\\trwWidth"+twipsTotales);	
					// The row height is the font line height converted to twips, times dat.alto.
					UtilRTF.put_Stream(baos,"\\trrh"+UtilRTF.conPxToTwips(UtilHTML.obtenerAlturaFuente(dat.fuenteNom,dat.fuenteTam))*dat.alto);
					// Each column's width is the total divided by the column count, rounded up.
					// For example, 4500 twips over 4 columns gives 1125.
					int ancho= (int) Math.ceil((double)twipsTotales / dat.grid_cols);
					// Cell definitions must precede the cell contents in RTF. Each cell gets
					// single black borders of width 25 on all four sides and the field background.
					// Its \cellx right edge is cumulative, so 1125 per column places the edges at
					// 1125, 2250, 3375 and 4500.
					for (int k=0; k < dat.grid_cols; k++) {
						UtilRTF.put_Stream(baos,"\\clwWidth0");
						UtilRTF.put_Stream(baos,"\\clbrdrt\\brdrs\\brdrw25\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(Color.black));
						UtilRTF.put_Stream(baos,"\\clbrdrl\\brdrs\\brdrw25\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(Color.black));
						UtilRTF.put_Stream(baos,"\\clbrdrb\\brdrs\\brdrw25\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(Color.black));
						UtilRTF.put_Stream(baos,"\\clbrdrr\\brdrs\\brdrw25\\brdrcf"+TSFuentes.getIndiceTablaColoresRTF(Color.black));
						UtilRTF.put_Stream(baos,"\\clcbpat"+TSFuentes.getIndiceTablaColoresRTF(dat.cfondo)+"\\cellx"+(ancho*(k+1)));
					}
					// One empty cell per column, carrying the field's font size, font index and
					// colour index. Nested tables end each cell with \nestcell and top-level
					// tables with \cell; the two forms must match the row header chosen above.
					UtilRTF.put_Stream(baos,"{");
					for (int k=0; k < dat.grid_cols; k++) {
						if (RTFAnchos.getSize() > 1) {
							UtilRTF.put_Stream(baos,"{\\intbl\\itap"+(UtilTabla.getNivelAnidado()+1)+"\\ql\\sl233\\slmult1\\fs"+dat.fuenteTam+"\\f"+TSFuentes.getIndiceTablaRTF(dat.fuenteNom)+"\\cf"+TSFuentes.getIndiceTablaColoresRTF(dat.fuenteCol)+"{}\\nestcell}");
						}else {
							UtilRTF.put_Stream(baos,"{\\intbl\\itap1\\ql\\sl233\\slmult1\\fs"+dat.fuenteTam+"\\f"+TSFuentes.getIndiceTablaRTF(dat.fuenteNom)+"\\cf"+TSFuentes.getIndiceTablaColoresRTF(dat.fuenteCol)+"{}\\cell}");
						}
					}
					UtilRTF.put_Stream(baos,"}");
					// Ends the row to match the nesting level and closes the group opened with the
					// row header. The following brace closes the outer group opened at the start
					// of the grid.
					if (RTFAnchos.getSize() > 1) {
						UtilRTF.put_Stream(baos,"\\intbl\\itap"+(UtilTabla.getNivelAnidado()+1)+"\\nestrow}");
					}else {
						UtilRTF.put_Stream(baos,"\\intbl\\itap1\\row}");
					}
					UtilRTF.put_Stream(baos,"}");
				}else{
					if(dat.subra){
						String tipoEspacio= "";
						// Dotted and solid underlines share the same sizing and differ only in the
						// style string passed to obtieneTextoRTF.
						if (dat.subra_estilo.equals("dotted")){
							
							if (dat.fuenteNom.indexOf("Courier") == -1) {
								tipoEspacio = "   ";
							}else{
								tipoEspacio = " ";
							}
							
							//Se descuenta un 27% del ancho disponible
							if (dat.medidas_ancho.equals("%")) {
								// Example: RTFAnchos.getUltimo() 9000 and ancho 50 give 50 -
								// 1350/100 = 50 - 13 = 37 in integer arithmetic, then 9000 * 37 /
								// 100 = 3330 twips.
								int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
								// The twips total is divided by the spacer width in twips, so a
								// width of 200 twips turns 3330 into ancho 16. The result is
								// stored back into dat.ancho.
								dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
							}
							// dat.ancho is now a count of spacer strings; for units other than "%"
							// it is used unchanged as that count. Zero or a negative count leaves
							// the run empty.
							for (int i=0; i < dat.ancho; i++) {
								espacios=espacios+tipoEspacio;
							}
							// The underline is forced on with the dotted style, whatever
							// dat.subrayado holds.
							UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, true, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"dotted"));
							// The trailing bar is drawn with the background colour as both text
							// and fill colour, so it takes up space without showing.
							UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF("|", dat.negrita, dat.cursiva, true, dat.fuenteNom, dat.fuenteTam, dat.cfondo,dat.cfondo,"dotted"));
						}else{
							if (dat.fuenteNom.indexOf("Courier") == -1) {
								tipoEspacio = "   ";
							}else{
								tipoEspacio = " ";
							}
							
							//Se descuenta un 27% del ancho disponible
							if (dat.medidas_ancho.equals("%")) {
								int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
								dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
							}
							for (int i=0; i < dat.ancho; i++) {
								espacios=espacios+tipoEspacio;
							}
							// Solid underline: underline forced on with the "normal" style,
							// followed by the same invisible bar.
							UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, true, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
							UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF("|", dat.negrita, dat.cursiva, true, dat.fuenteNom, dat.fuenteTam, dat.cfondo,dat.cfondo,"normal"));
						}						
					}else{
						String tipoEspacio= "";
						if (dat.fuenteNom.indexOf("Courier") == -1) {
							tipoEspacio = "   ";
						}else{
							tipoEspacio = " ";
						}
						
						//Se descuenta un 27% del ancho disponible
						if (dat.medidas_ancho.equals("%")) {
							int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
							dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
						}
						for (int i=0; i < dat.ancho; i++) {
							espacios=espacios+tipoEspacio;
						}
						// The plain text field is the only TEXTO branch whose underline follows
						// dat.subrayado.
						UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
					}
				}
			}else if (dat.tipo.equals("AREA")){
				// An area is sized like a text field but also gets vertical space.
				String tipoEspacio= "";
				if (dat.fuenteNom.indexOf("Courier") == -1) {
					tipoEspacio = "   ";
				}else{
					tipoEspacio = " ";
				}
				
				if (dat.medidas_ancho.equals("%")) {
					int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
					dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
				}
				
				// Writes dat.alto paragraph breaks, each followed by an empty run in the field's
				// font, then a final run of spacers on the last paragraph. For example, alto 3
				// adds three breaks.
				for (int i=0; i<dat.alto; i++){
					UtilRTF.put_Stream(baos,"\\par"+UtilRTF.obtieneTextoRTF("", dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
				}
				for (int i=0; i < dat.ancho; i++) {
					espacios=espacios+tipoEspacio;
				}
				UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));				
			}else if (dat.tipo.equals("RADIO")){
				// Radio buttons and checkboxes take a fixed two-space run, independent of
				// dat.ancho.
				UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF("  ", dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
			}else if (dat.tipo.equals("CHECK")){
				UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF("  ", dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
			}else if (dat.tipo.equals("COMBO")){
				
				// COMBO, LISTA and BOTON repeat the non-grid text sizing: three spaces or one for
				// Courier, the same percentage conversion that overwrites dat.ancho, and one blank
				// run in the field's font, with underline from dat.subrayado.
				String tipoEspacio= "";
				if (dat.fuenteNom.indexOf("Courier") == -1) {
					tipoEspacio = "   ";
				}else{
					tipoEspacio = " ";
				}
				
				if (dat.medidas_ancho.equals("%")) {
					int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
					dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
				}
				
				for (int i=0; i < dat.ancho; i++) {
					espacios=espacios+tipoEspacio;
				}
				UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
			}else if (dat.tipo.equals("LISTA")){
				
				String tipoEspacio= "";
				if (dat.fuenteNom.indexOf("Courier") == -1) {
					tipoEspacio = "   ";
				}else{
					tipoEspacio = " ";
				}
						
				if (dat.medidas_ancho.equals("%")) {
					int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
					dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
				}
				
				for (int i=0; i < dat.ancho; i++) {
					espacios=espacios+tipoEspacio;
				}
				UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
			}else if (dat.tipo.equals("BOTON")){
				
				String tipoEspacio= "";
				if (dat.fuenteNom.indexOf("Courier") == -1) {
					tipoEspacio = "   ";
				}else{
					tipoEspacio = " ";
				}
				
				if (dat.medidas_ancho.equals("%")) {
					int twipsTotales=RTFAnchos.getUltimo()*(dat.ancho-dat.ancho*27/100)/100;
					dat.ancho=twipsTotales/UtilRTF.conPxToTwips(UtilRTF.obtenerAnchoFuente(dat.fuenteNom,dat.fuenteTam,dat.negrita,dat.cursiva,tipoEspacio));
				}

				for (int i=0; i < dat.ancho; i++) {
					espacios=espacios+tipoEspacio;
				}
				UtilRTF.put_Stream(baos,UtilRTF.obtieneTextoRTF(espacios, dat.negrita, dat.cursiva, dat.subrayado, dat.fuenteNom, dat.fuenteTam, dat.fuenteCol, dat.cfondo,"normal"));
			}
			
		}
	}
	
	/**
	 * Escapes text for HTML attributes and element bodies by replacing &, <, >, single quote,
	 * double quote and the euro sign with entities, one character at a time. For example, "a'b &
	 * <c>" becomes "a&#39;b &amp; &lt;c&gt;". A null argument throws a NullPointerException at
	 * texto.length().
	 */
	private String HTMLEncode(String texto) {
	    StringBuffer sb = new StringBuffer();
	    String ch = "";	    
	    for (int i = 0; i < texto.length(); i++) {
	      // substring works on UTF-16 units, so a character outside the basic plane is copied as
	      // its two halves, in order and unchanged.
	      ch = texto.substring(i, i+1);
	      if (ch.equals("&")){
	        sb.append("&amp;");
	      }
	      else if (ch.equals("<")){
	        sb.append("&lt;");
	      }
	      else if (ch.equals(">")){
	        sb.append("&gt;");
	      }  
	      else if (ch.equals("'")){
		        sb.append("&#39;");
		  }
	      else if (ch.equals("\"")){
		        sb.append("&quot;");
		  }
	      else if (ch.equals("\u20ac")){
		        sb.append("&euro;");
		  }
	      else{
	        sb.append(ch);
	      }
	    }
	    return sb.toString();
	  }
}
