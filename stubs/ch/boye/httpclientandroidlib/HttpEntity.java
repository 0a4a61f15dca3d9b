/*
 * Stand-in for httpclientandroidlib's HttpEntity (ch.boye.httpclientandroidlib): part of a small
 * working replacement over HttpURLConnection, written from its caller stock/utils/UtilHttp. The
 * body of a response, read by EntityUtils.
 */
package ch.boye.httpclientandroidlib;

import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity {

	InputStream getContent() throws IOException;

	/** The Content-Type header's value, or null. */
	String getContentType();
}
