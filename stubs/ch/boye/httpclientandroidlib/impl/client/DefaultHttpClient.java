/*
 * Stand-in for httpclientandroidlib's DefaultHttpClient (ch.boye.httpclientandroidlib.impl.client):
 * a small working replacement over HttpURLConnection, written from its caller
 * stock/utils/UtilHttp. execute sends the GET to MyApplication.serverUrl(url) (the stand-in server
 * when the niustock.server setting is set, else the URL unchanged) and reads the whole response;
 * once getConnectionManager().shutdown() is called, the client sends nothing more.
 */
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.conn.ClientConnectionManager;

import com.garteno.niustock.base.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpClient {

	private boolean shutdown;

	public ClientConnectionManager getConnectionManager() {
		return new ClientConnectionManager() {
			@Override
			public void shutdown() {
				shutdown = true;
			}
		};
	}

	public HttpResponse execute(HttpGet request) throws IOException {
		if (shutdown) {
			throw new IllegalStateException("Connection manager has been shut down");
		}
		// Unlike the library's client, which sends to the request's own URI, this stub first
		// passes the address through MyApplication.serverUrl.
		HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.serverUrl(request.getURI())).openConnection();
		try {
			connection.setRequestMethod(request.getMethod());
			final int statusCode = connection.getResponseCode();
			final String contentType = connection.getContentType();
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
			// The whole body is read and the connection closed before returning, whereas the
			// library's entity streams from the open connection until consumed.
			final byte[] body = out.toByteArray();
			final StatusLine statusLine = new StatusLine() {
				@Override
				public int getStatusCode() {
					return statusCode;
				}
			};
			final HttpEntity entity = new HttpEntity() {
				@Override
				public InputStream getContent() {
					return new ByteArrayInputStream(body);
				}

				@Override
				public String getContentType() {
					return contentType;
				}
			};
			return new HttpResponse() {
				@Override
				public StatusLine getStatusLine() {
					return statusLine;
				}

				@Override
				public HttpEntity getEntity() {
					return entity;
				}
			};
		} finally {
			connection.disconnect();
		}
	}
}
