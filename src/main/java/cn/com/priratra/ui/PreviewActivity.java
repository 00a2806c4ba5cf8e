/*
 * Shows a news section's preview inside a WebView. onCreate reads the section id from the intent,
 * and initViews loads the bundled preview.html page. initNews then fetches the section's items
 * through RequestJson, turns them into an HTML fragment and hands the fragment plus a section
 * title to the page's preview() JavaScript function as a javascript: url. That url is kept in a
 * field and run again when the page finishes loading and on restart. The page calls back through
 * the "PreviewActivity" bridge into toShowVideo and changePage, which open video or detail
 * screens; toShowVideo relies on videoMap, which is filled while the video section is built.
 */
package cn.com.priratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.priratra.http.RequestJson;
import cn.com.priratra.json.News;
import cn.com.priratra.utils.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreviewActivity extends SecondBarActivity {

    /**
     * Last javascript: preview call built by initNews or onRestart. onPageFinished runs whatever
     * this holds when the page finishes, so it must be set before the page finishes loading. It
     * stays empty until the first initNews call.
     */
    private String url = "";
    /**
     * Section id parsed from the intent. Values 4 to 11 pick a section in getTitle and getNewsStr;
     * any other value gives an empty fragment and an empty title.
     */
    public int id;
    /**
     * Raw map from news id to video url. Only the section 6 branch of getNewsStr fills it. An
     * entry with a repeated id overwrites the earlier one, and nothing in this class removes
     * entries.
     */
    public Map videoMap = new HashMap();
    /**
     * Last built fragment and title, cached so onRestart can rebuild the preview call without
     * fetching the lists again.
     */
    public String rstr = "";
    public String rtitle = "";
    
    /**
     * Rebuilds the call from the cached rstr and rtitle instead of calling initNews, so returning
     * to this screen does no new fetch. It also resets url, so a later onPageFinished replays the
     * same content.
     */
    @Override
    protected void onRestart() {
    
        super.onRestart();
        url = "javascript:preview('" + escapeJs(rstr) + "', '" + escapeJs(rtitle) + "')";
        webView.loadUrl(url);
    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The "id" extra arrives as a string. Integer.parseInt throws NumberFormatException if the
        // extra is missing or not a number, for example "abc".
        String idstr = this.getIntent().getStringExtra("id");
        id = Integer.parseInt(idstr);
        initViews(id);
    
    }
    
    /**
     * Order matters here. Settings, the bridge and the WebViewClient are set before the asset
     * loads, so the page can reach the bridge and the finish callback fires for this load.
     * initNews runs after loadUrl; its own direct loadUrl may arrive before the page is ready, and
     * the onPageFinished replay covers that case.
     */
    public void initViews(int id) {

        webView = (WebView) findViewById(R.id.webview);
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Exposes this activity to page scripts under the name "PreviewActivity". On Android 4.2
        // and later, only the methods annotated with @JavascriptInterface (toShowVideo and
        // changePage) can be called.
        webView.addJavascriptInterface(this, "PreviewActivity");
        // 页面加载完后再交给它新闻列表，早于此的调用会丢失
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String page) {
                // Reads the url field when the callback runs, not when the client is created, so
                // it always replays the latest call set by initNews or onRestart.
                view.loadUrl(url);
            }
        });
        
        webView.loadUrl("file:///android_asset/preview.html");
        
        initNews(id);
    
    }

    @Override
    public void goRefresh() {
    
        // Same order as initViews: reload the page, then fetch and rebuild, so onPageFinished
        // replays the fresh data. Unlike onRestart, this fetches the lists again.
        webView.loadUrl("file:///android_asset/preview.html");
        initNews(id);
    }
    
    @JavascriptInterface
    public void toShowVideo(String videoId) {
    
        // The page passes the news id that getNewsStr wrote into the video card's onclick, so it
        // must match a key put into videoMap. If the id is unknown, Map.get returns null and the
        // url extra is null.
        String url = (String) videoMap.get(videoId);
        Intent intent = new Intent();
        
        intent.putExtra("url", url);
        intent.setClass(this, VideoActivity.class);
        startActivity(intent);
        
    }
    
    @JavascriptInterface
    public void changePage(int newsid, int id) {
    
        Intent intent = new Intent();
        
        // Both ints are sent as strings, matching how onCreate reads its own "id" extra. For
        // example, newsid 123 in section 4 becomes extras "123" and "4".
        intent.putExtra("newsid", newsid + "");
        intent.putExtra("id", id + "");
        intent.setClass(this, DetailActivity.class);
        startActivity(intent);
    
    }
    
    /**
     * getNewsStr runs synchronously on the caller's thread, which is the UI thread when called
     * from onCreate or goRefresh. The raw fragment and title are cached before escaping; onRestart
     * escapes them again with escapeJs.
     */
    public void initNews(int id) {
    
        String str = getNewsStr(id);
        String title = getTitle(id);
        
        rstr = str;
        rtitle = title;
        // escapeJs is needed because both values sit inside single-quoted JavaScript string
        // literals. For example, a quote in "it's" would otherwise end the first argument early.
        url = "javascript:preview('" + escapeJs(str) + "', '" + escapeJs(title) + "')";
        webView.loadUrl(url);
    
    }
    
    public String getTitle(int id) {
    
        // Returns the display title for sections 4 to 11 and an empty string for any other id.
        return 4 == id
            ? "视线"
            : 5 == id
                ? "产品"
                : 6 == id
                    ? "视频"
                    : 7 == id
                        ? "小家电"
                        : 8 == id
                            ? "数字家电"
                            : 9 == id
                                ? "白色家电"
                                : 10 == id
                                    ? "太阳能"
                                    : 11 == id
                                        ? "中央空调"
                                        : "";
    
    }
    
    // Builds the preview HTML for the given section id.
    public String getNewsStr(int id) {

        // Each section branch creates its own RequestJson, walks the returned list once and
        // returns the concatenated fragment. An empty list leaves str empty.
        String str = "";
        // Sections 4 and 7 to 11 share one layout: title, short time, content and an optional
        // thumbnail. Section 5 drops the time line, and section 6 has its own layout.
        if (4 == id) {
            
            RequestJson rj = new RequestJson();
            List data = rj.showSightPreview();
            // num and i let a grayBar separator go between items but not after the last one. For 3
            // items, bars follow items 1 and 2 only, so 2 bars in all.
            int num = data.size();
            int i = 0;
            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                // Escaping happens before the newline replacement below, so the inserted <br> tags
                // survive while any markup in the data is shown as text.
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                // Util formats the time first, then the result is escaped like the other text
                // fields.
                String time = escapeHtml(Util.timeToChineseShort(news.getTime()));
                String image = escapeHtml(news.getImage().trim());

                // Turns stored line breaks into HTML. For example, "a\r\nb" becomes "a<br>\rb" and
                // then "a<br>b".
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                // Any image string containing "http" anywhere counts as a picture to show. An
                // empty or relative value gives the text-only layout.
                if (!image.contains("http")) {
                    // newsid and the section id are written unquoted as the arguments of the
                    // page's toDetail call. The outer div's id attribute is also set to the news
                    // id.
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                }
                else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    // The escaped image url keeps a quote in the data from closing the src
                    // attribute. The thumbnail is fixed at 97 by 72 and floated left beside the
                    // content.
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;
            
        }
        else if (5 == id) {
            
            RequestJson rj = new RequestJson();
            // Same flow as section 4, but without the time field.
            List data = rj.showProductPreview();
            int num = data.size();
            int i = 0;

            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                String image = escapeHtml(news.getImage().trim());
                
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                if (!image.contains("http")) {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                }
                else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;

        } else if (6 == id) {

            RequestJson rj = new RequestJson();
            // Section 6 builds two parts: video cards from showVideoPreview, then a numbered text
            // list from showVideoTextPreview.
            List data = rj.showVideoPreview();
            
            Iterator iter = data.iterator();
            while (iter.hasNext()){
                News news = (News) iter.next();
                String newsid = news.getId();
                String image = escapeHtml(news.getImage().trim());
                String title = escapeHtml(news.getTitle().trim());
                // The video url is not HTML-escaped because it never enters the HTML; it is only
                // stored in videoMap for toShowVideo.
                String video = news.getVideo().trim();

                videoMap.put(newsid, video);

                // The card's onclick passes newsid, the same key just stored in videoMap.
                str += "<div onclick=\"javascript:toShowVideo(" + newsid + ");\">";
                str += "<div id=\"none3\"></div>";
                str += "<div id=\"none3\"></div>";
                // The card image is centered at 190 by 140, with the escaped title beneath it.
                str += "<div id=\"image\" align=\"center\"><img src=\"" + image + "\"";
                str += " width=\"190\" height=\"140\" /></div>";
                str += "<div id=\"content\" align=\"center\">" + title + "</div>";
                str += "<div id=\"none3\"></div>";
                str += "</div>";
            }
            // Spacer divs separate the video cards from the text list.
            str += "<div id=\"none3\"></div>";
            str += "<div id=\"none3\"></div>";
            // Reuses the same RequestJson. num counts only this second list, so separators apply
            // to the text items alone.
            data = rj.showVideoTextPreview();
            int num = data.size();
            int i = 0;

            iter = data.iterator();
            while (iter.hasNext()){
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());

                str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +           
                        newsid + ", " + id + ");\">";
                // i is 1-based, so the third item is prefixed with "3." in bold dark red before
                // its title.
                str += "<div style=\"color:#000000\" id=\"newsContent\"><span style=\"color:#990000; font-weight:bold;\">" + 
                        i + ".</span>" + title + "</div>";
                str += "</div>";
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }   
            }
            return str;

        } else if (7 == id) {

            RequestJson rj = new RequestJson();
            // Same flow and layout as section 4; only the fetch method differs.
            List data = rj.showSmallAppliancePreview();
            int num = data.size();
            int i = 0;

            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                String time = escapeHtml(Util.timeToChineseShort(news.getTime()));
                String image = escapeHtml(news.getImage().trim());
                
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                if (!image.contains("http")) {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" + 
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                }
                else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;

        } else if (8 == id) {

            RequestJson rj = new RequestJson();
            // Same flow and layout as section 4; only the fetch method differs.
            List data = rj.showDigitalAppliancePreview();
            int num = data.size();
            int i = 0;

            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                String time = escapeHtml(Util.timeToChineseShort(news.getTime()));
                String image = escapeHtml(news.getImage().trim());
                
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                if (!image.contains("http")) {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                }
                else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;

        } else if (9 == id) {

            RequestJson rj = new RequestJson();
            // Same flow and layout as section 4; only the fetch method differs.
            List data = rj.showWhiteAppliancePreview();
            int num = data.size();
            int i = 0;

            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                String time = escapeHtml(Util.timeToChineseShort(news.getTime()));
                String image = escapeHtml(news.getImage().trim());
                
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                if (!image.contains("http")) {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" + 
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                }
                else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;

        } else if (10 == id) {

            RequestJson rj = new RequestJson();
            // Same flow and layout as section 4; only the fetch method differs.
            List data = rj.showSolarEnergyPreview();
            int num = data.size();
            int i = 0;

            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                String time = escapeHtml(Util.timeToChineseShort(news.getTime()));
                String image = escapeHtml(news.getImage().trim());
                
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                if (!image.contains("http")) {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                } else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;

        } else if (11 == id) {

            RequestJson rj = new RequestJson();
            // Same flow and layout as section 4; only the fetch method differs.
            List data = rj.showCentralAirConditioningPreview();
            int num = data.size();
            int i = 0;

            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                i++;
                News news = (News) iter.next();
                String newsid = news.getId();
                String title = escapeHtml(news.getTitle().trim());
                String content = escapeHtml(news.getContent().trim());
                String time = escapeHtml(Util.timeToChineseShort(news.getTime()));
                String image = escapeHtml(news.getImage().trim());
                
                content = content.replace("\n", "<br>");
                content = content.replace("\r", "");
                if (!image.contains("http")) {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\">" + content + "</div>";
                    str += "</div>";
                } else {
                    str += "<div id=\"" + newsid + "\" onclick=\"javascript:toDetail(" +
                            newsid + ", " + id + ");\">";
                    str += "<div id=\"newsTitle\">" + title + "</div>";
                    str += "<div id=\"newsTime\">" + time + "</div>";
                    str += "<div id=\"newsContent\"><img src=\"" + image + "\"";
                    str += " width=\"97\" height=\"72\" style=\"float:left;";
                    str += "margin-right:10px\"/>" + content + "</div>";
                    str += "</div>";
                }
                if (i != num) {
                    str += "<div id=\"grayBar\"></div>";
                }
            }
            return str;

        } else {
            
            // An unknown id yields an empty fragment; together with getTitle's empty title,
            // preview receives two empty strings.
            return "";

        }

    }

    /**
     * Replaces the five HTML-significant characters so data can sit in element text or
     * double-quoted attributes. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null
     * argument throws NullPointerException at s.length().
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Makes text safe inside a single-quoted JavaScript literal carried in a javascript: url.
     * Quotes and angle brackets become hex escapes, and % becomes \x25 so no percent sign remains
     * in the url. Backslash is doubled first, character by character, so later escapes are not
     * doubled. For example, it's becomes it\x27s.
     */
    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\x27"); break;
                case '"': sb.append("\\x22"); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 count as line terminators in older JavaScript string literals,
                // so they are escaped like \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
}
