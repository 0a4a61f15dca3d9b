/*
 * Stand-in for httpclientandroidlib's HttpResponse (ch.boye.httpclientandroidlib): part of a small
 * working replacement over HttpURLConnection, written from its caller stock/utils/UtilHttp.
 */
package ch.boye.httpclientandroidlib;

public interface HttpResponse {

	StatusLine getStatusLine();

	HttpEntity getEntity();
}
