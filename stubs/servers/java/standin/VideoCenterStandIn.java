/*
 * Stand-in for the launcher's video-center servers: https://data.videocenter.example/launcher/home/... (home data and
 * film-row rules, MainActivity) and http://resource.videocenter.example/launcher/Upload/... (tile icons and posters).
 * get_video_center answers the home data (data/videocenter/home.json) in the sectioned text MainActivity decodes: a
 * line "data:" and then the JSON; get_rule answers data/videocenter/rule.json; Upload/ serves the files under
 * data/videocenter/upload/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class VideoCenterStandIn extends StandIn {

    private final String host;

    /** data.videocenter.example (https) or resource.videocenter.example (http). */
    public VideoCenterStandIn(String host) {
        this.host = host;
    }

    @Override
    public String host() {
        return host;
    }

    @Override
    public int port() {
        return https() ? 443 : 80;
    }

    @Override
    public boolean https() {
        return host.startsWith("data.");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (https() && path.equals("/launcher/home/get_video_center")) {
            String json = readData("videocenter/home.json").replaceAll("\\s*\n\\s*", "");
            send(ex, 200, "text/plain", "data:\n" + json + "\n");
        } else if (https() && path.equals("/launcher/home/get_rule")) {
            send(ex, 200, "application/json", readData("videocenter/rule.json"));
        } else if (!https() && path.startsWith("/launcher/Upload/") && !path.contains("..")) {
            File f = data("videocenter/upload/" + path.substring("/launcher/Upload/".length()));
            if (f.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }
}
