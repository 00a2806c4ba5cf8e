package cn.com.priratra.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.priratra.json.News;

import java.util.List;

import org.junit.Test;

public class AnalysisJsonTest {

	private final AnalysisJson analysis = new AnalysisJson();

	@Test
	public void plainTextRequestsAndBadBodiesGiveNoList() {
		assertNull(analysis.analysisJson("zhang", 1));
		assertNull(analysis.analysisJson("{\"result\":[]}", 12));
		assertNull(analysis.analysisJson("", 3));
		assertNull(analysis.analysisJson("", 16));
		assertNull(analysis.analysisJson("", 15));
	}

	@Test
	public void articleKeysMapOntoNews() {
		List list = analysis.analysisJson("{\"result\":[{\"artid\":7,\"arttitle\":\"冰箱\",\"artcontent\":\"风冷\","
				+ "\"arttime\":\"2013-01-12 12:00:00\",\"artpic\":\"\",\"extra\":{\"a\":[1]}}]}", 5);
		News news = (News) list.get(0);
		assertEquals("7 冰箱 风冷 2013-01-12 12:00:00", news.getId() + " " + news.getTitle() + " " + news.getContent() + " " + news.getTime());
		assertEquals(1, analysis.analysisJson("{\"other\":1}", 14).size());
		assertNull(analysis.analysisJson("{\"other\":1}", 14).get(0));
	}
}
