package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.base.BaseParser;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

/** The user's account on the account server (URL list "account"): products, orders, consumption, recharges. */
public class AccountManager {
	private static AccountManager instance = new AccountManager();

	private AccountManager() {
	}

	public static AccountManager GetInstance() {
		return instance;
	}

	public RechargeResult recharge(String uid, String cardNo) {
		RechargeResultParser parser = new RechargeResultParser();
		return parse(parser, commonUrl() + "&actiontype=2&cardno=" + cardNo + "&orderfrom=15&uid=" + uid)
				? parser.getResult() : null;
	}

	public GetOrderResult getFilmOrderNo(String price, String mid, String sid, String fid, String title,
			String orderFrom, String pid, String ptype, String extra) {
		String url = commonUrl() + "&action=filmorder" + user() + "&price=" + price + "&mid=" + mid + "&sid=" + sid
				+ "&fid=" + fid + "&title=" + enc(title) + "&orderfrom=" + orderFrom + "&pid=" + pid + "&ptype="
				+ ptype + (extra == null ? "" : "&extra=" + enc(extra));
		GetOrderResultParser parser = new GetOrderResultParser();
		return parse(parser, url) ? parser.getOrderResult() : null;
	}

	public GetOrderResult getProductOrderNo(String price, String pid, String ptype, String pname, String orderFrom) {
		String url = commonUrl() + "&action=productorder" + user() + "&price=" + price + "&pid=" + pid + "&ptype="
				+ ptype + "&pname=" + enc(pname) + "&orderfrom=" + orderFrom;
		GetOrderResultParser parser = new GetOrderResultParser();
		return parse(parser, url) ? parser.getOrderResult() : null;
	}

	public ProductListInfo getUserProduct() {
		ProductParser parser = new ProductParser();
		return parse(parser, commonUrl() + "&action=userproduct" + user()) ? parser.getList() : null;
	}

	public OrderListInfo getOrderInfo() {
		OrderListInfoParser parser = new OrderListInfoParser();
		return parse(parser, commonUrl() + "&action=orderlist" + user()) ? parser.getOrderListInfo() : null;
	}

	public ConsumeListInfo getConsumeInfo() {
		ConsumeListInfoParser parser = new ConsumeListInfoParser();
		return parse(parser, commonUrl() + "&action=consumelist" + user()) ? parser.getConsumeListInfo() : null;
	}

	public RechargeListInfo getRechargeInfo() {
		RechargeListInfoParser parser = new RechargeListInfoParser();
		return parse(parser, commonUrl() + "&action=rechargelist" + user()) ? parser.getRechargeListInfo() : null;
	}

	public OrderResult order(Product product) {
		OrderResultParser parser = new OrderResultParser();
		return parse(parser, commonUrl() + "&action=order" + user() + "&pid=" + product.getPid() + "&ptype="
				+ product.getPtype()) ? parser.getOrderInfo() : null;
	}

	public String getMobileOrderUrl(String price, String title, String pid, String ptype) {
		return commonUrl() + "&action=mobileorder" + user() + "&price=" + price + "&title=" + enc(title) + "&pid="
				+ pid + "&ptype=" + ptype;
	}

	public String getMobilRechargeUrl(String price) {
		return commonUrl() + "&action=mobilerecharge" + user() + "&price=" + price;
	}

	public String getShortLink(String url) {
		StringBuffer sb = new StringBuffer();
		if (!NetUtil.connectServer(commonUrl() + "&action=shortlink&url=" + enc(url), sb)) {
			return null;
		}
		WeiXinQRItemParser parser = new WeiXinQRItemParser();
		parser.parse(sb.toString());
		return parser.getItem() == null ? null : parser.getItem().getUrl();
	}

	private boolean parse(BaseParser parser, String url) {
		try {
			parser.setUrl(url);
			return true;
		} catch (Exception e) {
			LogUtil.d("AccountManager--->" + e);
			return false;
		}
	}

	private String commonUrl() {
		return AuthManager.GetInstance().getUrlList().getAccount() + "&responseformat=xml&datetime="
				+ DateUtil.getDateTime() + "&sequenceno=" + sequenceNo();
	}

	private String user() {
		User user = AuthManager.GetInstance().getUser();
		return user == null ? "" : "&uid=" + user.getUid() + "&hid=" + user.getHid() + "&oemid=" + user.getOemid();
	}

	private static String sequenceNo() {
		Calendar c = Calendar.getInstance();
		return String.format(Locale.US, "%s_%4d%02d%02d%02d%07d", "10000101", c.get(Calendar.YEAR),
				c.get(Calendar.HOUR), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
