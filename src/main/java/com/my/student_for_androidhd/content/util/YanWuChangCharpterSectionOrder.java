/*
 * Reads a three-level tree of nested treeNode elements from a UTF-8 XML stream into chapters, each
 * holding sections, each holding order entries. It uses nested pull-parser loops, each of which
 * ends at the first END_TAG it meets. A chapter is kept only if it has no parentid, a section only
 * if its difficulty is not "0", and an order entry only if its end tag follows its start tag
 * directly.
 */
package com.my.student_for_androidhd.content.util;

import android.util.Log;
import android.util.Xml;

import com.my.student_for_androidhd.content.dto.CharpterData;
import com.my.student_for_androidhd.content.dto.OrderData;
import com.my.student_for_androidhd.content.dto.SectionData;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class YanWuChangCharpterSectionOrder {

	public ArrayList<CharpterData> parse(InputStream is) throws Exception {
		CharpterData curCharpterData = null;
		SectionData curSectionData = null;
		OrderData curOrderData = null;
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
					curCharpterData.setValue(parser.getAttributeValue(null,
							"value2"));
					try{
						// A failure while reading parentid is ignored, so the chapter is still
						// built from its title and value.
						curCharpterData.setParentid(parser.getAttributeValue(null, "parentid"));
					}catch(Exception e){
						
					}
					
						eventType = parser.next();
						ArrayList<SectionData> SectionList = new ArrayList<SectionData>();
						
						// Section loop; it ends at the chapter's closing tag, which the outer
						// switch then handles by falling through.
						while (eventType != XmlPullParser.END_TAG) {
							if (eventType == XmlPullParser.START_TAG&& parser.getName().equals("treeNode"))
							{
								curSectionData = new SectionData();
								// 取出节信息
								curSectionData.setTitle(parser.getAttributeValue(null, "title"));
								curSectionData.setValue(parser.getAttributeValue(null, "value2"));
								curSectionData.setParentid(parser.getAttributeValue(null, "parentid"));
								// A missing or empty diffi defaults to "1,3,5", so such sections
								// always pass the "0" filter below.
								if(parser.getAttributeValue(null, "diffi") == null || "".equals(parser.getAttributeValue(null, "diffi"))){
									curSectionData.setDiffi("1,3,5");
								}else{
									
									curSectionData.setDiffi(parser.getAttributeValue(null, "diffi"));
								}
								Log.d("YanWuChangCharpterSecti", "难度：" + parser.getAttributeValue(null, "diffi"));
								
								eventType = parser.next();
								ArrayList<OrderData> OrderList= new ArrayList<OrderData>();
								// Order loop; it ends at the section's closing tag, which leaves
								// eventType on END_TAG for the section check below.
								while (eventType != XmlPullParser.END_TAG) {
									if (eventType == XmlPullParser.START_TAG) {
										if (parser.getName().equals("treeNode")) {
											curOrderData = new OrderData();
											// 取出的是目信息
											curOrderData.setTitle(parser
													.getAttributeValue(null,
															"title"));
											curOrderData
													.setValue(parser
															.getAttributeValue(
																	null,
																	"value2"));
											curOrderData
													.setKnowledge_id(parser
															.getAttributeValue(
																	null,
																	"knowledge_id"));
											curOrderData
													.setKnowledge_time(parser
															.getAttributeValue(
																	null,
																	"knowledge_time"));
											
										}
										// Reads one event ahead, so an order entry is added only
										// when its closing treeNode comes straight after the start
										// tag. An order element with child content is dropped.
										if(parser.next()==XmlPullParser.END_TAG)
											if(parser.getName().equals("treeNode")){
												OrderList.add(curOrderData);
												
												curOrderData=null;
												
												
											}
									}
									eventType = parser.next();
								}
								curSectionData.setOrderDataList(OrderList);

							
							}

							if(eventType == parser.END_TAG)
							{
								// A section whose diffi is exactly "0" is left out of the chapter.
								if(!curSectionData.getDiffi().equals("0")){
									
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
				// Reached both from a real END_TAG and by falling through from START_TAG. After
				// the chapter's inner loop the parser sits on the chapter's closing tag, so the
				// chapter is added here only if its parentid is null. For any other START_TAG or
				// END_TAG name nothing happens.
				if (parser.getName().equals("treeNode")
						&& curCharpterData.getParentid()==null) {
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
