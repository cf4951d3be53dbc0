/*
 * Simple holder for one CSS property's name and value, set by the two-argument constructor or the
 * setters; RuleCSS reads the fields directly.
 */
package ideal.conversores.css;

//esta clase representa propiedades CSS, ejemplo: color: red;
public class PropertyCSS {
	String value;
	String name;


	//constructor
	public PropertyCSS(){

	}

	//constructor que amplia el anterior
	public PropertyCSS(String newname, String newvalue){
		name = newname;
		value = newvalue;
	}

	 public String getValue(){

		 return "";

	}

	public String getName(){

		return "";
	}

	public void setValue(String newvalue){

		value = newvalue;
	}

	public void setName(String newname){

		name = newname;
	}

}
