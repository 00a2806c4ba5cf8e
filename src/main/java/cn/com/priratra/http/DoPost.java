package cn.com.priratra.http;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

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
		HttpPost post = new HttpPost(serverUrl() + path);
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			try (CloseableHttpResponse response = client.execute(post)) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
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
