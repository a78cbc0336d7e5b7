/*
 * Stand-in for the mobile sign-in provider mobileauth.provider.example (sign-in service; XmppManager looks users up
 * by uid). It knows no user until a test's own call registers one (POST /people/user/register.htm?uid=&pwd=);
 * the lookup GET /people/user/getUserByUid.htm?token=FREECHECK&uid= answers status 0 with the user, else status 1.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileAuthStandIn extends StandIn {
    private final Map<String, String> users = new ConcurrentHashMap<>();

    @Override
    public String host() {
        return "mobileauth.provider.example";
    }

    @Override
    public int port() {
        return 80;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String path = ex.getRequestURI().getPath();
        String uid = p.getOrDefault("uid", "");
        if (path.equals("/people/user/register.htm") && "POST".equals(ex.getRequestMethod()) && !uid.isEmpty()) {
            users.put(uid, p.getOrDefault("pwd", ""));
            send(ex, 200, "text/xml", "<user><status>0</status><uid>" + uid + "</uid></user>");
        } else if (path.equals("/people/user/getUserByUid.htm") && "FREECHECK".equals(p.get("token"))) {
            String pwd = users.get(uid);
            send(ex, 200, "text/xml", pwd == null ? "<user><status>1</status><uid/><pwd/></user>"
                    : "<user><status>0</status><uid>" + uid + "</uid><pwd>" + pwd + "</pwd></user>");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }
}
