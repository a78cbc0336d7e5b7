/*
 * Keeps one shared list of listeners and hands each Smack message to all of them in the order they
 * were added, and fetches a user record over HTTP by uid. Callers register, push messages through
 * sendMessage, then remove one listener or all of them.
 */
package com.cylalor.tv.common.xmpp;

import android.net.Uri;

import com.cylalor.tv.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class XmppManager {
	private static XmppManager instance = new XmppManager();
	private List<XmppListener> listeners=new ArrayList<XmppListener>();
	
	private XmppManager(){
		
	}
	
	public static XmppManager getInstance(){
		return instance;
	}
	
	/**
	 * Returns null if the request or parsing throws, because the exception is only printed.
	 */
	public XmppUser getXmppUser(String uid){
		String url = "http://mobileauth.provider.example/people/user/getUserByUid.htm?token=FREECHECK&uid="
				+ Uri.encode(uid);
		LogUtil.d("getXmppUser--->"+url);
		XmppUser user = null;
		XmppUserParser parser = new XmppUserParser();
		try {
				parser.setUrl(url);
				user = parser.getUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	public void addListenr(XmppListener listener){
		listeners.add(listener);
	}
	
	
	public void sendMessage(Message msg){
		
		int len=listeners.size();
		for(int i=0;i<len;i++){
			listeners.get(i).recevie(msg);
		}
	}
	
	public void removeListener(){
		listeners.clear();
	}
	
	/**
	 * Removes only the first equal entry, because addListenr accepts the same listener more than
	 * once.
	 */
	public void removeListener(XmppListener listener){
		int len=listeners.size();
		if(len>0){
			listeners.remove(listener);
		}
	}
	
	public static interface XmppListener{
		public void recevie(Message msg);
	} 
}
