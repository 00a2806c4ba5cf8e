/*
 * Activity for a section screen that inflates the second layout, wires four toolbar buttons to one
 * shared click listener, and dispatches by view id to home navigation, in-page scrolling or the
 * menu screen. The back key first walks the WebView's history and falls back to default handling
 * only when there is nothing to go back to.
 */
package cn.com.priratra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 栏目界面
 * 
 */
public class SecondBarActivity extends Activity {
	// WebView
	public WebView webView = null;

	/** 返回主页 */
	public Button backToHomeButton = null;

	/** 刷新 */
	public Button refreshButton = null;

	/** 回顶部 */
	public Button topButton = null;

	/** 菜单 */
	public Button menuButton = null;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		backToHomeButton = (Button) findViewById(R.id.backToHomeButton);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		topButton = (Button) findViewById(R.id.topButton);
		menuButton = (Button) findViewById(R.id.menuButton);

		// All four buttons share this one listener, so a new button needs both a registration here
		// and a case in its switch.
		backToHomeButton.setOnClickListener(listener);
		refreshButton.setOnClickListener(listener);
		topButton.setOnClickListener(listener);
		menuButton.setOnClickListener(listener);
	}

	/**
	 * 返回主页
	 */
	public void goBackToHome() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * 刷新
	 */
	public void goRefresh() {
		webView.loadUrl("javascript:scroll(0,0)");
	}

	/**
	 * 回顶部
	 */
	public void goTop() {
		// Runs JavaScript in the loaded page to scroll the window to its top-left corner, x 0 and
		// y 0.
		webView.loadUrl("javascript:scroll(0,0)");
	}

	/**
	 * 打开菜单界面
	 */
	public void goMenu() {
		Intent intent = new Intent();
		intent.setClass(this, MenuActivity.class);
		startActivity(intent);
	}

	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.backToHomeButton:
				goBackToHome();
				break;
			case R.id.refreshButton:
				goRefresh();
				break;
			case R.id.topButton:
				goTop();
				break;
			case R.id.menuButton:
				goMenu();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 重写监听Webview回退事件
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity stays open while the page
		// history still has entries.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
