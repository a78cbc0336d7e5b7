/*
 * Stand-in for the vendor's search service (https://data.vendor.example/search/Data/getRecommendList, SearchActivity):
 * the hot words of each list (movie, tele, vr), most searched first, from the search counts in
 * data/vendor/searches.tsv (list, word, count).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VendorStandIn extends StandIn {

    static final int PER_LIST = 8;

    @Override
    public String host() {
        return "data.vendor.example";
    }

    @Override
    public int port() {
        return 443;
    }

    @Override
    public boolean https() {
        return true;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/search/Data/getRecommendList")) {
            send(ex, 200, "application/json", "{\"errorCode\":404}");
            return;
        }
        List<String[]> rows = new ArrayList<>();
        for (String line : readData("vendor/searches.tsv").split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length == 3 && !f[0].startsWith("#")) rows.add(f);
        }
        rows.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
        JsonObject data = new JsonObject();
        for (String list : new String[]{"movie", "tele", "vr"}) {
            JsonArray words = new JsonArray();
            for (String[] r : rows) {
                if (r[0].equals(list) && words.size() < PER_LIST) words.add(r[1]);
            }
            data.add(list, words);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.add("data", data);
        send(ex, 200, "application/json", answer.toString());
    }
}
