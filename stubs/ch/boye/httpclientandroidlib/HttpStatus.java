/*
 * Stand-in for httpclientandroidlib's HttpStatus (ch.boye.httpclientandroidlib): part of a small
 * working replacement over HttpURLConnection, written from its caller stock/utils/UtilHttp.
 */
package ch.boye.httpclientandroidlib;

public interface HttpStatus {

	int SC_OK = 200;
}
