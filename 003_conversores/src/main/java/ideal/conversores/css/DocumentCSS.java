/*
 * Turns CSS text into a list of RuleCSS objects, one per rule of the parsed style sheet, each
 * holding a name and its property/value pairs. The constructor parses the whole sheet with
 * CSSOMParser, splits each rule's text into name and body with obtieneRegla, parses the body again
 * as a declaration and copies every property into a new RuleCSS. getRule then finds rules by that
 * stored name.
 */
package ideal.conversores.css;

import com.steadystate.css.parser.CSSOMParser;

import ideal.conversores.tforms.TExcepciones;
import ideal.conversores.tforms.TSUtil;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * Descripcion   Clase que almacena los estilos definidos en una hoja CSS.
 *
 **/

public class DocumentCSS{


        List rulesList;


        public DocumentCSS() {
            rulesList=new ArrayList();
        }

        public DocumentCSS(String css) throws Exception,TExcepciones{
        	try{
	            rulesList=new ArrayList();

	            CSSOMParser parser = new CSSOMParser();
	            InputSource s = new InputSource(new StringReader(css));
	            CSSStyleSheet stylesheet = parser.parseStyleSheet(s);
	            CSSRuleList rules = stylesheet.getCssRules();
	            for(int i = 0; i < rules.getLength(); i++){
	                    CSSRule rule = rules.item(i);
	                    // The rule text is split at its first '{'. The body part still includes
	                    // the braces, and it is that part which is parsed as a declaration below.
	                    String regla[]=obtieneRegla(rule.getCssText());
	                    String nombre=regla[0];
	                    String cad=regla[1];
	                    byte[] currentXMLBytes = cad.getBytes();
	                    ByteArrayInputStream inputs =new ByteArrayInputStream(currentXMLBytes);
	                    CSSOMParser parser3 = new CSSOMParser();
	                    CSSStyleDeclaration n = parser3.parseStyleDeclaration(new InputSource(new StringReader(cad)));
	                    // Stored names pass through quitaEspaciosBlancos, so getRule only matches
	                    // names given in that same form.
	                    RuleCSS regla_nueva=new RuleCSS(TSUtil.quitaEspaciosBlancos(nombre));
	                    for (int j=0; j<n.getLength();j++){
	                    	String name=n.item(j);
	                    	regla_nueva.addProperty(name,n.getPropertyValue(name));
	                    }
	                    rulesList.add(regla_nueva);
	            }
        	}catch (Exception e){
        		// Any failure, from parsing or from the loop, surfaces as a TExcepciones whose
        		// code is this constructor's name and whose message is the original one.
        		throw new TExcepciones("DocumentCSS.DocumentCSS",e.getMessage());
        	}

        }


        public void addRule(String rulename, String properties){


        }

        /**
         * Linear search that returns the first rule whose stored name equals name exactly, or null
         * when none does.
         */
        public RuleCSS getRule(String name){
                for (int i=0;i<rulesList.size();i++){
                        if (((RuleCSS)rulesList.get(i)).name.equals(name))
                                return (RuleCSS)rulesList.get(i);
                }
                return null;
        }

        public String getDocumentCSS(){
                return "";
        }


        /**
         * Scanning starts at index 2, so the first two characters are dropped. Everything before
         * the first '{' becomes the name, and the rest, brace included, becomes the body: "xy.t
         * {a: b}" gives [".t ", "{a: b}"].
         */
        public static String[] obtieneRegla(String rule){
                boolean comienza=false;
                String resultado="";
                String regla[]=new String[2];
                String nombre="";
                for (int i=2;i<rule.length();i++){
                        if (rule.charAt(i)=='{') comienza=true;
                        if ((!comienza)) nombre=nombre+rule.charAt(i);
                        if ((comienza)) resultado=resultado+rule.charAt(i);
                }
                regla[0]=nombre;
                regla[1]=resultado;
                return regla;
        }

}
