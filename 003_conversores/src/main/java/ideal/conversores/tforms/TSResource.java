/*
 * Holds an id, a name and raw byte content, which start as empty strings and null.
 */
package ideal.conversores.tforms;

public class TSResource
{
	String id;
	String name;
	byte[] content;
	
	public TSResource()
	{
		id	= "";
		name  = "";
		content = null;
	}

}
