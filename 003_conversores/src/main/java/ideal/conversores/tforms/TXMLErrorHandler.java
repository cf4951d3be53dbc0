/*
 * SAX error handler that appends the message of each error, fatal error and warning to one buffer,
 * each ending in a carriage return, without throwing.
 */
package ideal.conversores.tforms;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/*
 * Manejador de excepciones del parser
 */
public class TXMLErrorHandler implements ErrorHandler {
	StringBuffer errores= new StringBuffer();
	
	public void error(SAXParseException 	exception)  {
	     errores.append(exception.getMessage()+"\r");
	}
	
	public void fatalError(SAXParseException 	exception)  {
	     errores.append(exception.getMessage()+"\r");
	}
	
	public void warning(SAXParseException 	exception)  {
	     errores.append(exception.getMessage()+"\r");
	}
	
}
