package cn.com.priratra.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Posts form parameters to the news server and returns the reply body.
 */
public class DoPost {

	/** 服务器地址，可由系统属性 priratra.server 改写 */
	public static String serverUrl() {
		return System.getProperty("priratra.server", "http://localhost:8080/");
	}

	/**
	 * 以UTF-8表单POST到服务器地址加path，返回UTF-8解码的应答；出错时返回空串
	 */
	public String doPost(List<NameValuePair> nvps, String path) {
		try {
			UrlEncodedFormEntity form = new UrlEncodedFormEntity(nvps, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", form.getContentType().getValue());
			try (OutputStream out = conn.getOutputStream()) {
				form.writeTo(out);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 同上，应答交给AnalysisJson按请求id解析
	 */
	public List doPost(List<NameValuePair> nvps, String path, int id) {
		return new AnalysisJson().analysisJson(doPost(nvps, path), id);
	}
}
