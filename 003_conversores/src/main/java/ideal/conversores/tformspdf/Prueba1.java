/*
 * Builds a test PDF with iText from the program's own layout classes and then opens it. main
 * registers two font families in Fuentes, then calls prueba1. prueba1 sizes the page with margins,
 * attaches a PdfWriter to a file, wraps the document, writer and drawing area in a PDFContexto,
 * and hands that context to one of the pruebaElementos methods. Each of those methods follows the
 * same sequence: create a PDFDocumento from the context width, add paragraphs, table rows and form
 * fields, and only at the end call dibujarTodo to write everything through the context. After the
 * document is closed, the file is launched with a Windows shell command.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/** 
Clase usada para hacer pruebas de funcionamiento.
*/
public class Prueba1{

  /**
  Punto de entrada de la prueba.
  */
  public static void main(String[] args){
    // Se inicializa el objeto de fuentes
    Fuentes.inicializa();
    //Guarda las fuentes que se quieren insertar en los PDF
    Fuentes.insertaFuenteBase("Arial"); 
    // These are the families that every PDFTexto below asks for by name, and they are registered
    // after inicializa and before any text is built.
    Fuentes.insertaFuenteBase("Times New Roman");
    // The test runs only once the fonts are in place.
    new Prueba1().prueba1();
  }

  /**
  Ejecuta una prueba de armado del documento PDF.
  */
  public void prueba1(){
    // Page size in centimetres, 21 by 29.7, which is the A4 sheet. The same six values feed both
    // obAreaDibujo and obDocumento below, so the drawing area and the page size stay in step only
    // if they are changed together.
    float dpancho=21;
    float dpalto=29.7f;
    float dmizq=2;
    float dmder=1;
    float dmsup=3;
    float dminf=4;
    // Determina los m\u00e1rgenes y el \u00e1rea de impresi\u00f3n (en cm es usado por iText)
    Rectangle areadibujo=UtilPDF.obAreaDibujo(dpancho,dpalto,dmizq,dmder,dmsup,dminf);
    // Determina el tama\u00f1o (en cm) del documento PDF (iText lo usa para establecer el tama\u00f1o del documento)
    Document document=UtilPDF.obDocumento(dpancho,dpalto,dmizq,dmder,dmsup,dminf);
    // If any step in this block throws, the message is printed and control still reaches
    // document.close and the viewer launch below.
    try{
      // iText requires the writer to be bound to the document before document.open. The output
      // file is created in the working directory, replacing the one from an earlier run.
      PdfWriter w=PdfWriter.getInstance(document,new FileOutputStream("prueba1_out.pdf"));
      // The current page is marked empty in iText's bookkeeping, so a new-page request on it does
      // not add a blank page.
      w.setPageEmpty(true);
      document.open();
      // The context bundles the open document, its writer and the drawing area computed from the
      // margins. The remaining arguments are passed as null and 1 for this test.
      PDFContexto cont=new PDFContexto(document,w,areadibujo,
        null,null,null,null,null,null,1);
      // This is the one pruebaElementos method run here; another can be tried by passing the same
      // context to it.
      pruebaElementos5(cont);
    }catch(DocumentException de) { 
      // All three handlers only print the message. The two specific types must stay ahead of the
      // Exception catch, otherwise Java rejects them as unreachable.
      System.out.println("Error: "+de.getMessage());
    }catch(IOException ioe) { 
      System.out.println("Error: "+ioe.getMessage());
    }catch(Exception e) { 
      System.out.println("Error: "+e.getMessage());
    }    
    //Cierra el documento PDF preparando todos los recursos asociados
    document.close();
    // Printed after close whether or not the build succeeded.
    System.out.println("Informacion: FIN");
    //Abre el documento generado como un proceso aparte
    try{
      // start hands the file to the program associated with PDF files and returns at once. On a
      // system without cmd.exe the exec call throws, and the message is printed.
      Runtime.getRuntime().exec("cmd.exe /C start prueba1_out.pdf");
    }catch(Exception e){
      System.out.println("Error: "+e.getMessage());
    }
  }

