/*
 * Turns JSON text into Java objects through one shared Gson instance, reached via the static
 * getInstance. fromJsonIm parses into any class given at runtime, while fromJson picks a list
 * element type from a fixed set of class-name strings.
 */
package com.galbedex.http.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galbedex.dao.entity.MrVideo;
import com.galbedex.dao.entity.PushNotJosn;

import java.util.List;

public class FromJsonUtil {
	// 使用单例设计模式
	private static final FromJsonUtil instance = new FromJsonUtil();

	public static FromJsonUtil getInstance() {
		return instance;
	}

	private final Gson finalGson;
	private final GsonBuilder gsonBuilder;

	public FromJsonUtil() {
		finalGson = new Gson();
		gsonBuilder = new GsonBuilder();
	}

	public Object fromJsonIm(String t, Class cl) {
		return finalGson.fromJson(t, cl);
	}

	/**
	 * 转成相应的List<T>对象
	 * 
	 * @param t
	 *            传递过来的json值
	 * @param className
	 *            实体类名称
	 * @return List<T>
	 */
	public List fromJson(String t, String className) {

		List temp = null;

		// Names are matched exactly and case-sensitively. Only MrVideo and PushNotJosn are parsed;
		// any other name, including Bookmark and BookChapter, leaves temp null.
		if (className.equals("MrVideo")) {
			temp = finalGson.fromJson(t, new TypeToken<List<MrVideo>>() {
			}.getType());
		} else if (className.equals("Bookmark")) {
			// 不做转换，返回null
		} 
		else if (className.equals("BookChapter")) {
			// 不做转换，返回null
		} else if (className.equals("PushNotJosn")) {
			temp = finalGson.fromJson(t, new TypeToken<List<PushNotJosn>>(){}.getType());
		}

		return temp;
	}

	public static void main(String[] args) {
		// DateBean matches no branch, so this call returns null without parsing.
		FromJsonUtil.getInstance().fromJson("", "DateBean");
	}
}
