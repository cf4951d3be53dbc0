package ideal.conversores.tforms;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Runs in a JVM of its own (see the pom), so that no other conversion has set up the fonts first. */
public class DebugTest {
	@Test
	public void debugOutputPrintsTheDump() throws Exception {
		PrintStream antes = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true, "UTF-8"));
		try {
			TXMLaPDF.main(new String[] {ConversoresTest.formulario(), "debug", ConversoresTest.FUENTES, "es"});
		} finally {
			System.setOut(antes);
		}
		String dump = salida.toString("UTF-8");
		assertTrue(dump, dump.startsWith("TSAREADOC") && dump.contains("contenido: Titulo del formulario"));
	}
}
