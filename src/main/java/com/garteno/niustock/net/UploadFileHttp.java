/*
 * Posts string fields and files as a single multipart/form-data body over HttpURLConnection, with
 * stored cookies added through HttpVolley.addCookies. sendPost runs synchronously on the caller's
 * thread, reads the whole reply, passes its text to the CallBack and also returns the raw bytes.
 * Failures are rethrown, so the callback is skipped. The constructor fixes all inputs, so each
 * instance describes one upload.
 */
package com.garteno.niustock.net;

import com.garteno.niustock.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * POST提交表单、上传图片
 * 
 */
public class UploadFileHttp {

	// 边界标识
	static final String BOUNDARY = "----MyFormBoundarySMFEtUYQG6r5B920";
	private String urlStr;
	/**
	 * Each entry is {name, value}, and only indexes 0 and 1 are read.
	 */
	private List<String[]> strParams;
	private List<File> fileParams;
	private CallBack callBack;
	/**
	 * Form field name shared by every file part.
	 */
	private String fileName;

	public UploadFileHttp(String urlStr, List<String[]> strParams, List<File> fileParams, String fileName,CallBack callBack) {
		this.urlStr = urlStr;
		this.strParams = strParams;
		this.fileParams = fileParams;
		this.callBack = callBack;
		this.fileName = fileName;
	}


	/**
	 * 上传表单数据或图片
	 * 
	 * @return
	 * @throws Exception
	 */
	public byte[] sendPost() throws Exception {

		InputStream is = null;
		ByteArrayOutputStream bos = null;
		byte[] res = null;

		HttpURLConnection hc = null;
		try {

			hc = (HttpURLConnection) new URL(urlStr).openConnection();

			hc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			hc.setRequestProperty("Charsert", "UTF-8"); // 设置编码
			
			if (MyApplication.cookies != null && MyApplication.cookies.size() > 0) {
				// Uses the same filter as the Volley requests: secure cookies are sent only to
				// https URLs.
				hc.setRequestProperty("Cookie", HttpVolley.addCookies(MyApplication.cookies, urlStr));
			}
			hc.setDoOutput(true);
		    hc.setDoInput(true);
		    hc.setUseCaches(false);
			hc.setRequestMethod("POST"); // 设置请求方法为POST

			// Getting the output stream connects, so every request property has to be set before
			// this line.
			OutputStream dout = hc.getOutputStream();

			// -------------------------
			String boundary = BOUNDARY;
			// Trace for one field k=v and one file a.jpg: "--B\r\nContent-Disposition: form-data;
			// name=k\r\n\r\nv\r\n--B\r\n", then the file header, its bytes and "\r\n--B--\r\n".
			// Each field ends with a delimiter, so the first file part needs none of its own.
			StringBuffer resSB = new StringBuffer("\r\n");
			String endBoundary = "\r\n--" + boundary + "--\r\n";

			if (strParams != null) {
				for (String[] param : strParams) {
					String key = param[0];
					String value = param[1];
					resSB.append("Content-Disposition: form-data; name=").append(key).append("\r\n").append("\r\n")
							.append(value).append("\r\n").append("--").append(boundary).append("\r\n");
				}
			}
			String boundaryMessage = resSB.toString();

			dout.write(("--" + boundary + boundaryMessage).getBytes("utf-8"));

			// ---------------------------------

			StringBuffer resSB1 = new StringBuffer();

			if (fileParams != null && fileParams.size() > 0) {

				int num = fileParams.size();
				// 遍历表单
				for (int i = 0; i < num; i++) {
					resSB1.setLength(0);

					resSB1.append("Content-Disposition: form-data; name=").append(fileName).append("; filename=")
							.append(fileParams.get(i).getName()).append("\r\n").append("Content-Type: ")
							.append("image/pjpeg;").append("\r\n\r\n");

					dout.write(resSB1.toString().getBytes("utf-8"));

					File file = fileParams.get(i);
					DataInputStream in = new DataInputStream(new FileInputStream(file));
					try {
						int bytes = 0;
						byte[] bufferOut = new byte[1024 * 5];
						while ((bytes = in.read(bufferOut)) != -1) {
							dout.write(bufferOut, 0, bytes);
						}

						// Delimiters are written only between files; endBoundary closes the last
						// one.
						if (i < num - 1) {
							dout.write(("\r\n--" + boundary + "\r\n").getBytes("utf-8"));
						}
					} finally {
						in.close();
					}

				}

			}
			// Closing the stream ends the request body; getInputStream then waits for the
			// response.
			dout.write(endBoundary.getBytes("utf-8"));
			dout.close();

			// ----------------------------------
			is = hc.getInputStream();
			bos = new ByteArrayOutputStream();

			// 读取数据
			int ch; // 用来读取数据流
			// Reads one byte at a time and keeps the whole reply in memory.
			while ((ch = is.read()) != -1) {
				bos.write(ch);
			}
			res = bos.toByteArray(); // 转化成二进制流赋值给数组

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}

				if (is != null) {
					is.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (hc != null) {
				hc.disconnect();
			}
		}
		// Reached only on success because exceptions are rethrown above; the text is decoded with
		// the platform default charset.
		callBack.callBack(new String(res));
		return res;
	}

	public interface CallBack {
		void callBack(String s);
	}
}
