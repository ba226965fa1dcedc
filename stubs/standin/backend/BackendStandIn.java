/*
 * Stand-in for the app's REST backend (the real server can't be had here). Serves every
 * endpoint the app calls under <host>/v1/r/... (packs, stickers, sticker styles, users,
 * bookmarks, tags, search, groups) with the request and answer shapes the app's *Api classes
 * send and parse. It works on an in-memory store seeded from seed.json beside this file:
 * lists with the app's paging (limit, after=<last id>, page=<n>, 1-based), search by text and
 * tag, operations that change counts (download, like, share, view, report), create / update /
 * delete and multipart uploads, whose files it then serves. Images of the seed are one-colour
 * placeholders it makes itself. Requests without "Authorization: Bearer <token>" get 401; a token
 * of the auth stand-in ("<uid>.<nonce>") names its user, kept in callers.
 * Start it with start(); point the app at baseUrl() (HttpApisConf host, version "v1").
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.StandInHttp;

public class BackendStandIn extends StandInHttp {

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> packs = new LinkedHashMap<>();
    private final Map<String, JsonObject> stickers = new LinkedHashMap<>();
    private final Map<String, JsonObject> styles = new LinkedHashMap<>();
    private final Map<String, JsonObject> bookmarks = new LinkedHashMap<>();
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> pushes = new LinkedHashMap<>();
    private final List<String> emotionTexts = new ArrayList<>();
    private final Map<String, List<String>> expandWords = new LinkedHashMap<>();
    /** user id -> ids of users that user follows */
    private final Map<String, Set<String>> following = new LinkedHashMap<>();
    /** user id -> downloaded pack / sticker ids, newest first */
    private final Map<String, LinkedHashSet<String>> downloadedPacks = new LinkedHashMap<>();
    private final Map<String, LinkedHashSet<String>> downloadedStickers = new LinkedHashMap<>();
    /** "resourceId/userId" pairs that liked */
    private final Set<String> likes = new HashSet<>();
    /** search keyword -> times searched */
    private final Map<String, Integer> searchLog = new LinkedHashMap<>();
    /** recorded calls that only report (behaviour, device, reports), for tests to read */
    public final List<JsonObject> reports = new ArrayList<>();
    /** uids of the users whose tokens came with requests */
    public final Set<String> callers = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private long clock = System.currentTimeMillis();

    public BackendStandIn() {
        super("/v1");
        routes();
    }

    /** Starts on 127.0.0.1 at a free port, seeded from seed.json. */
    public static BackendStandIn startSeeded() throws IOException {
        BackendStandIn server = new BackendStandIn();
        server.start();
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            server.seed(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        return server;
    }

    @Override
    protected void check(StandInHttp.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).trim().isEmpty()) {
            throw new HttpError(401, "no bearer token");
        }
        callers.add(authorization.substring(7).trim().split("\\.")[0]);
    }

    // ---------------------------------------------------------------- seed

    public synchronized void seed(JsonObject seed) {
        for (JsonElement e : array(seed, "users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            String id = str(user, "id");
            if (!user.has("photoUrl")) user.addProperty("photoUrl", placeholderUrl("user-" + id));
            for (JsonElement f : array(user, "follows")) following(id).add(f.getAsString());
            user.remove("follows");
            users.put(id, user);
        }
        for (JsonElement e : array(seed, "tags")) {
            JsonObject tag = e.getAsJsonObject().deepCopy();
            if (!tag.has("id")) tag.addProperty("id", shortHash(str(tag, "name")));
            tag.addProperty("imageUrl", placeholderUrl("tag-" + str(tag, "name")));
            tags.put(str(tag, "id"), tag);
        }
        for (JsonElement e : array(seed, "stickers")) {
            JsonObject sticker = e.getAsJsonObject().deepCopy();
            String id = str(sticker, "id");
            withImages(sticker, id);
            fillSticker(sticker, str(sticker, "authorId"));
            stickers.put(id, sticker);
        }
        for (JsonElement e : array(seed, "packs")) {
            JsonObject pack = e.getAsJsonObject().deepCopy();
            String id = str(pack, "identifier");
            JsonArray stickerIds = array(pack, "stickers");
            pack.remove("stickers");
            pack.addProperty("trayImageFile", placeholderUrl("tray-" + id));
            fillPack(pack, str(pack, "authorId"));
            pack.remove("authorId");
            JsonArray packStickers = new JsonArray();
            for (JsonElement s : stickerIds) {
                JsonObject packSticker = new JsonObject();
                packSticker.addProperty("id", s.getAsString());
                withImages(packSticker, id + "-" + s.getAsString());
                packSticker.addProperty("imageFileName", s.getAsString() + ".webp");
                packSticker.addProperty("size", 20480L);
                packStickers.add(packSticker);
            }
            pack.add("stickers", packStickers);
            pack.addProperty("totalSize", packStickers.size() * 20480L);
            packs.put(id, pack);
        }
        for (JsonElement e : array(seed, "styles")) {
            JsonObject style = e.getAsJsonObject().deepCopy();
            style.addProperty("cover", placeholderUrl("style-" + str(style, "id")));
            styles.put(str(style, "id"), style);
        }
        for (JsonElement e : array(seed, "bookmarks")) {
            JsonObject bookmark = e.getAsJsonObject().deepCopy();
            String authorId = str(bookmark, "authorId");
            bookmark.remove("authorId");
            bookmark.add("authorInfo", bookmarkAuthor(authorId));
            fillBookmark(bookmark);
            bookmarks.put(str(bookmark, "id"), bookmark);
        }
        for (JsonElement e : array(seed, "groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            groups.put(str(group, "id"), group);
        }
        for (JsonElement e : array(seed, "pushes")) {
            JsonObject push = e.getAsJsonObject().deepCopy();
            push.addProperty("imageUrl", placeholderUrl("push-" + str(push, "id")));
            // Also a WhatsApp-session message: the title is its sender, the content its text, the id its label.
            push.addProperty("sender", str(push, "title"));
            push.addProperty("text", str(push, "content"));
            push.addProperty("label", str(push, "id"));
            pushes.put(str(push, "id"), push);
        }
        for (JsonElement e : array(seed, "emotionTexts")) emotionTexts.add(e.getAsString());
        if (seed.has("expandWords")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("expandWords").entrySet()) {
                List<String> words = new ArrayList<>();
                for (JsonElement w : entry.getValue().getAsJsonArray()) words.add(w.getAsString());
                expandWords.put(entry.getKey(), words);
            }
        }
        refreshUserCounts();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // Packs: lists
        packList("/r/p/tabs/news", p -> true, byNewest());
        packList("/r/p/tabs/tops", p -> true, byCount("dCount"));
        packList("/r/p/tabs/top/shares", p -> true, byCount("sCount"));
        packList("/r/p/tabs/trendings", p -> true, byActivity());
        packList("/r/p/tabs/hds", p -> intOf(p, "isHD") == 1, byNewest());
        packList("/r/p/tabs/hds/custom", p -> intOf(p, "isHD") == 1, byCount("dCount"));
        packList("/r/p/tabs/hds/signal", p -> intOf(p, "isHD") == 1, byActivity());
        packList("/r/p/tabs/hds/best", p -> intOf(p, "isHD") == 1, byCount("lCount"));
        packList("/r/p/tabs/telegram", p -> !str(p, "telegramName").isEmpty(), byNewest());
        route("GET", "/r/p/tabs/topic/multiTag", r -> {
            List<String> wanted = r.params("tags");
            return page(r, filter(packs, p -> packFilter(r, p) && hasAnyTag(p, wanted), byCount("dCount")), 12, "identifier");
        });
        route("GET", "/r/t/tabs/packs", r -> page(r, filter(packs, p -> packFilter(r, p) && tagged(r, p), byNewest()), 12, "identifier"));
        route("GET", "/r/p/packs/list/search", r -> page(r, search(r, packs, "name", p -> packFilter(r, p)), 12, "identifier"));
        route("GET", "/r/p/packs/{packId}/relateds", r -> {
            JsonObject pack = pack(r.var("packId"));
            return page(r, filter(packs, p -> p != pack && packFilter(r, p) && hasAnyTag(p, strings(pack, "tags")), byCount("dCount")), 12, "identifier");
        });
        route("GET", "/r/p/packs/{packId}/relateds/tag", r -> {
            JsonObject pack = pack(r.var("packId"));
            return page(r, filter(packs, p -> p != pack && packFilter(r, p) && hasAnyTag(p, strings(pack, "tags")), byCount("lCount")), 12, "identifier");
        });
        route("GET", "/r/u/users/{userId}/packs", r -> page(r, filter(packs, p -> authorOf(p).equals(r.var("userId")), byNewest()), 12, "identifier"));
        route("GET", "/r/u/users/{userId}/published/packs", r -> page(r, filter(packs, p -> authorOf(p).equals(r.var("userId")) && intOf(p, "allowSearch") == 1, byNewest()), 12, "identifier"));
        route("GET", "/r/u/users/{userId}/downloaded/packs", r -> page(r, inOrder(packs, downloadedPacks.get(r.var("userId"))), 12, "identifier"));
        route("GET", "/r/u/users/{userId}/following/packs", r -> {
            Set<String> authors = following(r.var("userId"));
            return page(r, filter(packs, p -> authors.contains(authorOf(p)), byNewest()), 12, "identifier");
        });
        // Packs: one pack
        route("POST", "/r/p/packs/create/fromFile", r -> packFromFile(r, true));
        route("POST", "/r/p/packs", r -> createPack(r.jsonObject()));
        route("GET", "/r/p/packs/{packId}", r -> pack(r.var("packId")));
        route("PUT", "/r/p/packs/{packId}/resource", r -> packFromFile(r, false));
        route("PUT", "/r/p/packs/{packId}", r -> update(pack(r.var("packId")), r.jsonObject(), "allowSearch", "name", "tags", "shareLink", "sns", "contentLang"));
        route("DELETE", "/r/p/packs/{packId}", r -> {
            pack(r.var("packId"));
            packs.remove(r.var("packId"));
            refreshUserCounts();
            return ok();
        });
        route("POST", "/r/p/packs/{resourceId}/operation", r -> operate(pack(r.var("resourceId")), r.jsonObject(), downloadedPacks));

        // Stickers: lists
        stickerList("/r/s/tabs/news", s -> true, byNewest());
        stickerList("/r/s/tabs/tops", s -> true, byCount("dCount"));
        stickerList("/r/s/tabs/trendings", s -> true, byActivity());
        stickerList("/r/s/tabs/hds", s -> intOf(s, "isHD") == 1, byNewest());
        stickerList("/r/s/tabs/hds/custom", s -> intOf(s, "isHD") == 1, byCount("dCount"));
        stickerList("/r/s/tabs/templates", s -> intOf(s, "isTemplate") == 1, byCount("dCount"));
        stickerList("/r/s/tabs/diys", s -> !str(s, "templateId").isEmpty(), byNewest());
        stickerList("/r/s/tabs/shows", s -> intOf(s, "isFeature") == 1, byNewest());
        route("GET", "/r/t/tabs/stickers", r -> page(r, filter(stickers, s -> stickerFilter(r, s) && tagged(r, s),
                "hot".equals(r.param("order")) || "1".equals(r.param("order")) ? byCount("dCount") : byNewest()), 18, "id"));
        route("GET", "/r/s/stickers/list/search", r -> page(r, search(r, stickers, "textField", s -> stickerFilter(r, s)), 18, "id"));
        route("GET", "/r/s/stickers/list/tags", r -> {
            // Tags whose name contains the keyword, each with its first stickers.
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject tag : tags.values()) {
                if (!contains(str(tag, "name"), r.param("keyword"))) continue;
                JsonObject entity = new JsonObject();
                entity.addProperty("tag", str(tag, "name"));
                JsonArray list = new JsonArray();
                filter(stickers, s -> hasTag(s, "tags", str(tag, "name")), byCount("dCount")).stream().limit(6).forEach(list::add);
                entity.add("stickers", list);
                found.add(entity);
            }
            return page(r, found, 18, null);
        });
        route("GET", "/r/s/stickers/list/tags/tab", r -> page(r, filter(stickers, s -> stickerFilter(r, s) && tagged(r, s), byCount("dCount")), 18, "id"));
        route("GET", "/r/s/stickers/list/aiTagSearch", r -> page(r, filter(stickers, s -> stickerFilter(r, s)
                && (r.param("aiTag") == null || hasTag(s, "aiTags", r.param("aiTag"))), byCount("dCount")), 18, "id"));
        route("GET", "/r/s/stickers/list/multiAITag", r -> {
            List<String> wanted = r.params("tags");
            return page(r, filter(stickers, s -> wanted.stream().anyMatch(t -> hasTag(s, "aiTags", t)), byCount("dCount")), 18, "id");
        });
        route("GET", "/r/s/stickers/list/memes", r -> page(r, filter(stickers,
                s -> hasTag(s, "tags", r.param("tag") == null ? "meme" : r.param("tag")), byNewest()), 50, "id"));
        route("GET", "/r/s/stickers/list/emmotionText", r -> emotionTexts);
        route("GET", "/r/s/templates/{stickerId}/diys", r -> page(r, filter(stickers, s -> r.var("stickerId").equals(str(s, "templateId")), byNewest()), 18, "id"));
        route("GET", "/r/s/stickers/{stickerId}/relateds", r -> {
            JsonObject sticker = sticker(r.var("stickerId"));
            return page(r, filter(stickers, s -> s != sticker && stickerFilter(r, s) && hasAnyTag(s, strings(sticker, "tags")), byCount("dCount")), 18, "id");
        });
        route("GET", "/r/u/users/{userId}/published/stickers", r -> page(r, filter(stickers, s -> r.var("userId").equals(str(s, "authorId")) && intOf(s, "allowSearch") == 1, byNewest()), 18, "id"));
        route("GET", "/r/u/users/{userId}/stickers", r -> page(r, filter(stickers, s -> r.var("userId").equals(str(s, "authorId")), byNewest()), 18, "id"));
        route("GET", "/r/u/users/{userId}/downloaded/stickers", r -> page(r, inOrder(stickers, downloadedStickers.get(r.var("userId"))), 18, "id"));
        route("GET", "/r/u/users/{userId}/following/stickers", r -> {
            Set<String> authors = following(r.var("userId"));
            return page(r, filter(stickers, s -> authors.contains(str(s, "authorId")), byNewest()), 18, "id");
        });
        route("GET", "/r/u/users/{userId}/tagStickers", r -> {
            List<String> favor = strings(user(r.var("userId")), "favorTag");
            return page(r, filter(stickers, s -> hasAnyTag(s, favor), byCount("dCount")), 18, "id");
        });
        route("GET", "/r/g/groups/{groupsId}/stickers", r -> page(r, filter(stickers, s -> r.var("groupsId").equals(str(s, "groupId")), byNewest()), 18, "id"));
        // Stickers: one sticker
        route("POST", "/r/s/stickers/create/fromFile", r -> stickerFromFile(r));
        route("POST", "/r/s/stickers/create/background", r -> {
            StandInHttp.Part photo = r.parts().get("photoFile");
            String id = newId();
            JsonObject background = new JsonObject();
            background.addProperty("id", id);
            background.addProperty("url", photo != null ? putMedia("bg-" + id, type(photo), photo.bytes) : r.partText("url"));
            background.addProperty("stickerId", r.partText("stickerId"));
            background.addProperty("styleContent", r.partText("styleContent"));
            return background;
        });
        route("POST", "/r/s/stickers", r -> createSticker(r.jsonObject()));
        route("GET", "/r/s/stickers/{stickerId}", r -> sticker(r.var("stickerId")));
        route("PUT", "/r/s/stickers/{stickerId}", r -> update(sticker(r.var("stickerId")), r.jsonObject(), "allowSearch", "shareLink", "tags", "classification"));
        route("DELETE", "/r/s/stickers/{stickerId}", r -> {
            sticker(r.var("stickerId"));
            stickers.remove(r.var("stickerId"));
            for (JsonObject bookmark : bookmarks.values()) removeAll(bookmark.getAsJsonArray("stickerIds"), List.of(r.var("stickerId")));
            refreshUserCounts();
            return ok();
        });
        route("POST", "/r/s/stickers/{stickerId}/operation", r -> operate(sticker(r.var("stickerId")), r.jsonObject(), downloadedStickers));

        // Sticker styles (maker templates)
        route("GET", "/r/s/stickerStyles/tabs/templates", r -> page(r, new ArrayList<>(styles.values()), 18, "id"));
        route("GET", "/r/s/stickerStyles/tabs/templateStickers", r -> page(r, templateStickers(null), 21, "id"));
        route("GET", "/r/s/stickerStyles/tabs/aiTemplates", r -> page(r, templateStickers(r.param("keyword")), 18, "id"));
        route("GET", "/r/s/stickerStyles/tabs/aiExpandWords", r -> {
            // The words the AI search widens the keyword to, a plain list of strings.
            String keyword = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase(Locale.ROOT);
            return expandWords.getOrDefault(keyword, List.of()).stream().limit(r.intParam("limit", 8)).collect(Collectors.toList());
        });
        route("GET", "/r/s/stickerStyles/{stickerId}/editor", r -> {
            JsonObject sticker = sticker(r.var("stickerId"));
            JsonObject style = styles.get(str(sticker, "styleId"));
            if (style == null) throw new HttpError(404, "sticker has no style: " + r.var("stickerId"));
            JsonObject template = style.deepCopy();
            template.addProperty("stickerId", str(sticker, "id"));
            return template;
        });

        // Users
        route("GET", "/r/u/users/suggest/vusers", r -> {
            List<JsonObject> artists = users.values().stream().filter(u -> intOf(u, "artist") == 1)
                    .sorted(byCount("followers")).map(u -> {
                        JsonObject artist = new JsonObject();
                        artist.addProperty("id", str(u, "id"));
                        artist.addProperty("name", str(u, "name"));
                        artist.addProperty("avatar", str(u, "photoUrl"));
                        artist.addProperty("followers", longOf(u, "followers"));
                        return artist;
                    }).collect(Collectors.toList());
            return page(r, artists, 6, "id");
        });
        route("GET", "/r/u/users/suggest/push", r -> page(r, new ArrayList<>(pushes.values()), 6, "id"));
        route("GET", "/r/u/users/suggest/wapush", r -> page(r, pushes.values().stream()
                .filter(p -> "wa".equals(str(p, "channel"))).collect(Collectors.toList()), 10, "id"));
        route("POST", "/r/u/users/device", r -> report("device", r.jsonObject()));
        // One user: read (viewerId: does the viewer follow them), create or update, follow and unfollow
        route("GET", "/r/u/users/{userId}", r -> {
            JsonObject user = user(r.var("userId")).deepCopy();
            String viewer = r.param("viewerId");
            if (viewer != null) user.addProperty("isFollowing", following(viewer).contains(r.var("userId")) ? 1 : 0);
            return user;
        });
        route("POST", "/r/u/users/{userId}", r -> {
            String userId = r.var("userId");
            JsonObject user = users.computeIfAbsent(userId, id -> {
                JsonObject created = new JsonObject();
                created.addProperty("id", id);
                created.addProperty("artist", 0);
                return created;
            });
            for (Map.Entry<String, JsonElement> entry : r.jsonObject().entrySet()) {
                if (!entry.getKey().equals("id") && !entry.getValue().isJsonNull()) user.add(entry.getKey(), entry.getValue());
            }
            refreshUserCounts();
            return user;
        });
        route("POST", "/r/u/users/{userId}/follows/{followId}", r -> {
            user(r.var("followId"));
            following(r.var("userId")).add(r.var("followId"));
            refreshUserCounts();
            return ok();
        });
        route("DELETE", "/r/u/users/{userId}/follows/{followId}", r -> {
            following(r.var("userId")).remove(r.var("followId"));
            refreshUserCounts();
            return ok();
        });
        route("GET", "/r/u/users/{userId}/followers", r -> {
            String userId = r.var("userId");
            user(userId);
            return page(r, users.values().stream().filter(u -> following(str(u, "id")).contains(userId))
                    .map(u -> follow(u, userId)).collect(Collectors.toList()), 20, "id");
        });
        route("GET", "/r/u/users/{userId}/following", r -> {
            String userId = r.var("userId");
            user(userId);
            return page(r, following(userId).stream().filter(users::containsKey)
                    .map(id -> follow(users.get(id), userId)).collect(Collectors.toList()), 20, "id");
        });
        // The signed-in user's sync (created on first sync), reading a user, following
        route("POST", "/r/u/users/{userId}", r -> {
            String userId = r.var("userId");
            JsonObject user = users.computeIfAbsent(userId, id -> {
                JsonObject created = new JsonObject();
                created.addProperty("id", id);
                return created;
            });
            update(user, r.jsonObject(), "name", "photoUrl", "background", "website", "bio", "providerId",
                    "country", "lang", "contentLang", "installLang", "fixLang", "sex", "age", "favorTag", "snsInfo");
            refreshUserCounts();
            return user;
        });
        route("GET", "/r/u/users/{userId}", r -> {
            JsonObject user = user(r.var("userId")).deepCopy();
            String viewerId = r.param("viewerId");
            if (viewerId != null) user.addProperty("isFollowing", following(viewerId).contains(r.var("userId")) ? 1 : 0);
            return user;
        });
        route("POST", "/r/u/users/{userId}/follows/{followId}", r -> {
            user(r.var("followId"));
            following(r.var("userId")).add(r.var("followId"));
            refreshUserCounts();
            return ok();
        });
        route("DELETE", "/r/u/users/{userId}/follows/{followId}", r -> {
            following(r.var("userId")).remove(r.var("followId"));
            refreshUserCounts();
            return ok();
        });
        route("POST", "/r/u/users/{userId}/uploadAvatar", r -> userImage(r, "photoUrl"));
        route("POST", "/r/u/users/{userId}/uploadBackground", r -> userImage(r, "background"));
        route("POST", "/r/u/users/{userId}/behaviour", r -> {
            JsonObject body = r.jsonObject();
            body.addProperty("userId", r.var("userId"));
            return report("behaviour", body);
        });

        // Bookmarks
        route("GET", "/r/b/tabs/list", r -> page(r, filter(bookmarks, b -> intOf(b, "allowSearch") == 1, byCount("subscribeCount")), 18, "id"));
        route("GET", "/r/b/tabs/user/{userId}", r -> page(r, filter(bookmarks, b -> r.var("userId").equals(str(b.getAsJsonObject("authorInfo"), "id")), byNewest()), 18, "id"));
        route("GET", "/r/b/bookmarks/{bookmarkId}/stickers", r -> page(r, inOrder(stickers, ids(bookmark(r.var("bookmarkId")))), 18, "id"));
        route("POST", "/r/b/bookmarks/{bookmarkId}/stickers", r -> {
            JsonObject bookmark = bookmark(r.var("bookmarkId"));
            JsonArray list = bookmark.getAsJsonArray("stickerIds");
            for (JsonElement id : idArray(r)) {
                JsonObject sticker = sticker(id.getAsString());
                if (!list.contains(id)) {
                    list.add(id);
                    sticker.addProperty("bCount", longOf(sticker, "bCount") + 1);
                }
            }
            fillBookmark(bookmark);
            return ok();
        });
        route("DELETE", "/r/b/bookmarks/{bookmarkId}/stickers", r -> {
            JsonObject bookmark = bookmark(r.var("bookmarkId"));
            List<String> gone = new ArrayList<>();
            for (JsonElement id : idArray(r)) gone.add(id.getAsString());
            removeAll(bookmark.getAsJsonArray("stickerIds"), gone);
            fillBookmark(bookmark);
            return ok();
        });
        route("POST", "/r/b/bookmarks/{bookmarkId}/subscribe", r -> {
            JsonObject bookmark = bookmark(r.var("bookmarkId"));
            String userId = str(r.jsonObject(), "userId");
            if (userId.isEmpty()) throw new HttpError(400, "userId missing");
            JsonArray subscribers = bookmark.getAsJsonArray("subscribers");
            if (!subscribers.contains(new com.google.gson.JsonPrimitive(userId))) subscribers.add(userId);
            fillBookmark(bookmark);
            return ok();
        });
        route("GET", "/r/b/bookmarks/{bookmarkId}", r -> bookmark(r.var("bookmarkId")));
        route("POST", "/r/b/bookmarks/{bookmarkId}", r -> {
            JsonObject body = r.jsonObject();
            String id = r.var("bookmarkId");
            JsonObject bookmark = bookmarks.containsKey(id) ? bookmarks.get(id) : new JsonObject();
            bookmark.addProperty("id", id);
            for (String key : new String[]{"name", "allowSearch", "contentLang", "authorInfo"}) {
                if (body.has(key)) bookmark.add(key, body.get(key));
            }
            if (!bookmark.has("updateTime")) bookmark.addProperty("updateTime", tick());
            fillBookmark(bookmark);
            bookmarks.put(id, bookmark);
            return bookmark;
        });

        // Tags and search
        route("GET", "/r/t/tags", r -> page(r, new ArrayList<>(tags.values()), 30, "id"));
        route("GET", "/r/t/tags/recommends", r -> {
            // The most used tags as search chips: {tag, cover}.
            List<JsonObject> chips = tags.values().stream().sorted(byCount("count")).map(t -> {
                JsonObject chip = new JsonObject();
                chip.addProperty("id", str(t, "id"));
                chip.addProperty("tag", str(t, "name"));
                chip.addProperty("cover", str(t, "imageUrl"));
                return chip;
            }).collect(Collectors.toList());
            return page(r, chips, 10, "id");
        });
        route("GET", "/r/t/tags/searchSuggest", r -> {
            // The most searched keywords, then the tags, as OnlineTag entries.
            List<JsonObject> suggests = new ArrayList<>();
            searchLog.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(entry -> {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", shortHash(entry.getKey()));
                tag.addProperty("name", entry.getKey());
                suggests.add(tag);
            });
            for (JsonObject tag : tags.values()) {
                if (suggests.stream().noneMatch(s -> str(s, "name").equalsIgnoreCase(str(tag, "name")))) suggests.add(tag);
            }
            return page(r, suggests, 20, null);
        });
        route("POST", "/r/t/tag/{id}/searchLog", r -> {
            String name = str(r.jsonObject(), "name").trim().toLowerCase(Locale.ROOT);
            if (name.isEmpty()) throw new HttpError(400, "name missing");
            searchLog.merge(name, 1, Integer::sum);
            return ok();
        });
        route("GET", "/r/search/galtaTo", r -> {
            String input = r.param("input") == null ? "" : r.param("input").toLowerCase(Locale.ROOT);
            Set<String> words = new LinkedHashSet<>();
            for (JsonObject tag : tags.values()) if (str(tag, "name").toLowerCase(Locale.ROOT).startsWith(input)) words.add(str(tag, "name"));
            for (String word : searchLog.keySet()) if (word.startsWith(input)) words.add(word);
            for (JsonObject pack : packs.values()) if (str(pack, "name").toLowerCase(Locale.ROOT).startsWith(input)) words.add(str(pack, "name"));
            return words.stream().limit(r.intParam("limit", 10)).collect(Collectors.toList());
        });

        // Groups
        route("POST", "/r/g/groups/waGroup/join", r -> {
            String userId = str(r.jsonObject(), "userId");
            if (userId.isEmpty()) throw new HttpError(400, "userId missing");
            JsonObject group = groups.values().stream().filter(g -> !str(g, "waLink").isEmpty())
                    .min(Comparator.comparingInt(g -> g.getAsJsonArray("members") == null ? 0 : g.getAsJsonArray("members").size()))
                    .orElseThrow(() -> new HttpError(404, "no group to join"));
            if (!group.has("members")) group.add("members", new JsonArray());
            group.getAsJsonArray("members").add(userId);
            JsonObject answer = new JsonObject();
            answer.addProperty("waLink", str(group, "waLink"));
            return answer;
        });
    }

    // ---------------------------------------------------------------- handlers

    private void packList(String path, Predicate<JsonObject> which, Comparator<JsonObject> order) {
        route("GET", path, r -> page(r, r.param("keyword") != null
                ? search(r, packs, "name", p -> which.test(p) && packFilter(r, p))
                : filter(packs, p -> which.test(p) && packFilter(r, p), order), 12, "identifier"));
    }

    private void stickerList(String path, Predicate<JsonObject> which, Comparator<JsonObject> order) {
        route("GET", path, r -> page(r, r.param("keyword") != null
                ? search(r, stickers, "textField", s -> which.test(s) && stickerFilter(r, s) && tagged(r, s))
                : filter(stickers, s -> which.test(s) && stickerFilter(r, s) && tagged(r, s), order), 18, "id"));
    }

    private Object createPack(JsonObject body) {
        String id = str(body, "identifier");
        if (id.isEmpty() || str(body, "name").isEmpty()) throw new HttpError(400, "identifier and name are required");
        JsonObject pack = packs.containsKey(id) ? packs.get(id) : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!entry.getKey().equals("preview")) pack.add(entry.getKey(), entry.getValue());
        }
        JsonObject preview = body.has("preview") ? body.getAsJsonObject("preview") : new JsonObject();
        String authorId = str(preview, "authorId");
        if (!pack.has("authorInfo")) {
            JsonObject author = authorInfo(authorId);
            if (!str(preview, "author").isEmpty()) author.addProperty("name", str(preview, "author"));
            if (!str(preview, "authorAvartar").isEmpty()) author.addProperty("avartar", str(preview, "authorAvartar"));
            pack.add("authorInfo", author);
        }
        fillPack(pack, authorId);
        if (!pack.has("stickers")) pack.add("stickers", new JsonArray());
        packs.put(id, pack);
        refreshUserCounts();
        return pack;
    }

    /** create/fromFile (create=true) or {packId}/resource: the pack's zip. */
    private Object packFromFile(StandInHttp.Request r, boolean create) {
        StandInHttp.Part zip = r.parts().get("zipFile");
        if (zip == null) throw new HttpError(400, "zipFile missing");
        String id = create ? r.partText("id") : r.var("packId");
        if (id == null || id.isEmpty()) throw new HttpError(400, "id missing");
        JsonObject pack = packs.get(id);
        if (pack == null) {
            if (!create) throw new HttpError(404, "no such pack: " + id);
            pack = new JsonObject();
            pack.addProperty("identifier", id);
            pack.addProperty("name", zip.fileName == null ? id : zip.fileName.replaceAll("\\.zip$", ""));
            String author = r.partText("author");
            pack.add("authorInfo", authorInfo(author == null ? "" : author));
            pack.add("stickers", new JsonArray());
            fillPack(pack, author);
            packs.put(id, pack);
        }
        if (r.partText("contentLang") != null) pack.addProperty("contentLang", Long.parseLong(r.partText("contentLang").trim()));
        pack.addProperty("downloadUrl", putMedia("pack-" + id + ".zip", "application/zip", zip.bytes));
        pack.add("url", pack.get("downloadUrl"));
        pack.addProperty("zipSize", zip.bytes.length);
        pack.addProperty("updateTime", tick());
        refreshUserCounts();
        return pack;
    }

    private Object createSticker(JsonObject body) {
        String id = str(body, "id");
        if (id.isEmpty()) throw new HttpError(400, "id is required");
        JsonObject sticker = stickers.containsKey(id) ? stickers.get(id) : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) sticker.add(entry.getKey(), entry.getValue());
        if (!sticker.has("original")) withImages(sticker, id);
        fillSticker(sticker, str(body, "authorId"));
        stickers.put(id, sticker);
        refreshUserCounts();
        return sticker;
    }

    private Object stickerFromFile(StandInHttp.Request r) {
        StandInHttp.Part photo = r.parts().get("photoFile");
        String id = r.partText("id");
        if (photo == null || id == null || id.isEmpty()) throw new HttpError(400, "photoFile and id are required");
        JsonObject sticker = stickers.get(id);
        if (sticker == null) {
            sticker = new JsonObject();
            sticker.addProperty("id", id);
            fillSticker(sticker, "");
            stickers.put(id, sticker);
        }
        String url = putMedia("sticker-" + id, type(photo), photo.bytes);
        sticker.addProperty("original", url);
        sticker.addProperty("thumbnail", url);
        sticker.addProperty("cover", url);
        sticker.addProperty("size", photo.bytes.length);
        if (r.partText("contentLang") != null) sticker.addProperty("contentLang", Long.parseLong(r.partText("contentLang").trim()));
        sticker.addProperty("updateTime", tick());
        return sticker;
    }

    private Object userImage(StandInHttp.Request r, String field) {
        JsonObject user = user(r.var("userId"));
        StandInHttp.Part photo = r.parts().get("photoFile");
        if (photo == null) throw new HttpError(400, "photoFile missing");
        String url = putMedia(field + "-" + r.var("userId") + "-" + tick(), type(photo), photo.bytes);
        user.addProperty(field, url);
        // The answer is the image's URL as plain text, which the app takes as the new image.
        return new Media("text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
    }

    /** Counts a download, like, share, view, report... of a pack or sticker by the body's user. */
    private Object operate(JsonObject target, JsonObject body, Map<String, LinkedHashSet<String>> downloads) {
        String operation = str(body, "operation");
        String userId = str(body, "userId");
        String id = target.has("identifier") ? str(target, "identifier") : str(target, "id");
        switch (operation) {
            case "download":
                count(target, "dCount");
                if (!userId.isEmpty()) {
                    LinkedHashSet<String> list = downloads.computeIfAbsent(userId, k -> new LinkedHashSet<>());
                    list.remove(id);
                    LinkedHashSet<String> reordered = new LinkedHashSet<>();
                    reordered.add(id);
                    reordered.addAll(list);
                    downloads.put(userId, reordered);
                }
                break;
            case "like":
            case "star":
                if (userId.isEmpty() || likes.add(id + "/" + userId)) count(target, "lCount");
                break;
            case "bookmark":
                count(target, "bCount");
                break;
            case "share":
                count(target, "sCount");
                break;
            case "view":
            case "active":
                count(target, "cCount");
                break;
            case "report":
            case "reportCopyright":
            case "damage":
                count(target, "rCount");
                report(operation, body);
                break;
            case "other":
                report(operation, body);
                break;
            default:
                throw new HttpError(400, "unknown operation: " + operation);
        }
        target.addProperty("activeTime", tick());
        refreshUserCounts();
        return ok();
    }

    private JsonObject report(String kind, JsonObject body) {
        JsonObject entry = body.deepCopy();
        entry.addProperty("kind", kind);
        reports.add(entry);
        return ok();
    }

    private JsonObject update(JsonObject target, JsonObject body, String... allowed) {
        Set<String> keys = Set.of(allowed);
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (keys.contains(entry.getKey())) target.add(entry.getKey(), entry.getValue());
        }
        target.addProperty("updateTime", tick());
        return target;
    }

    private List<JsonObject> templateStickers(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sticker : filter(stickers, s -> !str(s, "styleId").isEmpty() && styles.containsKey(str(s, "styleId")), byCount("dCount"))) {
            JsonObject style = styles.get(str(sticker, "styleId"));
            if (keyword != null && !contains(str(style, "name"), keyword) && !hasTag(sticker, "aiTags", keyword) && !hasTag(sticker, "tags", keyword)) continue;
            JsonObject copy = sticker.deepCopy();
            copy.addProperty("styleContent", style.get("template").toString());
            found.add(copy);
        }
        return found;
    }

    private JsonObject follow(JsonObject user, String viewerId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(user, "id"));
        item.addProperty("name", str(user, "name"));
        item.addProperty("photoUrl", str(user, "photoUrl"));
        item.addProperty("bio", str(user, "bio"));
        item.addProperty("followers", intOf(user, "followers"));
        item.addProperty("followings", intOf(user, "followings"));
        item.addProperty("isFollowing", following(viewerId).contains(str(user, "id")) ? 1 : 0);
        return item;
    }

    // ---------------------------------------------------------------- store helpers

    private JsonObject pack(String id) {
        JsonObject pack = packs.get(id);
        if (pack == null) throw new HttpError(404, "no such pack: " + id);
        return pack;
    }

    private JsonObject sticker(String id) {
        JsonObject sticker = stickers.get(id);
        if (sticker == null) throw new HttpError(404, "no such sticker: " + id);
        return sticker;
    }

    private JsonObject bookmark(String id) {
        JsonObject bookmark = bookmarks.get(id);
        if (bookmark == null) throw new HttpError(404, "no such bookmark: " + id);
        return bookmark;
    }

    private JsonObject user(String id) {
        JsonObject user = users.get(id);
        if (user == null) throw new HttpError(404, "no such user: " + id);
        return user;
    }

    private Set<String> following(String userId) {
        return following.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private JsonObject authorInfo(String userId) {
        JsonObject author = new JsonObject();
        JsonObject user = users.get(userId);
        author.addProperty("id", userId == null ? "" : userId);
        author.addProperty("name", user == null ? "" : str(user, "name"));
        author.addProperty("avartar", user == null ? "" : str(user, "photoUrl"));
        author.addProperty("artist", user == null ? 0 : intOf(user, "artist"));
        return author;
    }

    private JsonObject bookmarkAuthor(String userId) {
        JsonObject author = new JsonObject();
        JsonObject user = users.get(userId);
        author.addProperty("id", userId == null ? "" : userId);
        author.addProperty("name", user == null ? "" : str(user, "name"));
        author.addProperty("avatar", user == null ? "" : str(user, "photoUrl"));
        return author;
    }

    private void fillPack(JsonObject pack, String authorId) {
        String id = str(pack, "identifier");
        if (!pack.has("authorInfo")) pack.add("authorInfo", authorInfo(authorId));
        if (!pack.has("shortId")) pack.addProperty("shortId", shortHash(id));
        if (!pack.has("tags")) pack.add("tags", new JsonArray());
        for (String key : new String[]{"dCount", "lCount", "sCount", "cCount", "rCount"}) if (!pack.has(key)) pack.addProperty(key, 0L);
        for (String key : new String[]{"anim", "isHD"}) if (!pack.has(key)) pack.addProperty(key, 0);
        if (!pack.has("allowSearch")) pack.addProperty("allowSearch", 1);
        if (!pack.has("updateTime")) pack.addProperty("updateTime", tick());
        // The tray at the larger size the lists show (the Notifications tab's rows).
        if (!pack.has("largeTrayImageFile") && pack.has("trayImageFile")) pack.add("largeTrayImageFile", pack.get("trayImageFile"));
        // The app checks downloadUrl but fetches the zip from url: both name the pack's zip.
        if (pack.has("downloadUrl")) pack.add("url", pack.get("downloadUrl"));
    }

    private void fillSticker(JsonObject sticker, String authorId) {
        String id = str(sticker, "id");
        JsonObject user = users.get(authorId);
        if (!sticker.has("authorId")) sticker.addProperty("authorId", authorId == null ? "" : authorId);
        if (user != null) {
            if (!sticker.has("authorName")) sticker.addProperty("authorName", str(user, "name"));
            if (!sticker.has("authorAvatar")) sticker.addProperty("authorAvatar", str(user, "photoUrl"));
            if (!sticker.has("artist")) sticker.addProperty("artist", intOf(user, "artist"));
        }
        if (!sticker.has("shortId")) sticker.addProperty("shortId", shortHash(id));
        if (!sticker.has("tags")) sticker.add("tags", new JsonArray());
        if (!sticker.has("aiTags")) sticker.add("aiTags", new JsonArray());
        for (String key : new String[]{"dCount", "lCount", "sCount", "cCount", "rCount", "bCount"}) if (!sticker.has(key)) sticker.addProperty(key, 0L);
        for (String key : new String[]{"anim", "isHD", "isTemplate", "isFeature", "state"}) if (!sticker.has(key)) sticker.addProperty(key, 0);
        if (!sticker.has("allowSearch")) sticker.addProperty("allowSearch", 1);
        if (!sticker.has("updateTime")) sticker.addProperty("updateTime", tick());
        if (!sticker.has("createTime")) sticker.addProperty("createTime", longOf(sticker, "updateTime"));
    }

    private void fillBookmark(JsonObject bookmark) {
        if (!bookmark.has("shortId")) bookmark.addProperty("shortId", shortHash(str(bookmark, "id")));
        if (!bookmark.has("stickerIds")) bookmark.add("stickerIds", new JsonArray());
        if (!bookmark.has("subscribers")) bookmark.add("subscribers", new JsonArray());
        if (!bookmark.has("allowSearch")) bookmark.addProperty("allowSearch", 1);
        JsonArray ids = bookmark.getAsJsonArray("stickerIds");
        bookmark.addProperty("stickerCount", ids.size());
        bookmark.addProperty("subscribeCount", bookmark.getAsJsonArray("subscribers").size());
        JsonArray previews = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject sticker = stickers.get(ids.get(i).getAsString());
            if (sticker == null) continue;
            JsonObject preview = new JsonObject();
            preview.addProperty("id", str(sticker, "id"));
            preview.addProperty("thumbnail", str(sticker, "thumbnail"));
            previews.add(preview);
        }
        bookmark.add("previews", previews);
    }

    private List<String> ids(JsonObject bookmark) {
        return strings(bookmark, "stickerIds");
    }

    private JsonArray idArray(StandInHttp.Request r) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) throw new HttpError(400, "a JSON array of sticker ids expected");
        return body.getAsJsonArray();
    }

    private void refreshUserCounts() {
        for (JsonObject user : users.values()) {
            String id = str(user, "id");
            user.addProperty("uploadPackCount", packs.values().stream().filter(p -> authorOf(p).equals(id)).count());
            user.addProperty("uploadStickerCount", stickers.values().stream().filter(s -> id.equals(str(s, "authorId"))).count());
            user.addProperty("downloadPackCount", downloadedPacks.getOrDefault(id, new LinkedHashSet<>()).size());
            user.addProperty("downloadStickerCount", downloadedStickers.getOrDefault(id, new LinkedHashSet<>()).size());
            user.addProperty("followings", following(id).size());
            user.addProperty("followers", users.keySet().stream().filter(other -> following(other).contains(id)).count());
        }
    }

    private void withImages(JsonObject sticker, String name) {
        String url = placeholderUrl("sticker-" + name);
        sticker.addProperty("original", url);
        sticker.addProperty("thumbnail", url);
        sticker.addProperty("cover", url);
    }

    private void count(JsonObject target, String key) {
        target.addProperty(key, longOf(target, key) + 1);
    }

    private long tick() {
        return ++clock;
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        return ok;
    }

    // ---------------------------------------------------------------- lists

    /**
     * One page: after=<id of the last item seen> wins over page=<n> (1-based); limit items.
     * An after id that is no longer in the list gives an empty page.
     */
    private List<JsonObject> page(StandInHttp.Request r, List<JsonObject> items, int defaultLimit, String idKey) {
        int limit = r.intParam("limit", defaultLimit);
        if (limit <= 0) throw new HttpError(400, "limit must be positive");
        String after = r.param("after");
        int start;
        if (after != null && r.param("keyword") != null && after.contains(",")) {
            // Search cursor "score,dCount" of the last item seen.
            String[] cursor = after.split(",");
            JsonObject last = new JsonObject();
            try {
                last.addProperty("score", Double.parseDouble(cursor[0]));
                last.addProperty("dCount", Long.parseLong(cursor[1]));
            } catch (RuntimeException e) {
                throw new HttpError(400, "bad cursor: " + after);
            }
            start = 0;
            while (start < items.size() && bySearch().compare(items.get(start), last) <= 0) start++;
        } else if (after != null && !after.isEmpty() && idKey != null) {
            start = -1;
            for (int i = 0; i < items.size(); i++) {
                if (after.equals(str(items.get(i), idKey))) {
                    start = i + 1;
                    break;
                }
            }
            if (start < 0) return new ArrayList<>();
        } else {
            start = Math.max(r.intParam("page", 1) - 1, 0) * limit;
        }
        if (start >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(start, Math.min(items.size(), start + limit)));
    }

    private static List<JsonObject> filter(Map<String, JsonObject> store, Predicate<JsonObject> which, Comparator<JsonObject> order) {
        return store.values().stream().filter(which).sorted(order).collect(Collectors.toList());
    }

    private static List<JsonObject> inOrder(Map<String, JsonObject> store, Set<String> ids) {
        return ids == null ? new ArrayList<>() : inOrder(store, new ArrayList<>(ids));
    }

    private static List<JsonObject> inOrder(Map<String, JsonObject> store, List<String> ids) {
        return ids.stream().map(store::get).filter(x -> x != null).collect(Collectors.toList());
    }

    /** anim=0 leaves animated items out; allowSearch=0 items stay out of public lists. */
    private boolean packFilter(StandInHttp.Request r, JsonObject item) {
        return (r.intParam("anim", 1) != 0 || intOf(item, "anim") == 0) && intOf(item, "allowSearch") == 1;
    }

    private boolean stickerFilter(StandInHttp.Request r, JsonObject item) {
        return packFilter(r, item);
    }

    /**
     * Keyword search: copies of the items that match, each with its "score" (0.5 for the text or
     * a tag, 1.0 for both), best first, then by downloads. Pages by the "score,dCount" cursor.
     */
    private static List<JsonObject> search(StandInHttp.Request r, Map<String, JsonObject> store, String textField, Predicate<JsonObject> which) {
        String keyword = r.param("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.values()) {
            if (!which.test(item)) continue;
            double score = (contains(str(item, textField), keyword) ? 0.5 : 0)
                    + (hasTag(item, "tags", keyword) || hasTag(item, "aiTags", keyword) ? 0.5 : 0);
            if (score == 0) continue;
            JsonObject copy = item.deepCopy();
            copy.addProperty("score", score);
            found.add(copy);
        }
        found.sort(bySearch());
        return found;
    }

    private static Comparator<JsonObject> bySearch() {
        return Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble()).reversed()
                .thenComparing(byCount("dCount"));
    }

    /** tag=<one tag> and include=<list of tags, any of them> narrow a list. */
    private static boolean tagged(StandInHttp.Request r, JsonObject item) {
        String tag = r.param("tag");
        if (tag != null && !tag.isEmpty() && !hasTag(item, "tags", tag) && !hasTag(item, "aiTags", tag)) return false;
        String include = r.param("include");
        if (include == null || include.replaceAll("[\\[\\]\\s\"]", "").isEmpty()) return true;
        for (String wanted : include.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (hasTag(item, "tags", wanted) || hasTag(item, "aiTags", wanted)) return true;
        }
        return false;
    }

    private static boolean contains(String text, String keyword) {
        return keyword == null || text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean hasTag(JsonObject item, String field, String tag) {
        if (tag == null) return false;
        for (String t : strings(item, field)) if (t.equalsIgnoreCase(tag.trim())) return true;
        return false;
    }

    private static boolean hasAnyTag(JsonObject item, List<String> wanted) {
        for (String tag : wanted) if (hasTag(item, "tags", tag)) return true;
        return false;
    }

    private static String authorOf(JsonObject pack) {
        return pack.has("authorInfo") ? str(pack.getAsJsonObject("authorInfo"), "id") : "";
    }

    private static Comparator<JsonObject> byNewest() {
        return Comparator.comparingLong((JsonObject o) -> longOf(o, "updateTime")).reversed();
    }

    private static Comparator<JsonObject> byCount(String key) {
        return Comparator.comparingLong((JsonObject o) -> longOf(o, key)).reversed();
    }

    /** Most recently operated on first, then by downloads + likes + shares. */
    private static Comparator<JsonObject> byActivity() {
        return Comparator.comparingLong((JsonObject o) -> longOf(o, "activeTime")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject o) -> longOf(o, "dCount") + longOf(o, "lCount") + longOf(o, "sCount")).reversed());
    }

    private static void removeAll(JsonArray array, List<String> values) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (values.contains(array.get(i).getAsString())) array.remove(i);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array(o, key)) if (e.isJsonPrimitive()) list.add(e.getAsString());
        return list;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        return (int) longOf(o, key);
    }

    static long longOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) return 0;
        try {
            return o.get(key).getAsLong();
        } catch (NumberFormatException e) {
            return o.get(key).getAsBoolean() ? 1 : 0;
        }
    }

    private static String type(StandInHttp.Part part) {
        return part.contentType == null ? "application/octet-stream" : part.contentType;
    }

    private static String shortHash(String id) {
        return Integer.toString(id.hashCode() & 0x7fffffff, 36);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
