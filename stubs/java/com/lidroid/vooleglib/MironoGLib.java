/* Stand-in for the native launcher of the terminal auth daemon (com.vooleglib, outside code; the licence check).
 * It always refuses: it starts nothing and answers port 0, so the caller reports that authentication failed. */
package com.vooleglib;

public class MironoGLib {

	public static int executeAutoPort(String binaryPath, String imeiArg) {
		return 0;
	}
}
