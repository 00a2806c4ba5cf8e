package cn.com.priratra.json;

import java.util.List;

//列表返回：新闻在result下
public class SimpleMessage {

	private List data;

	public SimpleMessage(List data) {
		this.data = data;
	}

	public List getData() {
		return data;
	}
}
