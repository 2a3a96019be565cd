/*
 * Loads sticker.xml from the app assets and serves its layout entries grouped by photo count. The
 * first getInstance call creates the loader, and creating it parses the file once. Each layout
 * element becomes a FreeAttribute, and the entries go into lists keyed by PhotoCount. getLayouts
 * turns an int count into that key and returns the matching list. The map is static, so a later
 * loadLayouts call replaces it for every caller.
 */
package com.prisario.camera.view.freestyle.parser;

import android.content.Context;

import com.prisario.camera.view.freestyle.layout.FreeAttribute;
import com.prisario.camera.view.freestyle.layout.PhotoCount;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LayoutLoader {

	/**
	 * Null before any load and after a parse error; an asset open failure leaves the previous
	 * value in place.
	 */
	private static HashMap<PhotoCount, List<FreeAttribute>> layoutsByPhotoCount;
	private static LayoutLoader instance;

	public static LayoutLoader getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from keeping the caller's
			// context alive.
			instance = new LayoutLoader(context.getApplicationContext());
		}
		return instance;
	}

	private LayoutLoader(Context context) {
		loadLayouts(context);
	}

	/**
	 * 从页面布局文件中把页面布局的数据读取到内存中。
	 * 
	 * @param in
	 *            页面布局的数据文件
	 * @return 页面的数据集合，解析失败时为 null
	 */
	private static HashMap<PhotoCount, List<FreeAttribute>> parseLayouts(InputStream in) {
		// Collects entries in document order before they are split by count.
		List<FreeAttribute> fieldAttributes = new ArrayList<FreeAttribute>();
		FreeAttribute fieldAttribute = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(in, "utf-8");

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					// A missing attribute makes parseInt or parseFloat throw NumberFormatException
					// or NullPointerException; these are not caught here and so escape the method.
					if (name != null && name.equals("layout")) {
						fieldAttribute = new FreeAttribute();
						fieldAttribute.setNumOfStickers(
								Integer.parseInt(xmlPullParser.getAttributeValue(null, "numOfStickers")));
						fieldAttribute.setRotate(Float.parseFloat(xmlPullParser.getAttributeValue(null, "rotate")));
						fieldAttribute.setScale(Float.parseFloat(xmlPullParser.getAttributeValue(null, "scale")));
						fieldAttribute
								.setTranslateX(Float.parseFloat(xmlPullParser.getAttributeValue(null, "translateX")));
						fieldAttribute
								.setTranslateY(Float.parseFloat(xmlPullParser.getAttributeValue(null, "translateY")));
					}
					break;

				case XmlPullParser.END_TAG:
					// An entry is added only when its layout element closes.
					if (xmlPullParser.getName().equals("layout")) {
						fieldAttributes.add(fieldAttribute);
					}
					break;
				}

				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
			// A null result makes getLayouts return null for every count.
			return null;
		}

		HashMap<PhotoCount, List<FreeAttribute>> layoutsMap = new HashMap<>();

		List<FreeAttribute> oneAttribute = new ArrayList<>();
		List<FreeAttribute> twoAttribute = new ArrayList<>();
		List<FreeAttribute> threeAttribute = new ArrayList<>();
		List<FreeAttribute> fourAttribute = new ArrayList<>();
		List<FreeAttribute> fiveAttribute = new ArrayList<>();
		List<FreeAttribute> sixAttribute = new ArrayList<>();
		List<FreeAttribute> sevenAttribute = new ArrayList<>();
		List<FreeAttribute> eightAttribute = new ArrayList<>();
		List<FreeAttribute> nineAttribute = new ArrayList<>();

		// A count outside 1 to 9, for example 10, matches no case and is dropped.
		for (FreeAttribute attr : fieldAttributes) {
			int num = attr.getNumOfStickers();
			switch (num) {
			case 1:
				oneAttribute.add(attr);
				break;
			case 2:
				twoAttribute.add(attr);
				break;
			case 3:
				threeAttribute.add(attr);
				break;
			case 4:
				fourAttribute.add(attr);
				break;
			case 5:
				fiveAttribute.add(attr);
				break;
			case 6:
				sixAttribute.add(attr);
				break;
			case 7:
				sevenAttribute.add(attr);
				break;
			case 8:
				eightAttribute.add(attr);
				break;
			case 9:
				nineAttribute.add(attr);
				break;
			}
		}
		// Every key gets a list, even an empty one, so after a successful parse getLayouts returns
		// a non-null list for any count from 1 to 9.
		layoutsMap.put(PhotoCount.ONE_PHOTO, oneAttribute);
		layoutsMap.put(PhotoCount.TWO_PHOTO, twoAttribute);
		layoutsMap.put(PhotoCount.THREE_PHOTO, threeAttribute);
		layoutsMap.put(PhotoCount.FOUR_PHOTO, fourAttribute);
		layoutsMap.put(PhotoCount.FIVE_PHOTO, fiveAttribute);
		layoutsMap.put(PhotoCount.SIX_PHOTO, sixAttribute);
		layoutsMap.put(PhotoCount.SEVEN_PHOTO, sevenAttribute);
		layoutsMap.put(PhotoCount.EIGHT_PHOTO, eightAttribute);
		layoutsMap.put(PhotoCount.NINE_PHOTO, nineAttribute);

		return layoutsMap;
	}

	public static void loadLayouts(Context context) {
		try {
			InputStream in = context.getAssets().open("sticker.xml");
			// The inner finally closes the stream even when parsing throws.
			try {
				layoutsByPhotoCount = parseLayouts(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<FreeAttribute> getLayouts(int photoCount) {
		if (layoutsByPhotoCount == null) {
			return null;
		}
		PhotoCount count = null;
		// For a count outside 1 to 9, such as 0, the key stays null; the map holds no null key, so
		// get returns null.
		switch (photoCount) {
		case 1:
			count = PhotoCount.ONE_PHOTO;
			break;
		case 2:
			count = PhotoCount.TWO_PHOTO;
			break;
		case 3:
			count = PhotoCount.THREE_PHOTO;
			break;
		case 4:
			count = PhotoCount.FOUR_PHOTO;
			break;
		case 5:
			count = PhotoCount.FIVE_PHOTO;
			break;
		case 6:
			count = PhotoCount.SIX_PHOTO;
			break;
		case 7:
			count = PhotoCount.SEVEN_PHOTO;
			break;
		case 8:
			count = PhotoCount.EIGHT_PHOTO;
			break;
		case 9:
			count = PhotoCount.NINE_PHOTO;
			break;
		}
		return layoutsByPhotoCount.get(count);
	}
}
