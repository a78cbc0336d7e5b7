/*
 * Builds a list of Label objects, one per Label element, each given the texts of the LabelName
 * elements inside it. The pending label and its name list are created at the Label start tag, then
 * attached and stored at its end tag.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @功能:一级接口请求返回的标签分类以及标签的内容的解析
 */
public class LabelParser extends  BaseParser{
	private Label label;
	private List<Label> labelList;
	//对应于分类下标签的列表
	private List<String> labelNameList;
	
	public List<Label> getList() {
		return labelList;
	}
	
	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 开始XML解析的时候触发
				labelList = new ArrayList<Label>();
				break;
			case XmlPullParser.START_TAG:
				// 开始解析某个节点的时候
				if("Label".equals(xpp.getName())){//标签分类
					label = new Label();
					labelNameList = new ArrayList<String>();
					// Every name list starts with this fixed entry. A label with n LabelName
					// children therefore ends up with n + 1 names, and one with none still has
					// one.
					labelNameList.add("全部");
				}else if(null != label){
						if("LabelName".equals(xpp.getName())){
							labelNameList.add(xpp.nextText());
						} 
				}
				break;
			case XmlPullParser.END_TAG:
				//结束了解析某个标签的时候
				if ("Label".equals(xpp.getName())) {
					if (label != null && labelNameList != null) {
						label.setLabelNameList(labelNameList);
						labelList.add(label);
						label = null;                                                
						labelNameList = null;
					} 
				}
				break;
			}
			eventType = xpp.next();
		}

		
	}
}
