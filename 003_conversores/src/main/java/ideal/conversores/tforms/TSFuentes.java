/*
 * Builds the font and colour tables for an RTF header and maps names and colours to their table
 * indexes. Both lists are static and shared by every caller. inicializa, or the constructor,
 * empties them. inicia walks a document tree collecting distinct font names and colours from text,
 * hyperlinks, fields and tables. The getTabla methods write the tables, and the getIndice methods
 * look up positions. Indexes follow insertion order, so lookups must use the same lists that
 * produced the header.
 */
package ideal.conversores.tforms;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")

public class TSFuentes {

	
	static List listaFuentes;
	static List listaColores;
	
	
	public TSFuentes() {
		super();
		listaFuentes=new ArrayList();
		listaColores=new ArrayList();
	}

	/**
	 * Must run before inicia, which otherwise adds to null lists.
	 */
	public static void inicializa(){
		
		listaFuentes=new ArrayList();
		listaColores=new ArrayList();
		
	}
	
	
	public static void inicia(TSAreaDoc documentoRaiz){

		// White is added on every call without a duplicate check, including each recursive call
		// for a cell; on fresh lists it takes colour index 1, and lookups return the first match.
		listaColores.add(Color.white);		//blanco
		
		for (int i=0; i<documentoRaiz.parrafos.size(); i++){
			for (int j=0; j<((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.size();j++){
 
				if(((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j) instanceof TSTexto){
						
						if(listaFuentes.contains(((TSTexto)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteNom)==false)
							listaFuentes.add(((TSTexto)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteNom);
						
						if(listaColores.contains(((TSTexto)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteCol)==false)
							listaColores.add(((TSTexto)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteCol);
						
				}		
					
				else if(((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j) instanceof TSHypervinculo){
					
					if(listaFuentes.contains(((TSHypervinculo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteNom)==false)
						listaFuentes.add(((TSHypervinculo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteNom);
					
					if(listaColores.contains(((TSHypervinculo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteCol)==false)
						listaColores.add(((TSHypervinculo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).fuenteCol);
					
				}		
					
				else if(((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j) instanceof TSCampo){
					
					if(listaFuentes.contains(((TSCampo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).dat.fuenteNom)==false)
						listaFuentes.add(((TSCampo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).dat.fuenteNom);
					
					if(listaColores.contains(((TSCampo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).dat.fuenteCol)==false)
						listaColores.add(((TSCampo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).dat.fuenteCol);
					
					if(listaColores.contains(((TSCampo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).dat.cfondo)==false)
						listaColores.add(((TSCampo)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).dat.cfondo);
				
				}else  if((TSElemento)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j) instanceof TSTabla){
					
					int filas=((TSTabla)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j)).filas.size();
					TSTabla tabla=(TSTabla)((TSParrafo)documentoRaiz.parrafos.get(i)).elementos.get(j);
				
					if(listaColores.contains((tabla.colborde))==false)
						listaColores.add(tabla.colborde);
					
					for(int k=0; k<filas;k++){
						
						TSFila fila=tabla.filas.get(k);
						
						for(int m=0; m<fila.columnas.size(); m++){
							
							if(listaColores.contains(((TSCelda)fila.columnas.get(m)).fcol)==false)
								listaColores.add(((TSCelda)fila.columnas.get(m)).fcol);
							inicia(((TSCelda)fila.columnas.get(m)).areaDoc);
							}	
					}
				}
			
			}
		}
	}
	

	public static String getTablaFuentesRTF(){
	
	String tablaFuentes="{\\fonttbl";
	int k=0;
			
		 // The four fixed fonts occupy f0 to f3, so collected fonts start at f4.
		 tablaFuentes=tablaFuentes+"{\\f"+k+"\\fswiss\\fcharset0 Arial;}";
		 k++;
		 tablaFuentes=tablaFuentes+"{\\f"+k+"\\fnil\\fcharset0 Symbol;}";
		 k++;
		 tablaFuentes=tablaFuentes+"{\\f"+k+"\\fnil\\fcharset0 Courier New;}";
		 k++;
		 tablaFuentes=tablaFuentes+"{\\f"+k+"\\fnil\\fcharset0 Wingdings;}";
		 k++;
	
	for(int i=0; i<listaFuentes.size(); i++){
		
		// Names are written exactly as collected, with no escaping.
		tablaFuentes=tablaFuentes+"{\\f"+k+"\\fnil "+((String)listaFuentes.get(i)).toString()+";}";
		k++;
		
	}
	
	tablaFuentes=tablaFuentes+"}";	
	
	return tablaFuentes;
	
	}
	
	public static String getTablaColoresRTF(){
		
		// The empty entry before the first semicolon is RTF colour 0, so list position k becomes
		// index k+1.
		String tablaColores="{\\colortbl;";
		
		for(int i=0; i<listaColores.size();i++){
			
			tablaColores=tablaColores+"\\red"+((Color)listaColores.get(i)).getRed()+"\\green"+((Color)listaColores.get(i)).getGreen()+
						"\\blue"+((Color)listaColores.get(i)).getBlue()+";";	
		}
		
		tablaColores=tablaColores+"}";
		
		return tablaColores;
		
	}
	
	/**
	 * Example: with listaFuentes ["Tahoma","Verdana"], "Verdana" is at k=1 and returns 5; an
	 * unknown name returns 0, the fixed Arial entry.
	 */
	public static int getIndiceTablaRTF( String nombreFuente){
		
		int referencia=0;
		
		 for(int k=0; k<listaFuentes.size(); k++){		
			 
			 if(((String)listaFuentes.get(k)).equals(nombreFuente)){
				 referencia=k+4;
				 break;
			 }
			
		}
	
		return referencia;	
	}
	
	/**
	 * Example: with listaColores [white, black], black returns 2; a colour not in the list returns
	 * 0, the default entry.
	 */
	public static int getIndiceTablaColoresRTF(Color color){
		
		int referencia=0;
		
		 for(int k=0; k<listaColores.size(); k++){
			 
			 if(((Color)listaColores.get(k)).equals(color)){
				 referencia=k+1;
				 break;
			 }
		}
		
		return referencia;	
	}	
}
