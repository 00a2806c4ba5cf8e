/*
 * Base activity for screens with a refresh, top and menu bar above a JavaScript-enabled WebView.
 * onCreate binds the three buttons to one listener and then calls initViews. Subclasses override
 * initViews to register a bridge and load their page, and override goRefresh to reload their data.
 * The login and register bridge methods check their input, call RequestJson and report the result
 * in a centred toast.
 */
package cn.com.priratra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import cn.com.priratra.http.RequestJson;

//有顶部按钮的页面，用于滚到顶部，刷新及返回菜单页面的类
public class FirstBarActivity extends Activity {

	/**
	 * Shared with subclasses; it stays null until initViews assigns it inside onCreate.
	 */
	public WebView webView = null;// 网页显示
	public Button refreshButton = null;// 按钮
	public Button topButton = null;
	public Button menuButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);// 加载布局文件
		refreshButton = (Button) findViewById(R.id.refreshButton2);
		topButton = (Button) findViewById(R.id.topButton2);
		menuButton = (Button) findViewById(R.id.menuButton2);
		refreshButton.setOnClickListener(listener);
		topButton.setOnClickListener(listener);
		menuButton.setOnClickListener(listener);
		
		// Runs after setContentView, because findViewById needs the layout. Any subclass override
		// runs here too.
		initViews();
	}

	public void initViews() {
		webView = (WebView) findViewById(R.id.webview2);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setSupportZoom(true); 

	}

	public void goRefresh() {// 可以被子类重写
		// By default a refresh only scrolls to the top, the same as goTop.
		webView.loadUrl("javascript:scroll(0,0)");
	}

	public void goTop() {
		webView.loadUrl("javascript:scroll(0,0)");
	}

	public void goMenu() {
		Intent intent = new Intent();
		intent.setClass(this, MenuActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and falls through to the default handling
		// only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 按钮点击监听
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {

			// Dispatches on the view id; any other id does nothing.
			switch (v.getId()) {

			case R.id.refreshButton2:
				goRefresh();
				break;
			case R.id.topButton2:
				goTop();
				break;
			case R.id.menuButton2:
				goMenu();
				break;
			default:
				break;
			}
		}
	};

	// 登录方法
	@JavascriptInterface
	public void login(String uname, String upwd) {
		// Checks run in order and the first failure shows its toast. For example, an 11-character
		// name with password "x" gives the length message.
		if (uname == null || uname.equals("")) {
			showToast("用户名不能为空");
		} else if (upwd == null || upwd.equals("")) {
			showToast("密码不能为空");
		} else if ((uname.length() > 10) || (upwd.length() > 10)) {
			showToast("不能多于10个字符");
		} else {
			RequestJson rj = new RequestJson();
			String jsonStr = rj.doLogin(uname, upwd);
			// Login counts as successful only when the response equals the username exactly.
			if(jsonStr.equals(uname)){
				showToast("登录成功");
			} else {
				showToast("用户名或密码错误");
			}
		}
	}

	@JavascriptInterface
	public void register(String uname, String upwd, String upwd2) {
		if (uname == null || uname.equals("")) {
			showToast("用户名不能为空");
		} else if (upwd == null || upwd.equals("")) {
			showToast("密码不能为空");
		} else if (!upwd.equals(upwd2)) {
			showToast("两次密码不一致");
		} else if ((uname.length() > 10) || (upwd.length() > 10)) {
			showToast("不能多于10个字符");
		} else {
			RequestJson rj = new RequestJson();
			String jsonStr = rj.doRegister(uname, upwd);
			// Any response containing "YES" counts as success; every other response is reported as
			// a taken name.
			if(jsonStr.contains("YES")){
				showToast("注册成功");
			} else {
				showToast("用户名已占用");
			}
		}
	}

	public void showToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
