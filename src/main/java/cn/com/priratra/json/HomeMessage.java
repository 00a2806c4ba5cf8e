package cn.com.priratra.json;

import java.util.List;

//首页返回：result为字符串，新闻在data下
public class HomeMessage {

	private String result;
	private List data;

	public HomeMessage(String result, List data) {
		this.result = result;
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public List getData() {
		return data;
	}
}
