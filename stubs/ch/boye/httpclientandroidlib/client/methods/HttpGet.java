/*
 * Stand-in for httpclientandroidlib's HttpGet (ch.boye.httpclientandroidlib.client.methods): part
 * of a small working replacement over HttpURLConnection, written from its caller
 * stock/utils/UtilHttp. A GET of the given URL.
 */
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet {

	private final String uri;

	public HttpGet(String uri) {
		this.uri = uri;
	}

	public String getMethod() {
		return "GET";
	}

	public String getURI() {
		return uri;
	}
}
