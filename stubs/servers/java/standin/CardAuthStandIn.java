/*
 * Stand-in for the prepaid card server cardauth.example (billing; AccountManager4ChangHong asks it for a card
 * number). It hands out no card until a test's own call registers one (POST /tv/register.php?cardno=<hex>, the
 * card number as the server encrypts it); each GET /tv/playauth.php?actiontype=21&createno=&sequenceno= then hands
 * out the next registered card once, else answers status 1 with no card.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CardAuthStandIn extends StandIn {
    private final Queue<String> cards = new ConcurrentLinkedQueue<>();

    @Override
    public String host() {
        return "cardauth.example";
    }

    @Override
    public int port() {
        return 80;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/tv/register.php") && "POST".equals(ex.getRequestMethod()) && p.containsKey("cardno")) {
            cards.add(p.get("cardno"));
            send(ex, 200, "text/xml", "<root><status>0</status></root>");
        } else if (path.equals("/tv/playauth.php") && "21".equals(p.get("actiontype")) && p.containsKey("createno")) {
            String seq = p.getOrDefault("sequenceno", "");
            String card = cards.poll();
            send(ex, 200, "text/xml", card == null
                    ? "<root><respsequenceno>" + seq + "</respsequenceno><status>1</status><resultdesc>no card</resultdesc></root>"
                    : "<root><respsequenceno>" + seq + "</respsequenceno><status>0</status><resultdesc/><cardno>" + card
                            + "</cardno><cardtype>1</cardtype><ptype>1</ptype><usefullife>30</usefullife></root>");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }
}
