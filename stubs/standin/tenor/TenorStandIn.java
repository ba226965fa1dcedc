/*
 * Stand-in for the Tenor GIF API v2 (the real service can't be had here): /v2/featured,
 * /v2/categories, /v2/search, /v2/autocomplete and /v2/trending_terms with Tenor's answer
 * shapes, on GIFs seeded from tenor-seed.json beside this file. Search matches any word of the
 * query in title and tags; paging by pos (the "next" of the previous page) and limit;
 * random=true gives an order that is shuffled per query but stable across its pages;
 * media_filter picks the formats. Searches count towards the trending terms. A request without
 * a key gets 400. The images are one-colour placeholders it makes itself, each GIF format an
 * animated GIF of a few frames.
 */
package standin.tenor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import standin.StandInHttp;

public class TenorStandIn extends StandInHttp {

    private static final String[] FORMATS = {"gif", "tinygif", "nanogif", "mediumgif"};

    private final List<JsonObject> gifs = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    /** term -> times searched; seeded with the trending terms */
    private final Map<String, Integer> terms = new LinkedHashMap<>();

    public TenorStandIn() {
        super("");
        route("GET", "/v2/featured", r -> results(r, gifs, r.intParam("limit", 20)));
        route("GET", "/v2/search", r -> {
            String q = required(r, "q").trim().toLowerCase(Locale.ROOT);
            terms.merge(q, 1, Integer::sum);
            List<JsonObject> found = gifs.stream().filter(g -> matches(g, q)).collect(Collectors.toList());
            if (!"false".equals(r.param("random"))) Collections.shuffle(found, new Random(q.hashCode()));
            return results(r, found, r.intParam("limit", 20));
        });
        route("GET", "/v2/categories", r -> {
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject category : categories) {
                String term = category.get("searchterm").getAsString();
                JsonObject tag = new JsonObject();
                tag.addProperty("searchterm", term);
                tag.addProperty("path", "/v2/search?q=" + term);
                tag.addProperty("image", placeholderUrl("tenor-category-" + term));
                tag.addProperty("name", "#" + term);
                list.add(tag);
            }
            answer.add("tags", list);
            return answer;
        });
        route("GET", "/v2/autocomplete", r -> {
            String q = required(r, "q").trim().toLowerCase(Locale.ROOT);
            List<String> words = new ArrayList<>();
            for (String term : terms.keySet()) if (term.startsWith(q)) words.add(term);
            for (JsonObject gif : gifs) {
                for (JsonElement tag : gif.getAsJsonArray("tags")) {
                    String word = tag.getAsString().toLowerCase(Locale.ROOT);
                    if (word.startsWith(q) && !words.contains(word)) words.add(word);
                }
            }
            return terms(words.stream().limit(r.intParam("limit", 20)).collect(Collectors.toList()));
        });
        route("GET", "/v2/trending_terms", r -> terms(terms.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue()).map(Map.Entry::getKey)
                .limit(r.intParam("limit", 20)).collect(Collectors.toList())));
    }

    /** Starts on 127.0.0.1 at a free port, seeded from tenor-seed.json. */
    public static TenorStandIn startSeeded() throws IOException {
        TenorStandIn server = new TenorStandIn();
        server.start();
        try (InputStream in = TenorStandIn.class.getResourceAsStream("tenor-seed.json")) {
            if (in == null) throw new IOException("tenor-seed.json is not on the class path");
            server.seed(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        return server;
    }

    public synchronized void seed(JsonObject seed) throws IOException {
        long created = 1700000000L;
        for (JsonElement e : seed.getAsJsonArray("gifs")) {
            JsonObject gif = e.getAsJsonObject().deepCopy();
            String id = gif.get("id").getAsString();
            gif.addProperty("created", (double) created++);
            gif.addProperty("content_description", gif.get("title").getAsString());
            gif.addProperty("itemurl", "https://tenor.com/view/" + id);
            gif.addProperty("url", "https://tenor.com/view/" + id);
            gif.add("flags", new JsonArray());
            gif.addProperty("hasaudio", false);
            JsonObject formats = new JsonObject();
            int size = 498;
            for (String format : FORMATS) {
                JsonObject media = new JsonObject();
                media.addProperty("url", putMedia("tenor-" + id + "-" + format + ".gif", "image/gif", gif("tenor-" + id + "-" + format, size)));
                JsonArray dims = new JsonArray();
                dims.add(size);
                dims.add(size * 3 / 4);
                media.add("dims", dims);
                media.addProperty("duration", 0.0);
                media.addProperty("size", size * 100);
                formats.add(format, media);
                size /= 2;
            }
            gif.add("media_formats", formats);
            gifs.add(gif);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject category = new JsonObject();
            category.addProperty("searchterm", e.getAsString());
            categories.add(category);
        }
        for (JsonElement e : seed.getAsJsonArray("trending")) terms.put(e.getAsString(), 0);
    }

    @Override
    protected void check(StandInHttp.Request request) {
        String key = request.param("key");
        if (key == null || key.trim().isEmpty()) throw new HttpError(400, "API key missing");
    }

    private JsonObject results(StandInHttp.Request r, List<JsonObject> found, int limit) {
        if (limit <= 0 || limit > 50) throw new HttpError(400, "limit must be 1..50");
        int start = 0;
        String pos = r.param("pos");
        if (pos != null && !pos.isEmpty()) {
            try {
                start = Integer.parseInt(pos);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad pos: " + pos);
            }
        }
        List<String> filter = new ArrayList<>();
        if (r.param("media_filter") != null) {
            for (String format : r.param("media_filter").split(",")) if (!format.trim().isEmpty()) filter.add(format.trim());
        }
        JsonArray list = new JsonArray();
        int end = Math.min(found.size(), start + limit);
        for (int i = start; i < end; i++) {
            JsonObject gif = found.get(i).deepCopy();
            if (!filter.isEmpty()) {
                JsonObject formats = gif.getAsJsonObject("media_formats");
                for (String format : FORMATS) if (!filter.contains(format)) formats.remove(format);
            }
            list.add(gif);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", list);
        answer.addProperty("next", end < found.size() ? String.valueOf(end) : "");
        return answer;
    }

    private static JsonObject terms(List<String> words) {
        JsonObject answer = new JsonObject();
        answer.addProperty("locale", "en");
        JsonArray list = new JsonArray();
        words.forEach(list::add);
        answer.add("results", list);
        return answer;
    }

    private static boolean matches(JsonObject gif, String q) {
        for (String word : q.split("\\s+")) {
            if (gif.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word)) return true;
            for (JsonElement tag : gif.getAsJsonArray("tags")) {
                if (tag.getAsString().toLowerCase(Locale.ROOT).contains(word)) return true;
            }
        }
        return false;
    }

    /** An animated GIF, size wide, of four frames in the placeholder colour of the name. */
    private static byte[] gif(String name, int size) throws IOException {
        BufferedImage frame = new BufferedImage(size, size * 3 / 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < frame.getHeight(); y++) for (int x = 0; x < size; x++) frame.setRGB(x, y, name.hashCode());
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < 4; i++) writer.writeToSequence(new IIOImage(frame, null, null), null);
            writer.endWriteSequence();
        }
        writer.dispose();
        return bytes.toByteArray();
    }

    private static String required(StandInHttp.Request r, String name) {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) throw new HttpError(400, name + " missing");
        return value;
    }
}
