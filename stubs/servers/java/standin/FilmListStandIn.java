/*
 * Stand-in for the 3D film-list servers (http://filmlist.upotv.cn/filmlist and http://filmlist.mirono.com/filmlist,
 * CategoryActivity's 3D zone through VPlay.getMoviesByFilmClass): pages the column's films
 * (data/filmlist/<host>/<column>.xml, one <Film> element each) by page/pagesize into the EPG film-list XML.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilmListStandIn extends StandIn {

    private static final Pattern FILM = Pattern.compile("<Film .*?</Film>", Pattern.DOTALL);

    private final String host;

    public FilmListStandIn(String host) {
        this.host = host;
    }

    @Override
    public String host() {
        return host;
    }

    @Override
    public int port() {
        return 80;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        String column = q.getOrDefault("column", "");
        File file = data("filmlist/" + host + "/" + column + ".xml");
        if (!ex.getRequestURI().getPath().equals("/filmlist") || !column.matches("\\d+") || !file.isFile()) {
            send(ex, 200, "text/xml", "<FilmClass Status=\"1\"><Error>no such column</Error></FilmClass>");
            return;
        }
        String all = readData("filmlist/" + host + "/" + column + ".xml");
        List<String> films = new ArrayList<>();
        for (Matcher m = FILM.matcher(all); m.find(); ) films.add(m.group());
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("pagesize", "100")));
        int pages = Math.max(1, (films.size() + size - 1) / size);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FilmClass Status=\"0\" PageCount=\"")
                .append(pages).append("\" PageIndex=\"").append(page).append("\" FilmCount=\"").append(films.size())
                .append("\" FilmClassName=\"3D\">\n");
        for (int i = (page - 1) * size; i < Math.min(films.size(), page * size); i++) {
            xml.append(films.get(i)).append('\n');
        }
        send(ex, 200, "text/xml", xml.append("</FilmClass>\n").toString());
    }
}
