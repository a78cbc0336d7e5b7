/*
 * Gets a card number from a card service and uses it to recharge the signed-in user's account.
 * order calls getCardno, which builds an encrypted request, parses the reply and decrypts the card
 * number. order then passes that number, with the user's uid, to AccountManager.recharge and
 * returns the reported status.
 */
package com.mirono.epg.corelib.model.account4changhong;

import android.util.Log;

import com.cylalor.tv.common.ap.AuthManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.RechargeResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountManager4ChangHong {

	private static AccountManager4ChangHong intance = new AccountManager4ChangHong();

	private AccountManager4ChangHong() {
	}

	public static AccountManager4ChangHong getIntance() {
		return intance;
	}

	private String currentType;

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	public String getCardno() {
		long time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsssss");
		String time1 = sdf.format(new Date(time));
		// The sequence number is a fixed prefix and an underscore followed by the current time in
		// the pattern above; it is sent both in the clear and, encrypted, as createno.
		String sequenceno = "50000101" + "_" + time1;
		String creatNo = EncryptUtil.requestEncrypt(sequenceno, "YOUR_CREATE_ID",
				"YOUR_CARD_KEY");
		String url = "http://cardauth.example/tv/playauth.php?"
				+ "actiontype=" + "21" + "&createno=" + creatNo
				+ "&num=1&sequenceno=" + sequenceno
				+ "&format=1&type=1";
		Log.d("sj", "--------getCardno-----url-->>" + url);
		GetCardNoResultParser parser = new GetCardNoResultParser();
		try {
			parser.setUrl(url);
			String s = EncryptUtil.cardnoDecrypt(parser.getResult().getCardno(),"YOUR_CARD_KEY");
			Log.d("sj", "-------getCardno------->>");
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("sj", "Exception--------getCardno------->>");
			return null;
		}
	}

	public String order() {
		// A null card number from a failed request is still passed on to recharge.
		String cardNo = getCardno();
		Log.d("sj", "cardNo==================》》》");
		String uid = AuthManager.GetInstance().getUser().getUid();
		RechargeResult rechargeResult = AccountManager.GetInstance().recharge(
				uid, cardNo);
		String status = rechargeResult.getStatus();
		return status;
	}
}
