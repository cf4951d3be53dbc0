/*
 * Keeps a static cache of iText BaseFont objects in two parallel lists, where index i of fuentes
 * holds the font named at index i of nombres. inicializa must run first: it empties both lists,
 * builds Helvetica and Courier fallbacks and loads the Arial family, which is only found if
 * FontFactory already knows it through registraDefecto or registraAlmacen. Lookups scan nombres
 * for an exact match and fall back to the Helvetica font, while obFuenteBaseEstilo returns null on
 * a miss so callers can retry with the plain family. obFuenteBasePDFEstilo builds standard PDF
 * fonts without touching the cache.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;

import ideal.conversores.tforms.TSUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class Fuentes {
  // fuentes almacenadas (nombre y estilo)
  private static ArrayList fuentes=null;
  /**
   * Null until inicializa runs, so isFuenteBase and getFuenteBase throw NullPointerException if
   * called earlier.
   */
  private static ArrayList nombres=null;
  // fuente por defecto
  private static BaseFont fDefecto=null;
  // fuente por defecto para campos
  private static BaseFont fDefectoCampos=null;
  // datos de la fuente por defecto
  public static final String nFuenteDefecto="Arial";
  public static final float tFuenteDefecto=10f;

  // inicializa
  public static void inicializa(){
    // Recreating the lists drops anything cached by earlier calls.
    fuentes=new ArrayList();
    nombres=new ArrayList();
    try{
        // If either font cannot be built, the failure is only logged and the field keeps its
        // previous value, which is null on a first run.
        fDefecto=BaseFont.createFont("Helvetica",BaseFont.WINANSI,BaseFont.NOT_EMBEDDED);
        fDefectoCampos=BaseFont.createFont("Courier",BaseFont.WINANSI,BaseFont.NOT_EMBEDDED);
    }
    catch(Exception e){UtilPDF.log("Error: fuente base defecto no encontrada.");}
    insertaFuenteBase(nFuenteDefecto);
  }

  // registra las fuente por defecto del sistema
  public static void registraDefecto(){
    // Registration must happen before insertaFuenteBase, because insertion only loads names that
    // FontFactory.contains reports.
    FontFactory.registerDirectories();
  }

  // registra las fuentes de un directorio determinado
  public static void registraAlmacen(String rutaAlmacen){
    FontFactory.registerDirectory(rutaAlmacen);
  }

  // lista todas las fuentes registradas
  public static void listarTodasFuentes(){
    Set fuentes= FontFactory.getRegisteredFonts();
    Iterator it=fuentes.iterator();
    while(it.hasNext()){
        System.out.println(""+it.next());
    }
  }

  // inserta fuente base inicial
  public static boolean insertaFuenteBase(String fuente){
    boolean existe=false;
    // Tries the name as given, then with " medium", then with " light", stopping at the first
    // variant that is registered.
    if(insertaFuenteBaseEstilo(fuente,"")) existe=true;
    else if(insertaFuenteBaseEstilo(fuente," medium")) existe=true;
    else if(insertaFuenteBaseEstilo(fuente," light")) existe=true;
    return existe;
  }

  // inserta fuente base inicial por estilo
  private static boolean insertaFuenteBaseEstilo(String fuente,String medio){
    boolean existe=false;
    existe=FontFactory.contains(fuente+medio);
    String aux="";
    if(existe){
        try{
        // Loads the regular face, then bold, italic and bold italic only when they are registered,
        // each embedded with WINANSI encoding; each font is added just before its name, so both
        // lists grow together.
        fuentes.add(FontFactory.getFont(fuente+medio,BaseFont.WINANSI,BaseFont.EMBEDDED).getBaseFont());
        nombres.add(fuente);
        // insertamos en negrita la fuente base correspondiente
        aux=nomFuenteEstilo(fuente,true,false);
        if(FontFactory.contains(aux)){
            fuentes.add(FontFactory.getFont(aux,BaseFont.WINANSI,BaseFont.EMBEDDED).getBaseFont());
            nombres.add(aux);
        }
        // insertamos en cursiva la fuente base correspondiente
        aux=nomFuenteEstilo(fuente,false,true);
        if(FontFactory.contains(aux)){
            fuentes.add(FontFactory.getFont(aux,BaseFont.WINANSI,BaseFont.EMBEDDED).getBaseFont());
            nombres.add(aux);
        }
        // insertamos en negrita-cursiva la fuente base correspondiente
        aux=nomFuenteEstilo(fuente,true,true);
        if(FontFactory.contains(aux)){
            fuentes.add(FontFactory.getFont(aux,BaseFont.WINANSI,BaseFont.EMBEDDED).getBaseFont());
            nombres.add(aux);
        }
        }
        catch(Exception e){
            // existe stays true even if loading fails partway, and faces added before the failure
            // remain cached.
            TSUtil.setAdvertencia("Fuentes.insertaFuenteBase");
        }

    }
    return existe;
  }

  // indica si es una fuente base existente
  public static boolean isFuenteBase(String f){
    boolean encontrada=false;
    int i=0;
    // Matching is exact and case-sensitive; with duplicate names the earliest entry wins, and a
    // null f throws NullPointerException once the list is non-empty.
    while(i<fuentes.size()&&!encontrada){
        String nombre=(String)nombres.get(i);
        if(f.equals(nombre)) encontrada=true;
        else i++;
    }
    return encontrada;
  }

  // devuelve la fuente base correspondiente
  private static BaseFont getFuenteBase(String f){
    boolean encontrada=false;
    int i=0;
    while(i<fuentes.size()&&!encontrada){
        String nombre=(String)nombres.get(i);
        if(f.equals(nombre)) encontrada=true;
        else i++;
    }
    // An unknown name yields the Helvetica fallback, which is null if it could not be created.
    if(encontrada)
        return (BaseFont)fuentes.get(i);
    else
        return fDefecto;
  }

  // devuelve la fuente base por defecto
  public static BaseFont obFuenteDefectoBase(){
    return getFuenteBase(nFuenteDefecto);
  }

  // devuelve la fuente base
  public static BaseFont obFuenteBase(String nombre){
    return getFuenteBase(nombre);
  }

  // devuelve el nombre de la fuente para el estilo definido
    public static String nomFuenteEstilo(String nombre,boolean negrita,boolean italica){
    // Bold always comes before italic, so ("Arial", true, true) gives "Arial bold italic", and
    // stored styled names must follow that order.
    String aux=nombre;
    if(negrita) aux=aux+" bold";
    if(italica) aux=aux+" italic";
    return aux;
  }

  // devuelve la fuente base correspondiente al estilo
  public static BaseFont obFuenteBaseEstilo(String nombre,boolean negrita,boolean italica){
    // convertimos con el especificador de estilo
    String aux=nomFuenteEstilo(nombre,negrita,italica);
    // Unlike getFuenteBase, a miss returns null instead of the fallback; with both flags false aux
    // equals nombre.
    if((isFuenteBase(aux))) return getFuenteBase(aux);
    else return null;
  }

  // devuelve la fuente para campos
  public static BaseFont obFuenteCampos(){
    // Courier font built in inicializa; null before that or if its creation failed.
    return fDefectoCampos;
  }

  // obtiene BaseFont básica en formato PDF directamente sin utilizar fuentes del sistema
  // nombres de fuentes básicas: (FF Strings)
  // "Courier","Helvetica","Times"
  public static BaseFont obFuenteBasePDFEstilo(String nombre,boolean negrita,boolean italica){
    // Built-in fonts are created unembedded; Helvetica ignores both style flags, while "Times",
    // any other name and any creation error give null.
    BaseFont ret=null;
    try{
    // Courier
    if(nombre.equals("Courier")){
        if(!negrita&&!italica) ret=BaseFont.createFont(BaseFont.COURIER,BaseFont.WINANSI,false);
        else if((negrita)&&(!italica)) ret=BaseFont.createFont(BaseFont.COURIER_BOLD,BaseFont.WINANSI,false);
        else if((!negrita)&&(italica)) ret=BaseFont.createFont(BaseFont.COURIER_OBLIQUE,BaseFont.WINANSI,false);
        else if((negrita)&&(italica)) ret=BaseFont.createFont(BaseFont.COURIER_BOLDOBLIQUE,BaseFont.WINANSI,false);
    }
    // Helvetica
    else if(nombre.equals("Helvetica")){
        ret=BaseFont.createFont(BaseFont.HELVETICA,BaseFont.WINANSI,false);
    }
    // Times
    else if(nombre.equals("Times")){
        // POR HACER
    }
    else ret=null;
    }
    catch(Exception e){ret=null;}
    return ret;
  }

}
