/*
 * Builds form parameter lists for each server request and sends them through one shared DoPost,
 * naming the server script on each call. Login, registration and comments use the overload that
 * returns the raw response string. The preview and detail methods use the overload that also takes
 * the id field, and they return a List. Every method first writes its own fixed number into id;
 * the numbers used by the list methods, 3 to 11 and 13 to 16, are the same ones that select a
 * parser in AnalysisJson.analysisJson.
 */
package cn.com.priratra.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestJson {
	
	/**
	 * One DoPost is created with this object and reused for every request it sends.
	 */
	private DoPost do_post = new DoPost();
	/**
	 * Each method assigns this before building its parameters, so the value only reflects the last
	 * method called on this instance.
	 */
	private int id = 0;
	
	/**
	 * 功       能：登陆
	 * @param user：用户名
	 * @param pswd：密码
	 */
	public String doLogin(String user, String pswd) {
		String result_str = "";
		this.id = 1;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		nvps.add(new BasicNameValuePair("o", "login"));
		nvps.add(new BasicNameValuePair("uname", user));
		nvps.add(new BasicNameValuePair("upass", pswd));
		result_str = do_post.doPost(nvps, "dvuser.php");
		
		return result_str;
	}
	
	/**
	 * 功       能：用户注册
	 * @param user：用户名
	 * @param pswd：密码
	 */
	public String doRegister(String user, String pswd) {
		String result_str;
		this.id = 2;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		
		// Registration posts to the same dvuser.php as doLogin and differs only in the "o" value:
		// "register" instead of "login".
		nvps.add(new BasicNameValuePair("o", "register"));
		nvps.add(new BasicNameValuePair("uname", user));
		nvps.add(new BasicNameValuePair("upass", pswd));
		result_str = do_post.doPost(nvps, "dvuser.php");
		
		return result_str;
	}
	
	/**
	 * 功       能：请求首页数据
	 */
	public List showHomePreview() { 
		// Id 3 matches the analysisJson branch that expects a string "result" plus a "data" array.
		// This request sends only the "c" field.
		this.id = 3;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(); 
		nvps.add(new BasicNameValuePair("c", "20"));
		ret_list = do_post.doPost(nvps, "iphone/home.php", id);
		
		return ret_list;
	}
	
	/**
	 * The category previews from here through showCentralAirConditioningPreview send the same four
	 * fields o, s, c and l with "left", "0", "20" and "100", changing only the script and the id.
	 * The exceptions are showVideoPreview, which sends c as "10"; showVideoTextPreview, which
	 * sends o as "right"; and showCentralAirConditioningPreview, which sends o as "tm".
	 */
	public List showSightPreview() {

		this.id = 4;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "sight.php", id);
		
		return ret_list;
	}
	
	public List showProductPreview() {

		this.id = 5;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "article.php", id);
		
		return ret_list;
	}
	
	public List showVideoPreview() {

		this.id = 6;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "10"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "video.php", id);
		
		return ret_list;
	}

	/**
	 * Uses the same video.php as showVideoPreview but with id 16, which analysisJson parses the
	 * same way as ids 4 to 11.
	 */
	public List showVideoTextPreview() {
		
		this.id = 16;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "right"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "video.php", id);
		
		return ret_list;
	}
	
	/*小家电*/
	public List showSmallAppliancePreview() {
		
		this.id = 7;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "smallappliance.php", id);
		
		return ret_list;
	}
	
	/*数码*/
	public List showDigitalAppliancePreview() {
		
		this.id = 8;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "digitappliance.php", id);
		
		return ret_list;
	}
	
	/*白电*/
	public List showWhiteAppliancePreview() {
		
		this.id = 9;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "whiteappliance.php", id);
		
		return ret_list;
	}
	
	/*太阳能*/
	public List showSolarEnergyPreview() {
		
		this.id = 10;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "left"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "solar.php", id);
		
		return ret_list;
	}
	
	/*中央空调*/
	public List showCentralAirConditioningPreview() {
		
		this.id = 11;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("o", "tm"));
		nvps.add(new BasicNameValuePair("s", "0"));
		nvps.add(new BasicNameValuePair("c", "20"));
		nvps.add(new BasicNameValuePair("l", "100"));
		ret_list = do_post.doPost(nvps, "cac.php", id);
		
		return ret_list;
	}
	
	/**
	 * 评论信息
	 * @param nid：新闻 id
	 */
	public String review(String nid) {
		String result_str = "";
		
		// Id 12 has no branch in analysisJson. This request uses the string overload and returns
		// the raw response.
		this.id = 12;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		nvps.add(new BasicNameValuePair("newsid", nid));
		
		result_str = do_post.doPost(nvps, "iphone/pl.php");
		
		return result_str;
	}
	
	/*中央空调*/
	public List showCentralAirConditioningDetail(String nid) {
		
		this.id = 13;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("newsid", nid));
		ret_list = do_post.doPost(nvps, "cac.php", id);
		
		return ret_list;
	}
	
	public List showProductDetail(String nid) {
		
		this.id = 14;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		// This request is keyed with "artid", while the other two detail requests send "newsid".
		nvps.add(new BasicNameValuePair("artid", nid));
		ret_list = do_post.doPost(nvps, "article.php", id);
		
		return ret_list;
	}
	
	public List showOtherDetail(String nid) {
		
		this.id = 15;
		List ret_list = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
		 
		nvps.add(new BasicNameValuePair("newsid", nid));
		// news.php is reached only from here. Id 15 is parsed in the same way as ids 13 and 14.
		ret_list = do_post.doPost(nvps, "news.php", id);
		
		return ret_list;
	}
}
