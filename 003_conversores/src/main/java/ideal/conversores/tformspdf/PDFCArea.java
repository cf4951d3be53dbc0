/*
 * Places a multiline AcroForm text field in the PDF at the layout cursor. The constructor and
 * ajustarExtra store field data and style, then call ajustaFuente before ajustarTam, because the
 * size is measured with the resolved BaseFont. predibujado builds an iText TextField widget and
 * hangs it under a parent field looked up by name in PDFContexto, so widgets sharing a name share
 * one value, description and flags. dibujar only saves and restores the graphics state and draws
 * nothing.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfBorderDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.TextField;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;
import java.util.ArrayList;

public class PDFCArea extends PDFElemento{
  // elementos internos
    // nom: Nombre del campo
    // de: Descripción
    // val: Valor
    // sl: Sólo lectura
    // ob: Obligatorio
    // oc: Oculto
    // pr: Imprimir
    // jse: JS al salir
    // jsn: JS al obtener el foco
    // jsc: JS al hacer clic con el ratón
    // jsk: JS al pulsar una tecla
    // cf: Color de fondo
    // an: Ancho (en caracteres)
    // cm: Número de caracteres máximo
    String nombre;
    String descripcion;
    String valor;
    boolean soloLectura;
    boolean obligado;
    boolean oculto;
    boolean print;
    String jsExit;
    String jsEnter;
    String jsClick;
    String jsKey;
    Color colorFondo;
    int anchoCampo;
    /**
     * Zero or negative sets no MaxLen on the parent field.
     */
    int carMax;
    // nuevas características extras
    // n: negrita
    // c: cursiva
    // s: subrayado
    // fn: fuente
    // ft: tamaño
    // co: color
    // al: alineación
    boolean negrita;
    boolean cursiva;
    boolean subrayado;
    String fuenteNom;
    float fuenteTam;
    Color fuenteCol;
    /**
     * 2 centres, 3 aligns right, any other value aligns left.
     */
    int alin;
    // alto del campo (en filas)
    int altoCampo;
    /**
     * 0 makes ajustarTam scale the font height by altoCampo+1; any other value uses altoCampo
     * itself as the height.
     */
    int uniAlto; // flag para utilizar el alto como tamaño fijo o cálculado

  /**
   * Style extras start at Arial, size 10, black, left aligned, one row with height as multiplier;
   * ajustarExtra can replace them.
   */
  public PDFCArea(String nom,String de,String val,
                  boolean sl,boolean ob,boolean oc,boolean pr,
                  String jse,String jsn,String jsc,String jsk,
                  Color cf,int an,int cm){
    super(false);
    err="";
    nombre=nom;
    descripcion=de;
    valor=val;
    soloLectura=sl;
    obligado=ob;
    oculto=oc;
    print=pr;
    jsExit=jse;
    jsEnter=jsn;
    jsClick=jsc;
    jsKey=jsk;
    colorFondo=cf;
    anchoCampo=an;
    carMax=cm;
    // características extras por defecto
    negrita=false;
    cursiva=false;
    subrayado=false;
    fuenteNom=Fuentes.nFuenteDefecto;
    fuenteTam=Fuentes.tFuenteDefecto;
    fuenteCol=Color.BLACK;
    alin=1; // alineación a la izquierda
    altoCampo=1;
    uniAlto=0; // por defecto utilizamos el alto como multiplicador
    //
    ajustaFuente();
    ajustarTam();
  }

    // Inicializa las características extras del elemento
    public void ajustarExtra(boolean n,boolean c,boolean s,
                             String fn,int ft,Color co,int al,int alto,int ualto){
    negrita=n;
    cursiva=c;
    subrayado=s;
    fuenteNom=fn;
    // The int size widens to float, so this path allows whole sizes only.
    fuenteTam=ft;
    fuenteCol=co;
    alin=al;
    altoCampo=alto;
    uniAlto=ualto; // utilizar el alto como valor fijo o multiplicador
    //
    ajustaFuente();
    ajustarTam();
  }

  // ajusta tipo de fuente
  public void ajustaFuente(){
    // A cached styled face is folded into fuenteNom and the flags are cleared, so a repeated call
    // does not look up "Arial bold bold"; "Arial" with negrita becomes "Arial bold" with negrita
    // false. On a miss the plain family or the Helvetica fallback is used and the flags stay set.
    fuente=Fuentes.obFuenteBaseEstilo(fuenteNom,negrita,cursiva);
    if(fuente==null) fuente=Fuentes.obFuenteBase(fuenteNom);
    // evitamos la creación de una fuente con las características ya acabadas de ajustar
    else{
        fuenteNom=Fuentes.nomFuenteEstilo(fuenteNom,negrita,cursiva);
        negrita=false;
        cursiva=false;
    }
  }

  // ajustar tamaño dinámico de acuerdo con el tipo de fuente
    @Override
  public void ajustarTam(){
    // If alturaMaxFuente returns 12 for this font and size and altoCampo is 3, alto is 12*4 = 48.
    if(uniAlto==0) alto=UtilPDF.alturaMaxFuente(fuente,fuenteTam)*(altoCampo+1);
    else alto=altoCampo; // dejamos el alto como un valor fijo
    bajo=0; // el origen bajo se mide desde base-acumulada
    // Width is based on the letter M: with M 8 points wide and anchoCampo 20, ancho is 8*21 = 168.
    ancho=fuente.getWidthPoint('M',fuenteTam)*(anchoCampo+1);
  }

  // Predibuja el elemento
    @Override
  public void predibujado(PDFContexto con) throws TExcepciones{
    try {
        // Page number, x and y come from the context before the cursor is advanced by ancho; ancho
        // is only then trimmed to con.anchoRestante, and the trimmed value stays in the element.
        nPagina=con.nPaginas;
        // cursor horizontal
        x=con.getCursorX();
        // determinar en que tramo h se encuentra el elemento, orden superior a inferior
        // posición en Y
        y=con.getCursorY();
        // indicamos en el contexto el ancho que se ha reservado para el elemento
        con.incCursorElemento(ancho);
        // definiciones y declaraciones de elementos
        TextField tf=null;
        PdfFormField field=null;
        PdfFormField padre=null;
        
        // ajuste visual del zona de dibujado
        if(ancho>con.anchoRestante(ancho)) ancho=con.anchoRestante(ancho);
        // creación del campo de texto
        tf=new TextField(con.writer,new com.lowagie.text.Rectangle(x,y,x+ancho,y+alto),nombre);
        // apariencia
        tf.setBackgroundColor(colorFondo);
        // A border in the background colour with zero width leaves no visible frame.
        tf.setBorderColor(colorFondo);
        tf.setBorderWidth(0);
        tf.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
        tf.setFontSize(fuenteTam);
        tf.setFont(fuente);
        // The same BaseFont serves as main, extension and only substitution font, so the text uses
        // no other font.
        tf.setExtensionFont(fuente);
        ArrayList arr=new ArrayList();
        arr.add(fuente);
        tf.setSubstitutionFonts(arr);
        tf.setTextColor(fuenteCol);
        tf.setText(valor);
        // 2: centro, 3: derecha, resto: izquierda
        if(alin==2) tf.setAlignment(Element.ALIGN_CENTER);
        else if(alin==3) tf.setAlignment(Element.ALIGN_RIGHT);
        else tf.setAlignment(Element.ALIGN_LEFT);
        // opción MULTILINE
        int opciones=4096;
        // setOptions replaces the whole option set with this single MULTILINE value.
        tf.setOptions(opciones);
        // bloque try
        try{
            // Failures here are logged and thrown as TExcepciones, which the outer catch wraps
            // again with the "PDFArea.predibujado: " prefix.
            field=tf.getTextField();
        } catch(Exception e){
            UtilPDF.log("Error: dibujando campo "+nombre);
            throw new TExcepciones("PDFCArea.predibujado","Error: dibujando campo "+nombre);
        }
        // indicadores
        UtilPDF.ajustaIndicadores(field,soloLectura,obligado,oculto,print);
        // acciones
        UtilPDF.ajustaAcciones(field,con,jsExit,jsEnter,jsClick);
        // padre
        padre=con.obCampo(nombre);
        // Only the first widget with a given name creates and registers the parent; later ones
        // reuse it, so their description, value and carMax are not applied.
        if(padre==null){
            padre=PdfFormField.createEmpty(con.writer);
            padre.setFieldName(nombre);
            padre.put(PdfName.TU,new PdfString(descripcion));
            padre.setValueAsString(valor);
            padre.setDefaultValueAsString(valor);
            con.insCampo(padre,nombre);
            // The parent is typed as a text field and copies the widget's Ff, which by now
            // includes the flags set by getTextField and ajustaIndicadores.
            padre.put(new PdfName("FT"),new PdfName("Tx"));
            // opciones del padre
            padre.put(new PdfName("Ff"),field.get(new PdfName("Ff")));
            if(carMax>0) padre.put(PdfName.MAXLEN,new PdfNumber(carMax));
        }
        // acciones padre (independientemente de si fué creado antes o ahora)
        UtilPDF.ajustaAccionesPadre(padre,con,jsKey);
        // acciones del campo (tecla, coloración)
        UtilPDF.ajustaAccionesPadre(field,con,jsKey);
        // eliminamos datos de los hijos
        field.remove(new PdfName("V"));
        // V, DV, T, Ff and FT are removed from the widget so it inherits them from the parent and
        // keeps its own rectangle, appearance and actions.
        field.remove(new PdfName("DV"));
        field.remove(new PdfName("T"));
        field.remove(new PdfName("Ff"));
        field.remove(new PdfName("FT"));
        // situar el campo en la página
        field.setPlaceInPage(nPagina);
        // enganchamos
        padre.addKid(field);
    }
    catch(Exception e){
        throw new TExcepciones("PDFArea.predibujado: "+e.getMessage());
    }
  }

  // Dibuja el elemento
    @Override
  public void dibujar(PDFContexto con){
  // dibujado general
    con.cb.saveState();
    // volver al estado original
    con.cb.restoreState();
  }
}