  /**
   * Builds four one-cell table rows, each followed by a paragraph of styled texts and one of each
   * form field type, then a final paragraph with a text field that carries a script.
   */
  public void pruebaElementos1(PDFContexto cont) throws Exception{
        PDFDocumento doc=new PDFDocumento(cont.getAncho());
    doc.setApariencia(4,1,Color.RED,new Color(220,220,220),4,4,4,4,0,0,false);
    PDFParrafo parr;
    PDFLineaTabla ltabla;
    // The option list holds nine entries: index c1, value "valor"+c1 and export "expor"+c1. For
    // example, index 3 gives "valor3" and "expor3". The combo and list fields below pass "valor3"
    // and "valor5", which are both present here, so the count must stay above five.
    PDFOpciones ops=new PDFOpciones(9);
    for(int c1=0;c1<9;c1++){
      ops.insOpcion(c1,"valor"+c1,"expor"+c1);
    }
    // Each field name gets the loop index appended, from campot0 to campot3, so the four rounds
    // never produce the same name twice.
    for(int c1=0;c1<4;c1++){
      ltabla=doc.insLineaTabla(80,1);
      ltabla.setTabla(4,1,Color.GREEN,true);
      ltabla.insCelda(0,Color.YELLOW,100,1,1,1,1,1,0,0,false);
        ltabla.obDocumentoCelda(0);
    // The paragraph goes into doc, not into the cell's document fetched just above, so it belongs
    // to the outer document rather than to the cell.
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,6,100,1,false,false,false);
    // Together with the last text of the paragraph, these cover all eight combinations of the
    // three boolean flags, using both registered families and sizes 10 and 20.
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,false,"Times New Roman",20,Color.RED));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,false,"Times New Roman",10,Color.BLUE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,false,"Arial",10,Color.GREEN));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,true,"Arial",20,Color.ORANGE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,false,"Times New Roman",10,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,true,"Arial",10,Color.DARK_GRAY));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,true,"Arial",20,Color.BLACK));
    // A single run with no spaces, far wider than the page at size 20, to exercise text that
    // cannot be broken at a space.
    parr.insElemento(new PDFTexto("L\u00ednealarga,peroquemuylargacontinuaL\u00ednealarga,peroquemuylargacontinuaL\u00ednealarga,peroquemuylargacontinua",false,false,false,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,true,"Arial",20,Color.RED));
    parr.insElemento(new PDFTexto(" Campo Texto: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCTexto("campot"+c1,"de texto","texto"+c1,false,false,false,true,"","","","",Color.YELLOW,10,0));
    parr.insElemento(new PDFTexto(" Campo Combo: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCCombo("campoc"+c1,"","valor3",false,false,false,true,"","","","",Color.YELLOW,10,ops));
    parr.insElemento(new PDFTexto(" Campo Area texto: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCArea("campoa"+c1,"","valor valor valor valor valor valor valor ",false,false,false,true,"","","","",Color.YELLOW,20,0));
    parr.insElemento(new PDFTexto(" Campo Lista: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCLista("campol"+c1,"","valor5",false,false,false,true,"","","","",Color.YELLOW,20,ops));
    parr.insElemento(new PDFTexto(" Campo Check: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCCheck("campoh"+c1,"","S",false,false,false,true,"","","","",Color.YELLOW,"S"));
    parr.insElemento(new PDFTexto(" Campo Bot\u00f3n: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCBoton("campob"+c1,"","S",false,false,false,true,"","","","",Color.YELLOW,10,"Enviar"));
      }
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,0,100,1,false,false,true);
    parr.insElemento(new PDFTexto("Retorno",false,false,false,"Arial",20,Color.BLACK));
    // The script ends with a carriage return. It goes into the first of the four string slots that
    // every other field leaves empty. app.alert is the Acrobat JavaScript call that shows a
    // message box.
    String js="app.alert('Saliendo campo');"+"\r";
    parr.insElemento(new PDFTexto(" Campo Texto con l\u00f3gica: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCTexto("campojs","","valorjs",false,false,false,true,js,"","","",Color.YELLOW,10,0));
    // Nothing reaches the PDF until this call; everything inserted above is only held in doc.
    doc.dibujarTodo(cont);
  }

  /**
   * Fifteen rounds of five paragraphs each, 75 in all, mixing styled text, text areas and radio
   * buttons spread over separate paragraphs.
   */
  public void pruebaElementos2(PDFContexto cont) throws Exception{
        PDFDocumento doc=new PDFDocumento(cont.getAncho());
    doc.setApariencia(4,1,Color.RED,new Color(220,220,220),4,4,4,4,0,0,false);
    PDFParrafo parr;
    for(int c1=0;c1<15;c1++){
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,6,100,1,false,false,false);
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,false,"Times New Roman",20,Color.RED));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,false,"Times New Roman",10,Color.BLUE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,false,"Arial",10,Color.GREEN));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,true,"Arial",20,Color.ORANGE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,false,"Times New Roman",10,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,true,"Arial",10,Color.DARK_GRAY));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,true,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("L\u00ednealarga,peroquemuylargacontinuaL\u00ednealarga,peroquemuylargacontinuaL\u00ednealarga,peroquemuylargacontinua",false,false,false,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,true,"Arial",20,Color.RED));
    parr.insElemento(new PDFCArea("campoa"+c1,"","valor valor valor valor valor valor valor ",false,false,false,true,"","","","",Color.YELLOW,20,0));
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,0,100,1,false,false,true);
    parr.insElemento(new PDFTexto("Retorno",false,false,false,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1 El mismo.",true,true,true,"Arial",20,Color.RED));
    // This area reuses the name of the one in the first paragraph of the same round. It differs
    // from that one only in its third flag and its colour.
    parr.insElemento(new PDFCArea("campoa"+c1,"","valor valor valor valor valor valor valor ",false,false,true,true,"","","","",Color.BLUE,20,0));
    parr.insElemento(new PDFTexto(" Campo Radio 1: ",false,false,false,"Arial",10,Color.BLACK));
    // The three radios of a round share the name "campor"+c1 and carry the values "1", "2" and
    // "3". Only the second passes a non-empty third argument, and it equals its own value.
    parr.insElemento(new PDFCRadio("campor"+c1,"","",false,false,false,true,"","","","",Color.YELLOW,"1"));
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,0,100,1,false,false,true);
    parr.insElemento(new PDFTexto("Retorno",false,false,false,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFCRadio("campor"+c1,"","2",false,false,false,true,"","","","",Color.YELLOW,"2"));
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,0,100,1,false,false,true);
    parr.insElemento(new PDFTexto("Retorno",false,false,false,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFCRadio("campor"+c1,"","",false,false,false,true,"","","","",Color.YELLOW,"3"));
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,0,100,1,false,false,true);
    parr.insElemento(new PDFTexto("Retorno",false,false,false,"Arial",20,Color.BLACK));

    }
    doc.dibujarTodo(cont);
  }

  /**
   * Same kind of content as the previous test, but each round puts its texts, both areas and all
   * three radios into one paragraph, giving fifteen paragraphs.
   */
  public void pruebaElementos3(PDFContexto cont) throws Exception{
        PDFDocumento doc=new PDFDocumento(cont.getAncho());
    doc.setApariencia(4,1,Color.RED,new Color(220,220,220),4,4,4,4,0,0,false);
    PDFParrafo parr;
    for(int c1=0;c1<15;c1++){
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,6,100,1,false,false,false);
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,false,"Times New Roman",20,Color.RED));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,false,"Times New Roman",10,Color.BLUE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,false,"Arial",10,Color.GREEN));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,true,"Arial",20,Color.ORANGE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,false,"Times New Roman",10,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,true,"Arial",10,Color.DARK_GRAY));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,true,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,true,"Arial",20,Color.RED));
    parr.insElemento(new PDFCArea("campoa"+c1,"","valor valor valor valor valor valor valor ",false,false,false,true,"","","","",Color.YELLOW,20,0));
    parr.insElemento(new PDFCArea("campoa"+c1,"","valor valor valor valor valor valor valor ",false,false,true,true,"","","","",Color.BLUE,20,0));
    parr.insElemento(new PDFTexto(" Campo Radio 1: ",false,false,false,"Arial",10,Color.BLACK));
        parr.insElemento(new PDFCRadio("campor"+c1,"","",false,false,false,true,"","","","",Color.YELLOW,"1"));
    parr.insElemento(new PDFCRadio("campor"+c1,"","2",false,false,false,true,"","","","",Color.YELLOW,"2"));
        parr.insElemento(new PDFCRadio("campor"+c1,"","",false,false,false,true,"","","","",Color.YELLOW,"3"));
    }
    doc.dibujarTodo(cont);
  }

  /**
   * Three rounds. Each adds a borderless two-cell row, a bordered two-cell row whose first cell
   * holds two paragraphs, and a paragraph with an image and one of each field type. A final
   * paragraph holds the scripted text field.
   */
  public void pruebaElementos4(PDFContexto cont) throws Exception{
            PDFDocumento doc=new PDFDocumento(cont.getAncho());
    doc.setApariencia(4,1,Color.RED,new Color(220,220,220),4,4,4,4,0,0,false);
    PDFLineaTabla ltabla;
    PDFParrafo parr;
    PDFOpciones ops=new PDFOpciones(9);
    for(int c1=0;c1<9;c1++){
      ops.insOpcion(c1,"valor"+c1,"expor"+c1);
    }  
    for(int c1=0;c1<3;c1++){
      // Prueba TABLA 
      ltabla=doc.insLineaTabla(100,2);
      ltabla.setTabla(4,1,Color.GREEN,false);
      ltabla.insCelda(0,Color.YELLOW,50,1,1,1,1,1,0,0,false); 
      ltabla.insCelda(1,Color.YELLOW,50,1,1,1,1,1,0,0,false);
      // Prueba  CON BORDES
      ltabla=doc.insLineaTabla(100,2);
      ltabla.setTabla(4,1,Color.GREEN,true); 
      ltabla.insCelda(0,Color.YELLOW,50,1,1,1,1,1,0,0,false);
      ltabla.insCelda(1,Color.YELLOW,50,1,1,1,1,1,0,0,false);
      // Paragraphs inserted into docCelda belong to cell 0 of this bordered row, not to doc.
      PDFDocumento docCelda=ltabla.obDocumentoCelda(0);
      parr=docCelda.insParrafo();
      parr.setApariencia(-1,false,6,100,1,false,false,false);
      parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,false,"Times New Roman",20,Color.RED));
      parr=docCelda.insParrafo();
      parr.setApariencia(-1,false,6,100,1,false,false,false);
      parr.insElemento(new PDFTexto("Texto l\u00f3gico2 \u00d1\u00f1.",false,false,false,"Times New Roman",20,Color.RED));
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,6,100,1,false,false,false);
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,false,"Times New Roman",20,Color.RED));
    // The image bytes are fetched over the network while the document is being built, so this test
    // needs network access. A failure there propagates out of the method, which is declared to
    // throw Exception.
    parr.insElemento(new PDFImagen(40,40,UtilPDF.obBytesURL(new URL("http://www.imagenes.example/images/logo.gif"))));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,false,"Times New Roman",10,Color.BLUE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,false,"Arial",10,Color.GREEN));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,false,true,"Arial",20,Color.ORANGE));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,false,"Times New Roman",10,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,false,true,"Arial",10,Color.DARK_GRAY));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",false,true,true,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("L\u00ednealarga,peroquemuylargacontinuaL\u00ednealarga,peroquemuylargacontinuaL\u00ednealarga,peroquemuylargacontinua",false,false,false,"Arial",20,Color.BLACK));
    parr.insElemento(new PDFTexto("Texto l\u00f3gico \u00d1\u00f1.",true,true,true,"Arial",20,Color.RED));
    parr.insElemento(new PDFTexto(" Campo Texto: ",false,false,false,"Arial",10,Color.BLACK));
    // Names again carry c1, from 0 to 2, so the three rounds do not clash. The combo and list pass
    // values taken from ops.
    parr.insElemento(new PDFCTexto("campot"+c1,"de texto","texto"+c1,false,false,false,true,"","","","",Color.YELLOW,10,0));
    parr.insElemento(new PDFTexto(" Campo Combo: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCCombo("campoc"+c1,"","valor3",false,false,false,true,"","","","",Color.YELLOW,10,ops));
    parr.insElemento(new PDFTexto(" Campo Area texto: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCArea("campoa"+c1,"","valor valor valor valor valor valor valor ",false,false,false,true,"","","","",Color.YELLOW,20,0));
    parr.insElemento(new PDFTexto(" Campo Lista: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCLista("campol"+c1,"","valor5",false,false,false,true,"","","","",Color.YELLOW,20,ops));
    parr.insElemento(new PDFTexto(" Campo Check: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCCheck("campoh"+c1,"","S",false,false,false,true,"","","","",Color.YELLOW,"S"));
    parr.insElemento(new PDFTexto(" Campo Bot\u00f3n: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCBoton("campob"+c1,"","S",false,false,false,true,"","","","",Color.YELLOW,10,"Enviar"));
    }
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,0,100,1,false,false,false);
    parr.insElemento(new PDFTexto("Retorno",false,false,false,"Arial",20,Color.BLACK));
    // Added once after the loop, so its field name campojs has no index suffix.
    String js="app.alert('Saliendo campo');"+"\r";
    parr.insElemento(new PDFTexto(" Campo Texto con l\u00f3gica: ",false,false,false,"Arial",10,Color.BLACK));
    parr.insElemento(new PDFCTexto("campojs","","valorjs",false,false,false,true,js,"","","",Color.YELLOW,10,0));    
    doc.dibujarTodo(cont);
  }

  /**
   * Five rounds, each adding a paragraph with a single short text whose word spacing is adjusted
   * before insertion.
   */
  public void pruebaElementos5(PDFContexto cont) throws Exception{
        PDFDocumento doc=new PDFDocumento(cont.getAncho());
    doc.setApariencia(4,1,Color.RED,new Color(220,220,220),4,4,4,4,0,0,false);
    PDFParrafo parr;
    for(int c1=0;c1<5;c1++){
    parr=doc.insParrafo();
    parr.setApariencia(-1,false,6,100,1,false,false,false);
    PDFTexto ptext=new PDFTexto("1 2 3 4",false,false,false,"Arial",10,Color.RED);
    // El escalado horizontal es com\u00fan a todos los textos
    PDFTexto.horizontalScaling=200;
    // "1 2 3 4" has three spaces, which are the gaps that word spacing acts on in PDF text.
    ptext.ajustaWordSpacing(10);
    parr.insElemento(ptext);
    }
    // Drawing happens once, after all five paragraphs exist.
    doc.dibujarTodo(cont);
  }

}
