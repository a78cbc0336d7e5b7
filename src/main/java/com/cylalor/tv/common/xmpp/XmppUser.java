/*
 * Plain record of the uid, pwd and status strings that getXmppUser returns.
 */
package com.cylalor.tv.common.xmpp;

public class XmppUser {
       public String uid;
       public String pwd;
       public String status;
}
