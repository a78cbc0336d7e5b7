/*
 * Stand-in for the Skyworth user-reset server (http://userauth.example/Service.do?action=userreset, Skyworth.resetUser):
 * decrypts the signed auth parameter (DES with the key the client shares, Base64) and answers status "0" when it
 * holds uid$oemid$hid$sha1(uid+oemid+hid) of the request, else "1".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UserAuthStandIn extends StandIn {

    private static final String KEY = "DES_KEY_PLACEHOLDER";

    @Override
    public String host() {
        return "userauth.example";
    }

    @Override
    public int port() {
        return 80;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        if (!ex.getRequestURI().getPath().equals("/Service.do") || !"userreset".equals(p.get("action"))) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String terminal = p.get("uid") + p.get("oemid") + p.get("hid");
        String expected = p.get("uid") + "$" + p.get("oemid") + "$" + p.get("hid") + "$" + sha1(terminal);
        boolean ok = expected.equals(decrypt(p.get("auth")));
        send(ex, 200, "text/xml", "<response><reqno>" + p.get("datetime") + "</reqno><status>" + (ok ? "0" : "1")
                + "</status><resultdesc>" + (ok ? "reset" : "auth mismatch") + "</resultdesc></response>");
    }

    private static String decrypt(String auth) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes("UTF-8"), 8), "DES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(auth)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha1(String s) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
