/*
 * Home screen that builds HTML previews from showHomePreview and passes them to main.html's
 * getMainJson() through a javascript: URL. The markup is kept in str, and the call is kept in url
 * so it can be replayed when a page finishes and on restart. Tapping an item calls changePage,
 * which opens DetailActivity with the item's ids and the list markup.
 */
package cn.com.priratra.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.priratra.http.RequestJson;
import cn.com.priratra.json.News;
import cn.com.priratra.utils.Util;

import java.util.Iterator;
import java.util.List;

public class MainActivity extends FirstBarActivity {

	private String url = "";
	public String str = "";
	
	@Override
	public void initViews() {
		super.initViews();
		// Exposes changePage to main.html under the name "MainActivity".
		webView.addJavascriptInterface(this, "MainActivity");
		// 页面加载完后再交给它新闻列表，早于此的调用会丢失
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String page) {
				view.loadUrl(url);
			}
		});
		webView.loadUrl("file:///android_asset/main.html");
		// Fills url while main.html is still loading; the replay delivers it once the page is
		// ready.
		initNews();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resends the stored markup without fetching it again.
		url = "javascript:getMainJson('" + escapeJs(str) + "')";
		webView.loadUrl(url);
	}
	
	@Override
	public void goRefresh() {
		webView.loadUrl("file:///android_asset/main.html");
		initNews();
	}	
	
	@JavascriptInterface
	public void changePage(int newsid, int id){
		Intent intent = new Intent();
		intent.putExtra("newsid", newsid +"");
        intent.putExtra("id", id +"");
        intent.putExtra("newsStr", str);
        intent.setClass(MainActivity.this, DetailActivity.class);
		startActivity(intent);
	}
	
	private void initNews(){
		// Cleared first, so a refresh does not append to the previous list.
		str = "";// 刷新时将新闻列表置空
		RequestJson rj = new RequestJson();
		List<News> newsList = rj.showHomePreview();// 获得新闻数组
		
		int num = newsList.size();// 新闻个数
		int i = 0;// 计数，最后一个新闻后不加灰色间隔线
		// Every home item passes 3, which DetailActivity's back button maps to MainActivity.
		int id = 3;

		Iterator<News> iter = newsList.iterator();
		while (iter.hasNext()) {
			// i runs from 1 to num. With 3 items, separators follow the first and second items
			// only.
			i++;
			News news = iter.next();
			String newsid = news.getId();
            String title = TextUtils.htmlEncode(news.getTitle());
            String content = TextUtils.htmlEncode(news.getContent().trim());
            String time = TextUtils.htmlEncode(Util.timeToChineseShort(news.getTime()));
            String image = TextUtils.htmlEncode(news.getImage());

    		content = content.replace("\n", "<br>");
    		content = content.replace("\r", "");
            
            // Items whose image value contains "http" get a 97x72 thumbnail floated left; the
            // others show text only.
            if (image.contains("http")) {
            	str = str + "<div id=\"" + newsid + "\" onclick=\"javascript:toHomeDetail("+ newsid + ", " + id + ");\">";
            	str = str + "<div id=\"newsTitle\">"+ title +"</div>";
            	str = str + "<div id=\"newsTime\">"+ time +"</div>";
            	
            	str = str + "<div id=\"newsContent\"><img src=\"" + image + "\"";
            	str = str + " width=\"97\" height=\"72\" style=\"float:left;";
            	str = str + "margin-right:10px\"/>" + content + "</div>";
            	
            	str = str + "</div>";
            	
			} else {
            	str = str + "<div id=\"" + newsid + "\" onclick=\"javascript:toHomeDetail("+ newsid + ", " + id + ");\">";
            	str = str + "<div id=\"newsTitle\">"+ title +"</div>";
            	str = str + "<div id=\"newsTime\">"+ time +"</div>";
            	str = str + "<div id=\"newsContent\">"+ content + "</div>";
            	str = str + "</div>";
			}
			
			if(i!=num){// 不是最后一个newsPreview后加灰色间隔
				str = str + "<div id=\"grayBar\"></div>";
			}
		}
		
		// The literal is single-quoted, so the markup's double quotes need no escaping.
		url = "javascript:getMainJson('" + escapeJs(str) + "')";
		webView.loadUrl(url);
	}
	
	// 转义js字符串中的反斜杠、单引号和百分号（javascript:地址会解码%xx）
	private static String escapeJs(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
	}
	
}
