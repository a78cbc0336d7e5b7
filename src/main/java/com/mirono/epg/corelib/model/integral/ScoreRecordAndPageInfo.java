package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;
import java.util.List;

/** A page of score records. */
public class ScoreRecordAndPageInfo extends BaseItem {
	private int scoreCount;
	private List<ScoreRecord> filmList;

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	public void setFilmList(List<ScoreRecord> filmList) {
		this.filmList = filmList;
	}
}
