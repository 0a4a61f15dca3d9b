/*
 * Stand-in for httpclientandroidlib's StatusLine (ch.boye.httpclientandroidlib): part of a small
 * working replacement over HttpURLConnection, written from its caller stock/utils/UtilHttp.
 */
package ch.boye.httpclientandroidlib;

public interface StatusLine {

	/** The HTTP status code, e.g. 200. */
	int getStatusCode();
}
