/*
 * Supplies the pieces that BaseStandard asks for: a fixed order source code, an auth object and a
 * user reset. resetUser reads uid, oemid and hid from getUser() and builds a signed, DES-encrypted
 * token from them. It then calls the reset service repeatedly until the service reports success or
 * the attempts run out.
 */
package com.vo.sdk.skyworth;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.utils.LogUtil;
import com.skyworth.framework.skysdk.util.Base64;
import com.vo.sdk.standard.BaseStandard;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.GetOrderResultParser;
import com.mirono.epg.corelib.model.account4changhong.EncryptUtil;
import com.mirono.epg.corelib.model.account4changhong.SHA1Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Skyworth extends BaseStandard {

	
	 /**
     * 业务类型
     * */
    private static final String ORDER_FROM = "17";
    @Override
	public String getOrderFrom() {
		
		return ORDER_FROM;
	}
    
	@Override
	public IAuth getAuth() {
		
		 // A new instance is created on each call, so no auth object is reused between calls.
		 return new SkyAuth();
	}
	 @Override
	    public boolean resetUser() {
		        String srt=getUser().getUid()+getUser().getOemid()+getUser().getHid();
		        // The signature hashes the three fields joined with no separator, e.g. uid "a",
		        // oemid "b", hid "c" hash "abc".
		        String auth = SHA1Util.hex_sha1(srt);
		        // The plaintext keeps the fields apart with $, e.g. a$b$c$ followed by the SHA-1
		        // hex.
		        String szSrc = getUser().getUid() + "$" + getUser().getOemid() + "$" + getUser().getHid()
		                + "$" + auth;
		        
		        byte[] auths =EncryptUtil.desEncrypt(szSrc.getBytes(), "DES_KEY_PLACEHOLDER");
		        String authss = "";
		        try {
		            // The DES bytes are Base64 encoded, then URL encoded so +, / and = survive in
		            // the query string; if encoding throws, authss stays empty.
		            authss = URLEncoder.encode(Base64.encodeToString(auths), "utf-8");
		        } catch (UnsupportedEncodingException e1) {
		            e1.printStackTrace();
		        }
		     
		        
		      // 最多重试 30 次，直到服务端返回状态 "0"
		      for(int i=0;i<30;i++){
		         
		        // The URL is rebuilt on each attempt so datetime carries the current millisecond
		        // time, while the token is reused.
		        String url="http://userauth.example/Service.do?action=userreset&oemid="+getUser().getOemid()+"&uid="+getUser().getUid()+"&hid="+getUser().getHid()+"&ip=203.0.113.1&auth="+authss+"&datetime="+System.currentTimeMillis()+"&version=1.0";
		        GetOrderResultParser parser=new GetOrderResultParser();
		        try {
		            parser.setUrl(url);
		            GetOrderResult orderResult= parser.getOrderResult();
		            // A null result, any status other than "0", or a thrown exception moves on to
		            // the next attempt.
		            if(orderResult != null){
		                if("0".equals(orderResult.getStatus())){
		                    return true;
		                }
		            }
		        } catch (Exception e) {
		        	LogUtil.d("Skyworth-->resetUser----->Exception");
		        }
		     }
		        // Reached only after all 30 attempts fail.
		        return false;
		        
		    }
}
