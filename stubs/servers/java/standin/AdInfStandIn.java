/*
 * Stand-in for the player ad server (http://adinf.example:8080, the interface the ad registration names and the
 * code's own test host): /adPut.action and /adPutTest.action answer the asked positions (adpos=id[,id...]) from
 * data/adinf/<id>.xml, unknown ids left out; /report.action takes the exposure and click reports; /img/ serves the
 * ad images of data/adinf/img/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class AdInfStandIn extends StandIn {

    @Override
    public String host() {
        return "adinf.example";
    }

    @Override
    public int port() {
        return 8080;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/adPut.action") || path.equals("/adPutTest.action")) {
            Map<String, String> p = params(ex);
            StringBuilder xml = new StringBuilder("<adinfo status=\"0\" resultdesc=\"\" version=\"\" cdntype=\"\">");
            for (String id : p.getOrDefault("adpos", "").split(",")) {
                String file = "adinf/" + id.trim() + ".xml";
                if (id.trim().matches("\\d+") && data(file).isFile()) xml.append(readData(file));
            }
            send(ex, 200, "text/xml", xml.append("</adinfo>").toString());
        } else if (path.equals("/report.action")) {
            send(ex, 200, "text/plain", new byte[0]);
        } else if (path.startsWith("/img/") && data("adinf" + path).isFile() && !path.contains("..")) {
            send(ex, 200, "image/png", Files.readAllBytes(data("adinf" + path).toPath()));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }
}
