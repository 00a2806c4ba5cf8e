/*
 * Turns JSON response text into lists of News objects, choosing a parser by a numeric request id.
 * analysisJson routes ids 3 to 11 and 13 to 16. Id 3 goes through readJsonStream and
 * readHomeMessage, ids 4 to 11 and 16 go through readSimpleJsonStream and readSimpleMessage, and
 * ids 13 to 15 read one object inline. Every path ends in readData, which maps one JSON object to
 * a News, either directly or through readDatasArray for arrays. Each parse builds its own
 * JsonReader, so no state is kept between calls.
 */
package cn.com.priratra.http;

import cn.com.priratra.json.HomeMessage;
import cn.com.priratra.json.News;
import cn.com.priratra.json.SimpleMessage;

import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class AnalysisJson {
	
	/**
	 * Any id without a branch, such as 1, 2, 12 or 0, returns null without reading jsonStr. For
	 * example, id 12 fails every test and list stays null.
	 */
	public List analysisJson(String jsonStr, int id) {
		
		List list = null;
		if(3 == id) {
			list = analysis3(jsonStr);
		}else if(4 == id) {
			list = analysis4(jsonStr);
		}else if(5 == id) {
			list = analysis5(jsonStr);
		}else if(6 == id) {
			list = analysis6(jsonStr);
		}else if(7 == id) {
			list = analysis7(jsonStr);
		}else if(8 == id) {
			list = analysis8(jsonStr);
		}else if(9 == id) {
			list = analysis9(jsonStr);
		}else if(10 == id) {
			list = analysis10(jsonStr);
		}else if(11 == id) {
			list = analysis11(jsonStr);
		}else if(13 == id) {
			list = analysis13(jsonStr);
		}else if(14 == id) {
			list = analysis14(jsonStr);
		}else if(15 == id) {
			list = analysis15(jsonStr);
		}else if(16 == id) {
			
			list = analysis16(jsonStr);
		}
		return list;
	}
	
	/**
	 * Expects a top-level object whose "result" is a string and whose "data" is an array of news
	 * objects. The result string is only printed to standard output; the list read from "data" is
	 * what gets returned. An IOException while reading, including malformed JSON reported by
	 * JsonReader, is printed and turns into a null return.
	 */
	public List analysis3(String jsonStr) {
		List list = null;
		HomeMessage home_msg;
		
		try {
			// The text is encoded to UTF-8 bytes here and decoded as UTF-8 again in
			// readJsonStream, so the reader sees the same characters.
			home_msg = readJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			String msg_result_str = home_msg.getResult();
			System.out.println(msg_result_str);
			list = home_msg.getData();
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	/**
	 * This body is repeated unchanged in analysis5 to analysis11 and analysis16. The top-level
	 * "result" must be an array of objects, and each object becomes one News in the returned list.
	 * A missing "result" key means SimpleMessage is built with a null list.
	 */
	public List analysis4(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis5(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis6(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis7(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis8(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis9(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis10(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	public List analysis11(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Unlike the array parsers, "result" here must be a single object, and the returned list wraps
	 * that one News. When "result" is absent, news stays null and the list holds one null element
	 * rather than being empty. The reader works straight on a StringReader, so no byte conversion
	 * is needed.
	 */
	public List analysis13(String jsonStr) {
		List list = null;
		News news = null;
		
		try {
			list = new ArrayList();
			String name = "";
			JsonReader reader = new JsonReader(new StringReader(jsonStr));
			reader.beginObject();
			while(reader.hasNext()) {
				name = reader.nextName();
				if(name.equals("result")) {
					news = readData(reader);
				}else {
					reader.skipValue();
				}
			}
			reader.endObject();
			list.add(news);
			
			return list;
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same single-object parse as analysis13, used for id 14.
	 */
	public List analysis14(String jsonStr) {
		List list = null;
		News news = null;
		
		try {
			list = new ArrayList();
			String name = "";
			JsonReader reader = new JsonReader(new StringReader(jsonStr));
			reader.beginObject();
			while(reader.hasNext()) {
				name = reader.nextName();
				if(name.equals("result")) {
					news = readData(reader);
				}else {
					reader.skipValue();
				}
			}
			reader.endObject();
			list.add(news);
			
			return list;
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same single-object parse as analysis13, used for id 15.
	 */
	public List analysis15(String jsonStr) {
		List list = null;
		News news = null;
		
		try {
			list = new ArrayList();
			String name = "";
			JsonReader reader = new JsonReader(new StringReader(jsonStr));
			reader.beginObject();
			while(reader.hasNext()) {
				name = reader.nextName();
				if(name.equals("result")) {
					news = readData(reader);
				}else {
					reader.skipValue();
				}
			}
			reader.endObject();
			list.add(news);
			
			return list;
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List analysis16(String jsonStr) {
		
		List list = null;
		SimpleMessage simple_message;
		
		try {
			simple_message = readSimpleJsonStream(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
			list = simple_message.getData(); 
		}catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Wraps the byte stream in a UTF-8 reader. Neither the reader nor the stream is closed here.
	 */
	public SimpleMessage readSimpleJsonStream(InputStream in) throws IOException {
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		return readSimpleMessage(reader);
	}
	
	/**
	 * Walks the keys of one object in order and skips every key except "result", whose value must
	 * be an array. If "result" appears twice, the later array replaces the earlier one. With no
	 * "result" key, the message is built with a null list.
	 */
	public SimpleMessage readSimpleMessage(JsonReader reader) throws IOException {
		List ret_list = null;
		
		String name = "";
		
		reader.beginObject();  
        while (reader.hasNext()) {  
        	name = reader.nextName();
        	if (name.equals("result")) {  
        		ret_list = readDatasArray(reader);  
        	} else {  
        		reader.skipValue();  
        	}  
        }  
        reader.endObject();
		return new SimpleMessage(ret_list);
	}
	
	public HomeMessage readJsonStream(InputStream in) throws IOException {
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		return readHomeMessage(reader);
	}
	
	/**
	 * Reads "result" with nextString, which in Gson also accepts a number. An object or array
	 * there raises IllegalStateException instead, which is not an IOException, so analysis3 does
	 * not catch it. Either field left out stays null when the HomeMessage is built.
	 */
	public HomeMessage readHomeMessage(JsonReader reader) throws IOException {
		String result = null;
		List ret_list = null;
		
		String name = "";
		reader.beginObject();  
        while (reader.hasNext()) {  
        	name = reader.nextName();
        	if (name.equals("result")) {  
        		result = reader.nextString();
        	} else if (name.equals("data")) {  
        		ret_list = readDatasArray(reader);
        	} else {  
        		reader.skipValue();  
        	}  
        }  
        reader.endObject();
		return new HomeMessage(result, ret_list);
	}
	
	/**
	 * Consumes a whole JSON array whose elements must each be objects. An empty array gives an
	 * empty list, not null.
	 */
	public List readDatasArray(JsonReader reader) throws IOException {
		List messages = new ArrayList();  
		  
        reader.beginArray();  
        while (reader.hasNext()) {  
        	messages.add(readData(reader));  
        }  
        reader.endArray();  
        return messages;  
	}

	/**
	 * Each News field accepts a news-prefixed or an art-prefixed key, and content has three
	 * aliases. If two aliases for one field both appear, the later key in the JSON wins. Missing
	 * fields keep the empty string. For example, {"artid":7,"arttitle":"a"} gives id "7", title
	 * "a" and empty strings for the other six fields.
	 */
	public News readData(JsonReader reader) throws IOException {

		String id = "", title = "", content = "", date = "", image = "", video = "", words = "", writter = "";
		String name = "";
		reader.beginObject();  
        while (reader.hasNext()) {  
        	name = reader.nextName();  
        	if (name.equals("newsid") || name.equals("artid")) {
        		// ids are numbers; the pages put them unquoted into script, so read them as numbers
        		id = String.valueOf(reader.nextLong());
        	} else if (name.equals("newstitle") || name.equals("arttitle")) {  
        		title = reader.nextString();  
        	} else if (name.equals("newssummary") || name.equals("newscontent") || name.equals("artcontent")) {  
        		content = reader.nextString();  
        	} else if (name.equals("newstime") || name.equals("arttime")) {  
        		date = reader.nextString();  
        	} else if (name.equals("newsimage") || name.equals("artpic")) {  
        		image = reader.nextString();  
        	} else if (name.equals("newsvideo")) {  
        		video = reader.nextString();  
        	} else if (name.equals("newswords") || name.equals("artwords")) {  
        		words = reader.nextString();  
        	} else if (name.equals("newscopywriter")) {  
        		writter = reader.nextString();
        	} else {  
        		// Unknown keys, including ones holding nested objects or arrays, are skipped
        		// whole, so the loop stays aligned on the next key name.
        		reader.skipValue();
        	}  
        }  
        reader.endObject();
		return new News(id, title, content, date, image, video, words, writter);
	}	
}
