/*
 * Holds one paragraph's formatting (list kind, indent level, line spacing, alignment, page-break
 * flag) and an ordered list of TSElemento children, and renders it to PDF, HTML, RTF or a list of
 * debug lines. The PDF, HTML and RTF methods each first write the paragraph-level wrapper or
 * control words for their format, then call the matching method of every child in list order, so
 * children write into the context the paragraph just opened. Any of those three methods, given an
 * empty paragraph, permanently adds a blank TSTexto so some content is emitted. RTF rendering
 * removes one entry from the shared UtilLista list per list paragraph, so list paragraphs must be
 * rendered in step with that list's entries.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformshtml.ListaEnumerada;
import ideal.conversores.tformshtml.UtilHTML;
import ideal.conversores.tformspdf.PDFDocumento;
import ideal.conversores.tformspdf.PDFParrafo;
import ideal.conversores.tformspdf.PDFTab;
import ideal.conversores.tformspdf.PDFTexto;
import ideal.conversores.tformspdf.UtilPDF;
import ideal.conversores.tformsrtf.UtilLista;
import ideal.conversores.tformsrtf.UtilRTF;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TSParrafo {

	int listaTipo;					// Tipo de lista del párrafo		-1= ninguna 0= cardinal 1= ordinal 2= viñetas
	boolean listaInicial;			// Flag que significa que es el primer elemento numerado de la lista	
	int nivelSangria;				// Es la sangría del párrafo
	int interlineado;				// Es el interlineado del párrafo.
	int alin;						// Es el alineamiento del párrafo.  	0= justificado 1=izquierda 2=centrado 3=derecha
	boolean ns;
	boolean nc;
	boolean iniciaPagina;			// si comienza o no pagina.
	
	/**
	 * Children in document order, held in a raw list and cast back to TSElemento on every render;
	 * defecto clears it, and replicarEstadoEn does not copy it.
	 */
	ArrayList elementos = new ArrayList();
 		
	/**
	 *Constructor por defecto
	 */
	public TSParrafo() {
		defecto();
	}
	/**
	 * Inicializa la clase a estado inicial.
	 *
	 */
	public void defecto(){
		// Clears the children as well, so calling defecto on a reused instance discards its
		// content, not just its formatting.
		this.elementos.clear();
		this.listaTipo= -1;
		this.listaInicial=false;
		this.nivelSangria=0;
		// With 100, HTML computes the line height as the first text's font size times 1.2, and RTF
		// writes \sl233.
		this.interlineado=100;
		this.alin=0;
		this.ns=false;
		this.nc=false;	
		this.iniciaPagina=false;
	}
	/** Añade un elemento.
	 * Devuelve una excepción
	 */
	public void addElemento(TSElemento elemento) throws Exception {
		// Any failure from add is rethrown as TExcepciones, with the method name prefixed to the
		// message.
		try{
			this.elementos.add(elemento);
		}
		catch(Exception e){	throw new TExcepciones("TSParrafo.addElemento: "+e.getMessage());}
	}
	/** Replica el estado de este párrafo en otro.
	 * 
	 */
	public void replicarEstadoEn(TSParrafo copiara){
		// Copies only the formatting fields; the target keeps its own elementos.
		copiara.listaTipo=this.listaTipo;
		copiara.listaInicial=this.listaInicial;
		copiara.nivelSangria=this.nivelSangria;
		copiara.interlineado=this.interlineado;
		copiara.alin	=this.alin;
		copiara.	ns	=this.ns;
		copiara.nc=this.nc;	
		copiara.iniciaPagina=this.iniciaPagina;
	}
	/** Dibuja el párrafo en PDF
	 * Devuelve una excepción
	 */
	public void dibujaEnPDF(PDFDocumento doc) throws Exception,TExcepciones{
		// A TExcepciones gets this method's name appended to its excepciones list and is rethrown;
		// any other exception is wrapped in a new TExcepciones.
		try{		
			// Inserted before any child draws: children such as TSTab append to
			// doc.getUltParrafo(), so they land in this paragraph.
			PDFParrafo parr= doc.insParrafo();
			if(this.listaTipo==-1)
			{
				parr.setApariencia(this.listaTipo,this.listaInicial,this.nivelSangria,this.interlineado,this.alin,this.ns,this.nc,this.iniciaPagina);
			}
			else if(this.listaTipo==0){
				// Cardinal and bullet lists pass twice the indent level to setApariencia (level 2
				// becomes 4), and each adds a PDFTab(1) after its marker.
				parr.setApariencia(this.listaTipo,this.listaInicial,this.nivelSangria*2,this.interlineado,this.alin,this.ns,this.nc,this.iniciaPagina);
				parr.insElemento(new PDFTexto(TSListas.obItemListaCardinal(this.listaTipo,this.nivelSangria, this.listaInicial)+" ",false,false,false,"Arial",10,Color.BLACK));
				parr.insElemento(new PDFTab(1));
			}
			else if(this.listaTipo==1){
				parr.setApariencia(this.listaTipo,this.listaInicial,this.nivelSangria,this.interlineado,this.alin,this.ns,this.nc,this.iniciaPagina);
				// The ordinal marker differs from the cardinal one in its first boolean flag, has
				// no tab after it, and keeps the indent level undoubled.
				parr.insElemento(new PDFTexto(TSListas.obItemListaOrdinal(this.listaInicial)+" ",true,false,false,"Arial",10,Color.BLACK));
			}
			else if(this.listaTipo==2){
				parr.setApariencia(this.listaTipo,this.listaInicial,this.nivelSangria*2,this.interlineado,this.alin,this.ns,this.nc,this.iniciaPagina);
				parr.insElemento(UtilPDF.obVinyetaLista(this.nivelSangria));
				parr.insElemento(new PDFTab(1));
			}
			// The blank TSTexto is added to the paragraph's own list, so the change persists for
			// later renders.
			if(this.elementos.size()==0){this.elementos.add(new TSTexto());}		
			for (int c1=0;c1<this.elementos.size();c1++)
			{  ((TSElemento)this.elementos.get(c1)).dibujaEnPDF(doc);	}
		}catch(TExcepciones e){	e.excepciones.add("TSParrafo.dibujaEnPDF");throw e;}
		  catch(Exception e)	{   throw new TExcepciones("TSParrafo.dibujaEnPDF",e.getMessage());}
	}
	
	/** Dibuja el párrafo en HTML
	 * Devuelve una excepción
	 */
	public void dibujaEnHTML(ByteArrayOutputStream baos) throws Exception,TExcepciones{
		// Default line height in points; it is kept when interlineado is at least 100 but there
		// are no children or the first child is not exactly a TSTexto (the getClass test rejects
		// subclasses).
		String esp_lineas= "12";
		String identacion_delante= "";	
		String identacion_atras= "";
		String blockquote_delante= "";	
		TSTexto objTexto = new TSTexto();
		try{
			
			// Spacing of 100 or more scales the first text's font size: up to 100 by 1.2, up to
			// 150 by 1.7, above that by 2.2; for example, spacing 150 with font size 10 gives
			// about 17pt.
			if (this.interlineado >=100)
			{
				if (elementos.size()>0 && ((TSElemento)this.elementos.get(0)).getClass() == objTexto.getClass())
				{
					if (this.interlineado <=100 ){
						esp_lineas= String.valueOf(((TSTexto)this.elementos.get(0)).fuenteTam * 1.2);
					}
					else if (this.interlineado <=150 && this.interlineado >100){
						esp_lineas= String.valueOf(((TSTexto)this.elementos.get(0)).fuenteTam * 1.7);
					}
					else if (this.interlineado >150 ){ 
						esp_lineas= String.valueOf(((TSTexto)this.elementos.get(0)).fuenteTam * 2.2);	
					}
				}
			}
			else
			{
				// Below 100 the spacing value itself is used as points; for example, 80 gives
				// line-height:80pt.
				esp_lineas= String.valueOf(this.interlineado);	
			}	
			// Si hay un tipo de lista determinado
			if(this.listaTipo!=-1)
			{
				// Left and justified list items are laid out as a one-row table, and the closing
				// test after the children must match this condition exactly.
				if (UtilHTML.obtenAlign(this.alin).equals("left") || UtilHTML.obtenAlign(this.alin).equals("justify"))
				{
					// Ordinal markers share the text's cell, written inside the div; other kinds
					// get their own baseline-aligned cell with 10pt right padding, and the text
					// goes in a second cell.
					if(this.listaTipo==1)
					{
						UtilHTML.put_Stream(baos,"<table align='"+UtilHTML.obtenAlign(this.alin)+"' cellspacing='0px' cellpadding='0px' style='margin:0px;' ><tr>");
						UtilHTML.put_Stream(baos,"<td style='"+UtilHTML.obtenerSangria(this.nivelSangria)+" padding-right:0px; padding-bottom:0px; padding-top:0px;' >");
						UtilHTML.put_Stream(baos,"<div align='"+UtilHTML.obtenAlign(this.alin)+"' style='line-height:"+esp_lineas +"pt'>");					
						UtilHTML.put_Stream(baos,ListaEnumerada.pintaLista(this.listaTipo, this.listaInicial,this.nivelSangria));
					}
					else
					{
						UtilHTML.put_Stream(baos,"<table align='"+UtilHTML.obtenAlign(this.alin)+"' cellspacing='0px' cellpadding='0px' style='margin:0px;' ><tr>");
						UtilHTML.put_Stream(baos,"<td valign='baseline' style='"+UtilHTML.obtenerSangria(this.nivelSangria)+" padding-right:10pt; '>");
						UtilHTML.put_Stream(baos,ListaEnumerada.pintaLista(this.listaTipo, this.listaInicial,this.nivelSangria));
						UtilHTML.put_Stream(baos,"</td>");
						UtilHTML.put_Stream(baos,"<td style='padding:0px;' >");
						UtilHTML.put_Stream(baos,"<div align='"+UtilHTML.obtenAlign(this.alin)+"' style='line-height:"+esp_lineas +"pt'>");
					}				
				}
				// Si esta centrado o a la derecha
				else
				{
					// For centered or right-aligned items, the marker is written inline after the
					// opening div and separated from the text by four non-breaking spaces.
					UtilHTML.put_Stream(baos,"<div align='"+UtilHTML.obtenAlign(this.alin)+"' style=' "+ UtilHTML.obtenerSangria(this.nivelSangria)+ " line-height:"+esp_lineas +"pt'>");	
					UtilHTML.put_Stream(baos,ListaEnumerada.pintaLista(this.listaTipo, this.listaInicial,this.nivelSangria));
					UtilHTML.put_Stream(baos,"&nbsp;&nbsp;&nbsp;&nbsp;");					
				}	
			}
			else
			{
				UtilHTML.put_Stream(baos,"<div align='"+UtilHTML.obtenAlign(this.alin)+"' style=' "+ UtilHTML.obtenerSangria(this.nivelSangria)+ " line-height:"+esp_lineas +"pt'>");	
			}
			if(this.elementos.size()==0){this.elementos.add(new TSTexto());}					
			
			for (int c1=0;c1<this.elementos.size();c1++)
			{  ((TSElemento)this.elementos.get(c1)).dibujaEnHTML(baos);}
			// Repeats the opening test, so every table branch is closed with its div, cell, row
			// and table plus a zero-height clearing br; every other branch opened only a div.
			if(this.listaTipo!=-1 && (UtilHTML.obtenAlign(this.alin).equals("left")||UtilHTML.obtenAlign(this.alin).equals("justify")))
			{
				UtilHTML.put_Stream(baos,"</div></td></tr></table >");	
				UtilHTML.put_Stream(baos,"<br style='line-height:0pt; margin:0pt; padding:0pt;' clear='all'>");
			}
			else
			{
				UtilHTML.put_Stream(baos,"</div>");	
			}
		}catch(TExcepciones e){	e.excepciones.add("TSParrafo.dibujaEnHTML");throw e;}
		 catch(Exception e)	{   throw new TExcepciones("TSParrafo.dibujaEnHTML",e.getMessage());}
	}
	
	/** Dibuja el párrafo en RTF
	 * Devuelve una excepcion
	 */
	public void dibujaEnRTF(ByteArrayOutputStream baos) throws Exception,TExcepciones{
		try{

			// The page break is written before the list and alignment words.
			if (iniciaPagina)
				UtilRTF.put_Stream(baos,"\\page");
			// The head entry of this shared list gives the list number for the current list
			// paragraph and is removed below; if the list is empty at a list paragraph, get throws
			// and the error is wrapped as TExcepciones.
			List lista=UtilLista.getLista();
			if(this.listaTipo!=-1){
				// Bullet and cardinal indents place the left indent and the tab stop at
				// 360+432*level and give a first-line offset of -(360+72*level); level 1 gives
				// \li792\fi-432\tx792.
				if(this.listaTipo==2){				
					//lista multinivel sin numeros
					UtilRTF.put_Stream(baos,"\\li"+(360+(432*this.nivelSangria))+"\\fi-"+(360+(this.nivelSangria*72))+"\\jclisttab\\tx"+(360+(432*this.nivelSangria))+"\\ls"+2222222+"\\ilvl"+this.nivelSangria);
				}
				else if(this.listaTipo==1){	
					//lista con numeros
					if (((Integer)lista.get(0)).intValue()!=0){
						//si el usuario comienza desde un numero distinto a cero se añade una numeración nueva
						UtilRTF.put_Stream(baos,"\\li"+(360*this.nivelSangria)+"\\fi-"+(0)+"\\jclisttab\\tx"+(360*this.nivelSangria)+"\\ls"+((Integer)lista.get(0)).intValue()+"\\ilvl"+this.nivelSangria);
					}
					else{
						// A head entry of 0 falls back to a fixed list id, 24 here and 23 for
						// cardinal; the ordinal indent is 360*level with no offset, so level 0
						// starts at the margin.
						UtilRTF.put_Stream(baos,"\\li"+(360*this.nivelSangria)+"\\fi-"+(0)+"\\jclisttab\\tx"+(360*this.nivelSangria)+"\\ls"+24+"\\ilvl"+this.nivelSangria);
					}
				}
				else if(this.listaTipo==0){
					//lista cardinal
					if (((Integer)lista.get(0)).intValue()!=0){
						//si el usuario comienza desde un numero distinto a cero se añade una numeración nueva
						UtilRTF.put_Stream(baos,"\\li"+(360+(432*this.nivelSangria))+"\\fi-"+(360+(this.nivelSangria*72))+"\\jclisttab\\tx"+(360+(432*this.nivelSangria))+"\\ls"+((Integer)lista.get(0)).intValue()+"\\ilvl"+this.nivelSangria);
					}
					else{
						UtilRTF.put_Stream(baos,"\\li"+(360+(432*this.nivelSangria))+"\\fi-"+(360+(this.nivelSangria*72))+"\\jclisttab\\tx"+(360+(432*this.nivelSangria))+"\\ls"+23+"\\ilvl"+this.nivelSangria);
					}
				}
				// The entry is removed for every list kind, including bullets, which never read
				// it.
				lista.remove(0);
			}
			if(this.elementos.size()==0){
				this.elementos.add(new TSTexto());
			}
			// Alignment codes 0 to 3 map to justified, left, centered and right; any other value
			// writes no alignment word.
			if(this.alin==0){
				UtilRTF.put_Stream(baos,"\\qj");
			}
			else if(this.alin==1){
				UtilRTF.put_Stream(baos,"\\ql");
			}
			else if(this.alin==2){
				UtilRTF.put_Stream(baos,"\\qc");
			}
			else if(this.alin==3){
				UtilRTF.put_Stream(baos,"\\qr");
			}
			// Spacing is multiplied by 2.33 and floored; for example, 100 becomes \sl233 and 150
			// becomes \sl349.
			UtilRTF.put_Stream(baos,"\\sl"+(int)(Math.floor(this.interlineado*2.33))+"\\slmult1");
			for (int c1=0;c1<this.elementos.size();c1++)
			{  ((TSElemento)this.elementos.get(c1)).dibujaEnRTF(baos);}
		
		}catch(TExcepciones e){	e.excepciones.add("TSParrafo.dibujaEnRTF");throw e;}
		 catch(Exception e)	{   throw new TExcepciones("TSParrafo.dibujaEnRTF",e.getMessage());}
	}
	
	/** Dibuja el párrafo en DEBUG
	*/
	public void dibujaEnDebug(List s){
		// Writes a tag line and one line per formatting field, then each child's own debug lines;
		// unlike the renderers, it adds no placeholder child.
		s.add("TSPARRAFO");
		s.add("listaTipo: "+ TSUtil.obTexto(listaTipo));
		s.add("listaInicial: "+ TSUtil.obTexto(listaInicial));
		s.add("nivelSangria: "+ TSUtil.obTexto(nivelSangria));
		s.add("interlineado: "+ TSUtil.obTexto(interlineado));
		s.add("alin: "+ TSUtil.obTexto(alin));
		s.add("ns: "+ TSUtil.obTexto(ns));
		s.add("nc: "+ TSUtil.obTexto(nc));
		s.add("iniciaPagina: "+ TSUtil.obTexto(iniciaPagina));		

		for (int c1 = 0; c1 < this.elementos.size(); c1++) {
			((TSElemento) this.elementos.get(c1)).dibujaEnDebug(s);
		}
	}
}
