/*
 * Stand-in for the IP lookup service (http://ip.chinaz.com/getip.aspx, FeedbackActivity): answers the caller's own
 * address and the place its range belongs to, from data/iplookup/ranges.tsv (first address, last address, place).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;

public class IpLookupStandIn extends StandIn {

    @Override
    public String host() {
        return "ip.chinaz.com";
    }

    @Override
    public int port() {
        return 80;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/getip.aspx")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        send(ex, 200, "text/plain", "{ip:'" + ip + "',address:'" + place(ip) + "'}");
    }

    static String place(String ip) throws IOException {
        long n = number(ip);
        for (String line : readData("iplookup/ranges.tsv").split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 3 && !f[0].startsWith("#") && number(f[0]) <= n && n <= number(f[1])) return f[2];
        }
        return "未知";
    }

    private static long number(String ip) throws IOException {
        long n = 0;
        for (byte b : InetAddress.getByName(ip).getAddress()) n = (n << 8) | (b & 0xff);
        return n;
    }
}
