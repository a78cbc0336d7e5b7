/*
 * Plain holder of an id, a url and a paramter string.
 */
package com.mirono.epg.corelib.model.transscreen;

public class QueueItem {
	public String id;
	public String url;
	public String paramter;
}
