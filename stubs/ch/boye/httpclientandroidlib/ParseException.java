/*
 * Stand-in for httpclientandroidlib's ParseException (ch.boye.httpclientandroidlib): part of a
 * small working replacement over HttpURLConnection, written from its caller stock/utils/UtilHttp.
 * Unchecked, as in the library.
 */
package ch.boye.httpclientandroidlib;

public class ParseException extends RuntimeException {

	public ParseException(String message) {
		super(message);
	}
}
