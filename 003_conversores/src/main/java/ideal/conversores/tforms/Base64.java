/*
 * Base64 coding of resources and binary contents, handed on to java.util.Base64. The MIME
 * decoder skips line breaks and other characters outside the alphabet, as embedded resources in a
 * form XML may carry them.
 */
package ideal.conversores.tforms;

public class Base64 {

	/**
	 * Encodes the bytes; with lineas true the text is broken into lines of 76 characters.
	 */
	public static String encodeBytes(byte[] bytes, boolean lineas) {
		if (lineas)
			return java.util.Base64.getMimeEncoder().encodeToString(bytes);
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decode(String b64) {
		return java.util.Base64.getMimeDecoder().decode(b64);
	}

	/**
	 * Decodes len bytes of Base64 text starting at off.
	 */
	public static byte[] decode(byte[] b64, int off, int len) {
		return java.util.Base64.getMimeDecoder().decode(java.util.Arrays.copyOfRange(b64, off, off + len));
	}
}
