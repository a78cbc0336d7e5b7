/*
 * Wraps a list of DownLoadBean records in one object.
 */
package com.hg.video.activity.cache;

import com.hg.video.database.DownLoadBean;

import java.util.List;

public class DownLoadBeanList {
	/**
	 * Has no initializer, so it is null until assigned.
	 */
	public List<DownLoadBean> downLoadBeans;
}
