/* Stand-in for the native terminal auth daemon (outside code; the licence check) that the OEM auth starters launch
 * from their asset and then query on 127.0.0.1:<authport>. It always refuses: it starts nothing and nothing listens,
 * so every query fails and AuthManager.startAuth() is false. */
package com.vooleglib;

public class AuthDaemon {

	/** Launches the daemon binary on the port; refuses: returns false. */
	public static boolean launch(String binaryPath, String port) {
		return false;
	}
}
