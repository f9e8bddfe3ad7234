/*
 * Walks the XML with a pull parser while tracking the area being built and the name of the current
 * child element. Attributes are applied when an area starts and child text as it arrives. The area
 * joins the list when its end tag is seen. set ignores names it does not know.
 */
package com.sellaza.satapp.parser;

import android.util.Xml;

import com.sellaza.satapp.bean.Area;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of areas (e.g. the goods categories in assets/goods.xml). Each <area> element gives
 * the Area's fields as attributes or as child elements of the same names:
 * <pre>
 * &lt;areas&gt;
 *   &lt;area AREA_CODE="01" AREA_NAME="活动物；动物产品" PARENT_CODE="0"/&gt;
 *   &lt;area&gt;&lt;AREA_CODE&gt;02&lt;/AREA_CODE&gt;&lt;AREA_NAME&gt;植物产品&lt;/AREA_NAME&gt;&lt;/area&gt;
 * &lt;/areas&gt;
 * </pre>
 */
public class XmlParser {

	public static List<Area> parseAreas(String xml) throws IOException {
		List<Area> areas = new ArrayList<Area>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Area area = null;
			String field = null;
			// Elements outside an area are skipped because area is null there. The root element
			// only bounds the loop.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("area".equals(parser.getName())) {
						area = new Area();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							set(area, parser.getAttributeName(i), parser.getAttributeValue(i));
						}
					} else if (area != null) {
						// Any element inside an area becomes the current field, even one set will
						// ignore.
						field = parser.getName();
					}
				} else if (event == XmlPullParser.TEXT && area != null && field != null) {
					set(area, field, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					if ("area".equals(parser.getName())) {
						areas.add(area);
						area = null;
					}
					// Clearing field on every end tag stops the whitespace after a child from
					// overwriting that child's value with an empty string.
					field = null;
				}
			}
		} catch (XmlPullParserException e) {
			// Parser errors surface as IOException, keeping the parser's message and cause. The
			// areas read so far are not returned.
			throw new IOException("bad area list: " + e.getMessage(), e);
		}
		return areas;
	}

	private static void set(Area area, String name, String value) {
		if ("AREA_CODE".equals(name)) {
			area.setAREA_CODE(value);
		} else if ("AREA_NAME".equals(name)) {
			area.setAREA_NAME(value);
		} else if ("PARENT_CODE".equals(name)) {
			area.setPARENT_CODE(value);
		} else if ("AREA_DANLIE".equals(name)) {
			area.setAREA_DANLIE(value);
		} else if ("id".equals(name)) {
			// A non-numeric id throws NumberFormatException. Nothing here catches it, so it leaves
			// parseAreas.
			area.setId(Integer.parseInt(value));
		}
	}
}
