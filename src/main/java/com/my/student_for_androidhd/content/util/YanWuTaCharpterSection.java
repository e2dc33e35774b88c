/*
 * Reads chapters and their sections from nested treeNode elements in a UTF-8 XML stream with a
 * pull parser. Each chapter is added at its closing tag whatever its parentid, and only sections
 * whose diffi is not "0" are kept.
 */
package com.my.student_for_androidhd.content.util;

import android.util.Log;
import android.util.Xml;

import com.my.student_for_androidhd.content.dto.CharpterData;
import com.my.student_for_androidhd.content.dto.SectionData;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class YanWuTaCharpterSection {
	
	public ArrayList<CharpterData> parse(InputStream is) throws Exception {
		CharpterData curCharpterData = null;
		SectionData curSectionData = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		ArrayList<CharpterData> CharpterList = new ArrayList<CharpterData>();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("treeNode")) {
					curCharpterData = new CharpterData();
					// 取出章信息
					curCharpterData.setTitle(parser.getAttributeValue(null,
							"title"));
					Log.i("welcom>>>", "章title ="+curCharpterData.getTitle() + "title="+parser.getAttributeValue(null,"title"));
					curCharpterData.setValue(parser.getAttributeValue(null,
							"value2"));
					Log.i("welcom>>>", "章value2 ="+curCharpterData.getValue() + "value2="+parser.getAttributeValue(null,"value2"));
					eventType = parser.next();
					ArrayList<SectionData> SectionList = new ArrayList<SectionData>();
					//得到节的信息，并且加入到sectionlist中
					while (eventType != XmlPullParser.END_TAG) {
						// A section's attributes are copied as they are; diffi is not defaulted,
						// so a missing diffi stays null.
						if (eventType == XmlPullParser.START_TAG&& parser.getName().equals("treeNode"))
						{
							curSectionData = new SectionData();
							// 取出节信息
							curSectionData.setTitle(parser.getAttributeValue(null, "title"));
							Log.i("welcom>>>", "节title ="+curSectionData.getTitle() + "title="+parser.getAttributeValue(null,"title"));
							curSectionData.setValue(parser.getAttributeValue(null, "value2"));
							curSectionData.setParentid(parser.getAttributeValue(null, "parentid"));
							curSectionData.setDiffi(parser.getAttributeValue(null, "diffi"));
							
							// The section is added only when the very next event is its own
							// END_TAG, so section elements are expected to close immediately.
							eventType = parser.next();
						}
						//难度不为0的节才加入列表
						if(eventType == parser.END_TAG)
						{
							// The constant is compared first, so a null diffi does not throw and
							// the section is kept.
							if(!"0".equals(curSectionData.getDiffi())){
								
								SectionList.add(curSectionData);
								curSectionData = null;
							}
						}
						eventType = parser.next();

					}// 将所有的节加入章的节列表中

					curCharpterData.setSectionDataList(SectionList);
					
					

				}
				// 章结束时继续按 END_TAG 处理
			case XmlPullParser.END_TAG:
				// Also reached by falling through from START_TAG once the section loop has stopped
				// on the chapter's closing tag. Every chapter is added here with no parentid
				// check.
				if (parser.getName().equals("treeNode")) {
					CharpterList.add(curCharpterData);
					curCharpterData = null;
				}

				break;

			}
			eventType = parser.next();

		}
		return CharpterList;
	}

}
