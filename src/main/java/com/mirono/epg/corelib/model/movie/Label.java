package com.mirono.epg.corelib.model.movie;

import java.util.List;

/** A label group of the catalogue. */
public class Label {
	private List<String> labelNameList;

	public void setLabelNameList(List<String> labelNameList) {
		this.labelNameList = labelNameList;
	}
}
