/*
 * Keeps the lists of one document in static shared state, then emits the RTF \listtable and
 * \listoverridetable that declare them. inicia() must run before any other method, since they use
 * the map and list it creates; calling it again discards earlier state. Three fixed lists are
 * always declared besides the registered ones.
 */
package ideal.conversores.tformsrtf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtilLista
{
  /**
   * Nine \listlevel groups indented from \li360 to \li4320; used for type "0" lists and for the
   * fixed list 44444444.
   */
  static String lista_cardinal="{\\listlevel\\levelnfc0\\leveljc0\\li360\\fi-360\\jclisttab\\tx360\\levelstartat1{\\leveltext\\'02\\'00.;}{\\levelnumbers\\'01;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li792\\fi-432\\jclisttab\\tx792\\levelstartat1{\\leveltext\\'04\\'00.\\'01.;}{\\levelnumbers\\'01\\'03;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li1224\\fi-504\\jclisttab\\tx1224\\levelstartat1{\\leveltext\\'06\\'00.\\'01.\\'02.;}{\\levelnumbers\\'01\\'03\\'05;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li1728\\fi-648\\jclisttab\\tx1800\\levelstartat1{\\leveltext\\'08\\'00.\\'01.\\'02.\\'03.;}{\\levelnumbers\\'01\\'03\\'05\\'07;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li2232\\fi-792\\jclisttab\\tx2520\\levelstartat1{\\leveltext\\'0A\\'00.\\'01.\\'02.\\'03.\\'04.;}{\\levelnumbers\\'01\\'03\\'05\\'07\\'09;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li2736\\fi-936\\jclisttab\\tx2880\\levelstartat1{\\leveltext\\'0C\\'00.\\'01.\\'02.\\'03.\\'04.\\'05.;}{\\levelnumbers\\'01\\'03\\'05\\'07\\'09\\'0B;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li3240\\fi-1080\\jclisttab\\tx3600\\levelstartat1{\\leveltext\\'0E\\'00.\\'01.\\'02.\\'03.\\'04.\\'05.\\'06.;}{\\levelnumbers\\'01\\'03\\'05\\'07\\'09\\'0B\\'0D;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li3744\\fi-1224\\jclisttab\\tx3960\\levelstartat1{\\leveltext\\'10\\'00.\\'01.\\'02.\\'03.\\'04.\\'05.\\'06.\\'07.;}{\\levelnumbers\\'01\\'03\\'05\\'07\\'09\\'0B\\'0D\\'0F;}\\f0\\fs20}{\\listlevel\\levelnfc0\\leveljc0\\li4320\\fi-1440\\jclisttab\\tx4680\\levelstartat1{\\leveltext\\'12\\'00.\\'01.\\'02.\\'03.\\'04.\\'05.\\'06.\\'07.\\'08.;}{\\levelnumbers\\'01\\'03\\'05\\'07\\'09\\'0B\\'0D\\'0F\\'11;}\\f0\\fs20}";
  /**
   * One-level \listsimple group, used for type "1" lists and for the fixed list 66666666.
   */
  static String lista_ordinal="\\listsimple{\\listlevel\\levelnfc7\\levelnfcn7\\leveljc0\\leveljcn0\\levelfollow1\\levelstartat1\\levelnorestart\\levelspace0\\levelindent0{\\leveltext\\'02\\'00.;}{\\levelnumbers\\'01;}\\b\\i0\\scaps0\\caps\\f0\\fs20 \\fi0\\li0\\jclisttab\\tx720\\lin0 }{\\listname ;}";
  /**
   * Nine \listlevel groups indented in steps of 360 from \li720 to \li3600, cycling fonts f1, f2
   * and f0; used only by the fixed list 11111111.
   */
  static String lista_vinyetas="{\\listlevel\\levelnfc23\\leveljc0\\li720\\fi-360\\jclisttab\\tx720{\\leveltext\\'01\\'b7;}{\\levelnumbers;}\\f1\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li1080\\fi-360\\jclisttab\\tx1080{\\leveltext\\'01o;}{\\levelnumbers;}\\f2\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li1440\\fi-360\\jclisttab\\tx1440{\\leveltext\\'01-;}{\\levelnumbers;}\\f0\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li1800\\fi-360\\jclisttab\\tx1800{\\leveltext\\'01\\'b7;}{\\levelnumbers;}\\f1\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li2160\\fi-360\\jclisttab\\tx2160{\\leveltext\\'01o;}{\\levelnumbers;}\\f2\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li2520\\fi-360\\jclisttab\\tx2520{\\leveltext\\'01-;}{\\levelnumbers;}\\f0\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li2880\\fi-360\\jclisttab\\tx2880{\\leveltext\\'01\\'b7;}{\\levelnumbers;}\\f1\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li3240\\fi-360\\jclisttab\\tx3240{\\leveltext\\'01o;}{\\levelnumbers;}\\f2\\fs20}{\\listlevel\\levelnfc23\\leveljc0\\li3600\\fi-360\\jclisttab\\tx3600{\\leveltext\\'01-;}{\\levelnumbers;}\\f0\\fs20}";
  /**
   * Maps a list number as a string to its type "0" or "1"; a repeated id overwrites the earlier
   * type.
   */
  static HashMap listasDoc;
  
  
  static List ids;
  static int id_actual;
  static int indice_card;
  static int indice_ord;
  

  
  public static void inicia()
  {
    listasDoc=new HashMap();
    id_actual=0;
    ids=new ArrayList();
    indice_card=0;
    indice_ord=0;
  }
  public static void add(String id,String tipo)
  {
    listasDoc.put(id,tipo);
  }

  public static void avanzaID()
  {
    id_actual++;
  }
  public static int getID()
  {
    return id_actual;
  }
  
  public static void addId(int id)
  {
    ids.add(new Integer(id));
  }

  /**
   * Returns 1 when no ids were added; otherwise an index at or past the size throws
   * IndexOutOfBoundsException.
   */
  public static int getIdLista(int index)
  {
    int ret=1;
    
    if (ids.size()>0)
    {
      ret= ((Integer)ids.get(index)).intValue();
    }
    else
    {
      System.out.println("No quedan elementos");
    }
      
      
    return ret;
  }  
  
  public static List getLista()
  {
    return ids;
  }  
  
  /**
   * Both counters draw from one sequence: the advanced one becomes one more than the larger of the
   * two. Starting from 0 and 0, calls with 0, 1, 0 leave card at 3 and ord at 2. Any tipo other
   * than 1 advances the cardinal counter.
   */
  public static void aumentaIndice(int tipo)
  {
    if(tipo==1) //es ordinal
    {
      indice_ord=(Math.max(indice_ord,indice_card))+1;
    }
    else //no ordinal...
    {
      indice_card=(Math.max(indice_ord,indice_card))+1;
    }
  }  
  public static int getIndice(int tipo)
  {
    int ret;
    
    if(tipo==1) //es ordinal
    {
      ret=indice_ord;
    }
    else if(tipo==0) //no ordinal...
    {
      ret=indice_card;
    }
    else
    {
     // 2222222 is the same \ls number that declaracionListas gives the fixed bullet list override.
     ret=2222222;      
    }
    return ret;
  }  
  public static boolean existeListaTipo(int tipo)
  {
    
    
    boolean ret=false;
    
    // Matches the string form, so existeListaTipo(1) is true only if some add stored exactly "1".
    ret=listasDoc.containsValue(String.valueOf(tipo));
    
    return ret;
  }
  
  
  public static String listadoIndices()
  {
    String ret="";
    for(int i=0;i<ids.size();i++)
    {
      ret=ret+"("+String.valueOf((Integer)ids.get(i))+")";
    }
    return ret;
  }
  public static String declaracionListas()
  {
    String result="{\\*\\listtable";
    String declaracion_post="{\\*\\listoverridetable";
    // Keys are read as "1" up to the map's size. Each i gets \listtemplateid 20000000+i, \listid
    // 10000000+i and \ls i, e.g. i=3 gives 20000003, 10000003 and \ls3. A missing key or a type
    // other than "0" or "1" gets no \list entry, yet an override is still written for every i.
    for(int i=1;i<=listasDoc.size(); i++)
    {
      if( listasDoc.containsKey(String.valueOf(i)) && ((String)listasDoc.get(String.valueOf(i))).equals("0")) //lista cardinal
      {
        result=result+"{\\list\\listtemplateid" +(20000000+i)+lista_cardinal+"\\listid"+ (10000000+i) + "}";
      }
      else if( listasDoc.containsKey(String.valueOf(i)) && ((String)listasDoc.get(String.valueOf(i))).equals("1")) //lista ordinal
      {
        result=result+"{\\list\\listtemplateid" +(20000000+i)+lista_ordinal+"\\listid"+ (10000000+i) + "}";
      }
      declaracion_post=declaracion_post+ "{\\listoverride\\listid" + (10000000+i) + "\\listoverridecount0\\ls" +i+  "}";
    }
    
    // The fixed lists are appended whatever was registered, with overrides \ls2222222 for bullets,
    // \ls2333333 for lista_cardinal and \ls2444444 for lista_ordinal.
    result=result+"{\\list\\listtemplateid" +(22222222)+lista_vinyetas+"\\listid"+ (11111111) + "}";
    result=result+"{\\list\\listtemplateid" +(33333333)+lista_cardinal+"\\listid"+ (44444444) + "}";
    result=result+"{\\list\\listtemplateid" +(55555555)+lista_ordinal+"\\listid"+ (66666666) + "}";
    declaracion_post=declaracion_post+ "{\\listoverride\\listid" + (11111111) + "\\listoverridecount0\\ls" +(2222222)+  "}";
    declaracion_post=declaracion_post+ "{\\listoverride\\listid" + (44444444) + "\\listoverridecount0\\ls" +(2333333)+  "}";
    declaracion_post=declaracion_post+ "{\\listoverride\\listid" + (66666666) + "\\listoverridecount0\\ls" +(2444444)+  "}";
    
    declaracion_post=declaracion_post+"}";
    result=result+"}";
    result=result+declaracion_post;
    return result;
    
  }
  
  
}
