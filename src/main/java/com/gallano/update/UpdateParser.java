/*
 * Reads an update descriptor from an XML stream into an UpdateInfo by walking pull-parser events.
 * A null stream returns null. An "update" start tag creates the object, and each known child
 * element fills one field from the text that follows its start tag.
 */
package com.gallano.update;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * update xml解析类
 */
public final class UpdateParser {
	/**
	 * 获取更新信息
	 */
	public static UpdateInfo parse(InputStream xmlStream) throws IOException, XmlPullParserException {
		UpdateInfo updateInfo = null;
		if (xmlStream == null) {
			return updateInfo;
		}
		XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
		// The stream is always decoded as UTF-8, whatever the document declares.
		pullParser.setInput(xmlStream, "UTF-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals("update")) {
					// Each "update" tag starts a new object, so if several appear only the last
					// one's fields are returned.
					updateInfo = new UpdateInfo();
				} else if (pullParser.getName().equals("versionNumber")) {
					// next() moves from the start tag to the text event, whose getText() is the
					// element's value.
					pullParser.next();
					updateInfo.versionNumber = pullParser.getText();
				} else if (pullParser.getName().equals("url")) {
					pullParser.next();
					updateInfo.url = pullParser.getText();
				} else if (pullParser.getName().equals("description")) {
					pullParser.next();
					updateInfo.description = pullParser.getText();
				} else if (pullParser.getName().equals("fileSize")) {
					pullParser.next();
					updateInfo.fileSize = pullParser.getText();
				}  else if (pullParser.getName().equals("forceUpdate")) {
					try {
						pullParser.next();
						// Boolean.valueOf is true only for "true" in any case, so "TRUE" gives
						// true but "yes" or "1" gives false.
						updateInfo.forceUpdate = Boolean.valueOf(pullParser.getText());
					} catch (Exception e) {
					}
				} else if(pullParser.getName().equals("develop")) {
					try {
						pullParser.next();
						updateInfo.develop = Boolean.valueOf(pullParser.getText());
					}catch (Exception e) {
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// After a field read this lands on that element's end tag, which the switch ignores.
			eventType = pullParser.next();
		}
		return updateInfo;
	}
}
