/*
 * Shows one news item in a WebView and lets the page go back or open a review view. onCreate reads
 * the newsid, id and newsStr extras, loads detail.html and fetches the item with a request picked
 * by id. It HTML-encodes and JS-escapes the time, title and content and hands them to the page's
 * detail() through a javascript: URL. That URL is kept in url and replayed by HelloWebViewClient
 * after every page load. The encoded values are also kept in rtime, rtitle and rcontent, so
 * onRestart can resend them without a new request.
 */
package cn.com.priratra.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.priratra.http.RequestJson;
import cn.com.priratra.json.News;
import cn.com.priratra.utils.Util;

import java.util.Iterator;
import java.util.List;

//详情页
public class DetailActivity extends SecondBarActivity {
	
	/**
	 * Last detail() call sent to the page; HelloWebViewClient.onPageFinished loads it again after
	 * each page finishes.
	 */
	private String url = "";
	/**
	 * Category id from the intent; goBackButton picks its target from it, and goRefresh reuses it
	 * to choose the request again.
	 */
	String backId = "";//回退的值
	String newsIdStr="";//本新闻id，用于留评
	String comeNewsStr="";//来自新闻列表的字符串
	String rtime="";
    String rtitle="";
    String rcontent="";
    
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilt from the stored encoded values, so returning to the activity resends the item
		// without fetching it.
		url = "javascript:detail('" + escapeJs(rtime) + "', '" + escapeJs(rtitle) + "', '" + escapeJs(rcontent) + "')";
		webView.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent(); 
		String newsid= intent.getStringExtra("newsid");
		String id= intent.getStringExtra("id");
		comeNewsStr=intent.getStringExtra("newsStr");
		backId = id;
		newsIdStr=newsid;
		initViews(newsid, id);	
	}
	
	@JavascriptInterface
	public void goBackButton(){
		// "3" is the id MainActivity gives every home item and MenuActivity routes to
		// MainActivity, so these items go back to the home list.
		if(backId.equals("3")){
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("id", backId);
			intent.setClass(this, PreviewActivity.class);
			startActivity(intent);
		}
	}
	
	//加载留评页面
	@JavascriptInterface
	public void doReview(){
		RequestJson rj=new RequestJson();
		String reviewStr="";
		reviewStr=reviewStr+"<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/main.css\" />";
		reviewStr=reviewStr+"<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/font.css\" />";
		reviewStr=reviewStr+"<script language=\"javascript\" src=\"file:///android_asset/js/detail.js\"></script>";
		reviewStr=reviewStr+"<script language=\"javascript\" src=\"file:///android_asset/js/fontsize.js\"></script>";
		reviewStr=reviewStr+"</head><body><div id=\"controlArea\"><table width=\"100%\"><tr>";
		
		reviewStr=reviewStr+"<td width=\"80%\" onclick=\"javascript:doBack();\"><img src=\"file:///android_asset/image/miniback.PNG\"/></td>";
		reviewStr=reviewStr+"<td width=\"10%\" onclick=\"javascript:doReview();\"><img src=\"file:///android_asset/image/minitwitter.PNG\"/></td>";
		reviewStr=reviewStr+"<td width=\"10%\" onclick=\"javascript:changeFont();\"><img src=\"file:///android_asset/image/miniFontSize.PNG\"/></td>";
		
		reviewStr=reviewStr+"</tr></table></div><div id=\"redBar\"></div></body></html>";
		// The review markup for this item's id follows the toolbar markup in the same string.
		reviewStr=reviewStr+rj.review(newsIdStr);
		webView.loadDataWithBaseURL(null, reviewStr, "text/html", "UTF-8", null);
		// This client replays url when the review page finishes, so the stored detail() call also
		// runs on that page.
		webView.setWebViewClient(new HelloWebViewClient());
	}
	
	public void initViews(String newsid, String id) {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setSupportZoom(true);
		
		// 将本对象注册给js，名称为DetailActivity
		webView.addJavascriptInterface(this, "DetailActivity");
		// The client is set before loading, so the first onPageFinished replays url once the page
		// can take it.
		webView.setWebViewClient(new HelloWebViewClient());
		webView.loadUrl("file:///android_asset/detail.html");
		// Runs while detail.html is still loading; the replay in onPageFinished covers a call made
		// too early.
		initNews(newsid, id);
	}
	
	@Override
	public void goRefresh() {
		webView.loadUrl("file:///android_asset/detail.html");
		initNews(newsIdStr, backId);
	}
	
	public void initNews(String newsid, String id){
		RequestJson rj = new RequestJson();
		List<News> newsList = null;
		
		// Literals come first, so a null id falls through to showOtherDetail without throwing.
		if("11".equals(id)){
			newsList = rj.showCentralAirConditioningDetail(newsid);// 中央空调页面
		} else if("5".equals(id)){
			newsList = rj.showProductDetail(newsid);// 产品预览
		} else {
			newsList = rj.showOtherDetail(newsid);// 其它
		}
		
		String title = "";
		String content = "";
		String time = "";
		
		// Each pass overwrites the three values, so only the last item is shown. An empty list
		// leaves all three empty and sends detail('', '', '').
		Iterator<News> iter = newsList.iterator();
		while (iter.hasNext()) {
			News news = iter.next();
			title = TextUtils.htmlEncode(news.getTitle().trim());
			content = TextUtils.htmlEncode(news.getContent().trim());
			time = TextUtils.htmlEncode(Util.timeToChineseLong(news.getTime()));
			
			// Newlines become <br> only after encoding, so the tag is not escaped. Dropping \r
			// turns "a\r\nb" into "a<br>b".
			content = content.replace("\n", "<br>");
			content = content.replace("\r", "");
		}
		rtime=time;
		rtitle=title;
		rcontent=content;
		
		url = "javascript:detail('" + escapeJs(time) + "', '" + escapeJs(title) + "', '" + escapeJs(content) + "')";
		webView.loadUrl(url);
	}
	
	// 转义js字符串中的反斜杠、单引号和百分号（javascript:地址会解码%xx）
	private static String escapeJs(String s) {
		// Backslashes are doubled first, so the ones added for quotes are not doubled again. For
		// example, "it's 5%" becomes it\'s 5\x25.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
	}
	
	private class HelloWebViewClient extends WebViewClient {  
	   /**
	    * Every link the page itself follows goes to ACTION_VIEW. Returning true keeps the WebView
	    * on the current page.
	    */
	   @Override  
	   public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	       // 外部链接交给浏览器，不在暴露了本对象的页面里打开
	       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	       return true;  
	    }

	   // 页面加载完后再交给它新闻详情，早于此的调用会丢失
	   @Override
	   public void onPageFinished(WebView view, String page) {
	       // Runs after every load, including reloads from goRefresh and the review page.
	       view.loadUrl(DetailActivity.this.url);
	   }
	}  
}
