package com.cylalor.tv.common.xmpp;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The sign-in provider knows a user only after the test registers one. */
@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {

	@Test
	public void userIsFoundOnlyOnceRegistered() throws Exception {
		StandIns.start();
		// Before registration the provider answers status "1" for x42.
		assertEquals("1", XmppManager.getInstance().getXmppUser("x42").status);
		// The POST to the provider's register page records uid x42 with password s3.
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://mobileauth.provider.example/people/user/register.htm?uid=x42&pwd=s3").openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
		XmppUser user = XmppManager.getInstance().getXmppUser("x42");
		// Once registered, the user comes back with status "0" and the registered password.
		assertEquals("0", user.status);
		assertEquals("s3", user.pwd);
	}
}
