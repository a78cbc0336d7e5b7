/*
 * Stand-in for the play-record server (https://api.video-service.example, the cache screens): keeps each device's
 * records per mark (1000 history, 1001 collection; starting from data/record/records.tsv: device, mark, mid, name),
 * lists them (/Record/getRecordList/<device>/<mark>/<page>/<size>/...) and deletes one
 * (/record/delMovie/<device>/<mid>/<mark>).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordStandIn extends StandIn {

    private List<String[]> records;

    @Override
    public String host() {
        return "api.video-service.example";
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
    public synchronized void handle(HttpExchange ex) throws IOException {
        if (records == null) {
            records = new ArrayList<>();
            for (String line : readData("record/records.tsv").split("\n")) {
                String[] f = line.trim().split("\t");
                if (f.length == 4 && !f[0].startsWith("#")) records.add(f);
            }
        }
        String[] p = ex.getRequestURI().getPath().split("/");
        JsonObject answer = new JsonObject();
        if (p.length >= 7 && p[1].equalsIgnoreCase("Record") && p[2].equals("getRecordList")) {
            JsonArray list = new JsonArray();
            int page = Integer.parseInt(p[5]), size = Integer.parseInt(p[6]), i = 0;
            for (String[] r : records) {
                if (!p[3].equals(r[0]) || !p[4].equals(r[1])) continue;
                if (i++ / size != page - 1) continue;
                JsonObject o = new JsonObject();
                o.addProperty("mid", r[2]);
                o.addProperty("name", r[3]);
                list.add(o);
            }
            answer.addProperty("code", 10000);
            answer.add("data", list);
        } else if (p.length == 6 && p[2].equals("delMovie")) {
            boolean removed = records.removeIf(r -> p[3].equals(r[0]) && p[4].equals(r[2]) && p[5].equals(r[1]));
            answer.addProperty("code", removed ? 10000 : 10002);
        } else {
            answer.addProperty("code", 10001);
        }
        send(ex, 200, "application/json", answer.toString());
    }

}
