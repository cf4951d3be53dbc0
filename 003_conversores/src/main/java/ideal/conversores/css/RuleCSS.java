/*
 * Models one CSS rule as a name plus an ordered list of PropertyCSS entries. addProperty appends
 * without checking for duplicates, so a name can appear twice. getPropertyValue scans every entry,
 * while the two search methods stop at the first match. Only the one-argument constructor creates
 * the property list.
 */
package ideal.conversores.css;

import ideal.conversores.tforms.TSUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//esta clase representa una regla CSS
public class RuleCSS {

	List properties;//lista con las propiedades del CSS
	String name;//nombre de la regla CSS

	//constructor
	public RuleCSS(){
		properties = new ArrayList();
	}

	//contructor que amplia el anterior
	public RuleCSS(String newname){
		name = name = newname;
		properties = new ArrayList();

	}

	/**
	 * Esta funcion anade una propiedad a la regla
	 * @name name		nombre de la propiedad a anadir
	 * @name value		valor de dicha propiedad
	 */
	public boolean addProperty(String name, String value){
		boolean resultado = true;

		try{
			// The name passes through TSUtil.quitaEspaciosBlancos before it is stored; any
			// exception here becomes a false return instead of propagating.
			PropertyCSS propiedad = new PropertyCSS(TSUtil.quitaEspaciosBlancos(name), value);
			this.properties.add(propiedad);
		}catch (Exception e) {
			resultado = false;
		}

		return resultado;

	}

	 public boolean delProperty(String name){
		 boolean resultado = true;

		 try{
                        // Removes only the first entry whose name matches; -1 from the search
                        // means nothing was found, and false is returned.
                        int indice = this.searchPropertyIndex(name);

                        if(indice !=-1){
                                this.properties.remove(indice);
                        }else{
                                resultado = false;
                        }
		 }catch(Exception e){

		     resultado = false;
		 }
		 return resultado;
	}

	 public void setName(String newname){
		 this.name = TSUtil.quitaEspaciosBlancos(newname);
	 }

	 public String getPropertyValue(String name){
		String valor = "";
		 // No break here, so with duplicates the value of the last matching entry is returned, and
		 // an empty string when none matches.
		 for(int i=0; i<this.properties.size();i++){
			 if(((PropertyCSS)this.properties.get(i)).name.equals(name)){
				 valor = ((PropertyCSS)this.properties.get(i)).value;
			 }
		 }

		return valor;
	 }

	 public int size(){
		 return this.properties.size();
	 }

	 public boolean setProperty(String name, String value){

		 return true;
	 }

	//metodo que busca entre las propiedades de la regla si
    //existe la propiedad con nombre name
	public PropertyCSS searchProperty(String name){
        Iterator i= this.properties.iterator();
        PropertyCSS encontrado = null;
        if(this.properties.size()>0){
                while(i.hasNext()){
                        PropertyCSS actual = (PropertyCSS)i.next();
                        if(actual.getName().equals(name)){
                                encontrado = actual;
                                break;
                        }
                }
        }
        return encontrado;
	}

	//metodo que busca entre las propiedades de la regla si
    //existe la propiedad con nombre name
	public int searchPropertyIndex(String name){
        Iterator i= this.properties.iterator();
		// The walk counts positions, so the index returned is the list position of the first hit,
		// ready for List.remove.
		int resultado = -1;//indice de la propiedad
		int index = 0;
        if(this.properties.size()>0){
                while(i.hasNext()){
                        if(((PropertyCSS)i.next()).getName().equals(name)){
                                resultado = index;
                                break;
                        }
						index++;
                }
        }
        return resultado;
	}
}
