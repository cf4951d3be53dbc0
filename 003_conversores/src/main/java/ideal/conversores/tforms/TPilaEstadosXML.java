/*
 * Keeps a stack of TEstadoXML states for nested XML processing. mete saves the current state and
 * carries on with a copy of it, and saca restores the last saved one. Each mete therefore needs a
 * matching saca when the nesting closes.
 */
package ideal.conversores.tforms;

import java.util.ArrayList;

/**
 * Descripcion    Pila de estados. Esta pila de estados permite ir almacenando
 *                los estados del lector XML a medida que el procesamiento se va
 *                anidando en mas de una etiqueta.
 *                La pila es representada internamente con un ArrayList.
 *
 */

public class TPilaEstadosXML{

	/**
	 * Elementos de la pila.
	 */
	private ArrayList pila = new ArrayList();


	/**
	 * Estado actual.
	 */
	public TEstadoXML estadoActual;


	/**
	 * Crea una nueva pila de estados con el estado inicial indicado.
	 * In parametro TSAreaDoc doc Sirve para coger el tipo de dato Documento.
	 */
	public  TPilaEstadosXML(TSAreaDoc doc){
		estadoActual = new TEstadoXML(doc);
	}

  /**
   * Vacia la pila, sacando todos sus estados.
   */
  public void inicia() throws Exception{
     // Pops until the stack is empty, so the current state ends as the first state ever pushed.
     // With nothing pushed, the current state is left unchanged.
     while(pila.size()>0)
        saca();
  }


  /**
	 * Mete el estado actual en la pila y crea uno nuevo, con los mismos
	 * atributos que el estado actual.
	 */
	public void mete() throws Exception{
		pila.add(estadoActual);
		estadoActual = estadoActual.copiar();
	}


	/**
	 * Saca un estado de la pila convirtiendolo en el estado actual.
	 *
	 * @exception Exception Si la pila esta vacia.
	 */
	public void saca() throws Exception{
		if(pila.size()>0){
			estadoActual = (TEstadoXML)pila.get(pila.size()-1);
			pila.remove(pila.size()-1);
		} else {
			throw new Exception("Pila de estados vacia.");
		}
	}


	public String listar(){
		// Lists the saved states from oldest to newest; the current state is not included.
		String ret="Pila de estados (primer a ultimo elemento insertado):\r\n";
		for (int c1=0;c1<pila.size();c1++){
			ret=ret+"Elemento pila:\r\n";
			ret=ret+((TEstadoXML)pila.get(c1)).listar();
		}

		ret=ret+"Fin Pila de estados.";
		return ret;
	}

}
