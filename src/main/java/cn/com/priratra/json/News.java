package cn.com.priratra.json;

//一条新闻或文章，由AnalysisJson.readData填充
public class News {

	private String id;
	private String title;
	private String content;
	private String time;
	private String image;
	private String video;

	public News(String id, String title, String content, String time, String image, String video, String words, String writter) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.image = image;
		this.video = video;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getImage() {
		return image;
	}

	public String getVideo() {
		return video;
	}
}
