/*
 * Stand-in for httpclientandroidlib's ClientConnectionManager (ch.boye.httpclientandroidlib.conn),
 * written from its caller stock/utils/UtilHttp: shutdown releases the client's connections.
 */
package ch.boye.httpclientandroidlib.conn;

public interface ClientConnectionManager {

	void shutdown();
}
