/*
 * Menu screen that loads menu.html and, through the "MenuActivity" bridge, opens the home list for
 * id 3 or PreviewActivity with the id as a string extra.
 */
package cn.com.priratra.ui;

import android.content.Intent;
import android.webkit.JavascriptInterface;

//菜单页面
public class MenuActivity extends FirstBarActivity {

	@Override
	public void initViews() {
		super.initViews();
		webView.addJavascriptInterface(this, "MenuActivity");
		webView.loadUrl("file:///android_asset/menu.html");
	}
	
	@JavascriptInterface
	public void changePage(int id){

		if(3 == id){
			Intent intent = new Intent();
			intent.setClass(MenuActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("id", id +"");
			intent.setClass(MenuActivity.this, PreviewActivity.class);
			startActivity(intent);
		}
	}
}
