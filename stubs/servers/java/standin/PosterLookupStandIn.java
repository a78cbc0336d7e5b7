/*
 * Stand-in for the poster lookup (http://video-lookup.example:2501, HistoryAdapter): /find?keyword=<name> answers
 * {"image":"<poster url>"} for the first film in data/lookup/posters.tsv (name, poster url) whose name contains the
 * keyword or is contained in it; {} when none matches.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class PosterLookupStandIn extends StandIn {

    @Override
    public String host() {
        return "video-lookup.example";
    }

    @Override
    public int port() {
        return 2501;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/find")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String keyword = params(ex).get("keyword");
        JsonObject answer = new JsonObject();
        for (String line : readData("lookup/posters.tsv").split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length != 2 || f[0].startsWith("#") || keyword == null || keyword.isEmpty()) continue;
            if (f[0].contains(keyword) || keyword.contains(f[0])) {
                answer.addProperty("image", f[1]);
                break;
            }
        }
        send(ex, 200, "application/json", answer.toString());
    }
}
