package musicserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in server's catalogue, read from catalogue.json: its records, the play counts that
 * streaming adds to, the shared list helpers (filter, search, sort, page) and the JSON the app's
 * response models read for each kind of item (keys are the models' property names).
 */
final class Catalogue {

    final JSONObject root;
    final String base;
    final List<JSONObject> genres = new ArrayList<>();
    final List<JSONObject> artists = new ArrayList<>();
    final List<JSONObject> composers = new ArrayList<>();
    final List<JSONObject> albums = new ArrayList<>();
    final List<JSONObject> audiobooks = new ArrayList<>();
    final List<JSONObject> songs = new ArrayList<>();
    final List<JSONObject> videos = new ArrayList<>();
    final List<JSONObject> playlists = new ArrayList<>();
    final List<JSONObject> libraries = new ArrayList<>();
    final Map<String, JSONObject> byKey = new HashMap<>();
    /**
     * Plays per "kind:id" for songs, videos and playlists; albums, artists and genres add up their
     * songs.
     */
    final Map<String, Integer> plays = new HashMap<>();

    Catalogue(JSONObject root, String base) throws JSONException {
        this.root = root;
        this.base = base;
        load("genres", "genre", "genreId", genres);
        load("artists", "artist", "artistId", artists);
        load("composers", "composer", "composerId", composers);
        load("albums", "album", "albumId", albums);
        load("audiobooks", "audiobook", "albumId", audiobooks);
        load("videos", "video", "videoId", videos);
        load("playlists", "playlist", "playlistId", playlists);
        load("libraries", "library", "libraryId", libraries);
        for (JSONObject album : concat(albums, audiobooks)) {
            JSONArray tracks = album.getJSONArray("songs");
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject song = tracks.getJSONObject(i);
                song.put("kind", "song").put("albumId", album.getLong("albumId")).put("artistId", album.getLong("artistId"))
                        .put("genre", album.getString("genre")).put("subGenre", album.getString("subGenre"))
                        .put("releaseDate", album.getString("releaseDate")).put("provider", album.getInt("provider"))
                        .put("trackNumber", i + 1).put("audiobook", album.getString("kind").equals("audiobook"))
                        .put("explicit", song.optBoolean("explicit"));
                songs.add(song);
                byKey.put("song:" + song.getLong("songId"), song);
                plays.put("song:" + song.getLong("songId"), song.optInt("playCount"));
            }
        }
        for (JSONObject item : concat(videos, playlists)) {
            plays.put(key(item), item.optInt("playCount"));
        }
    }

    private void load(String name, String kind, String idKey, List<JSONObject> into) throws JSONException {
        JSONArray array = root.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i).put("kind", kind).put("id", array.getJSONObject(i).getLong(idKey));
            into.add(item);
            byKey.put(kind + ":" + item.getLong("id"), item);
        }
    }

    static String key(JSONObject item) {
        return item.optString("kind") + ":" + item.optLong("id", item.optLong("songId"));
    }

    JSONObject get(String kind, long id) {
        return byKey.get(kind + ":" + id);
    }

    /**
     * An album or an audiobook by its album id.
     */
    JSONObject album(long id) {
        JSONObject album = get("album", id);
        return album != null ? album : get("audiobook", id);
    }

    @SafeVarargs
    static List<JSONObject> concat(List<JSONObject>... lists) {
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> list : lists) {
            all.addAll(list);
        }
        return all;
    }

    static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> keep) {
        return items.stream().filter(keep).collect(Collectors.toList());
    }

    List<JSONObject> songsOf(JSONObject item) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray ids = item.optJSONArray("songs");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Object entry = ids.opt(i);
            JSONObject song = entry instanceof JSONObject ? (JSONObject) entry : get("song", ids.optLong(i));
            if (song != null) {
                found.add(song);
            }
        }
        return found;
    }

    String artistName(JSONObject item) {
        JSONObject artist = get("artist", item.optLong("artistId"));
        return artist == null ? "" : artist.optString("name");
    }

    static String title(JSONObject item) {
        return item.optString("title", item.optString("name", item.optString("composerName")));
    }

    static String date(JSONObject item) {
        return item.optString("releaseDate", item.optString("createdDate", item.optString("createdOn")));
    }

    int plays(JSONObject item) {
        switch (item.optString("kind")) {
            case "song":
            case "video":
            case "playlist":
            case "userplaylist":
                return plays.getOrDefault(key(item), 0);
            case "album":
            case "audiobook":
                return sum(songsOf(item));
            case "artist":
                return sum(filter(songs, s -> s.optLong("artistId") == item.optLong("id")));
            case "genre":
                return sum(filter(songs, s -> s.optString("genre").equalsIgnoreCase(item.optString("title"))));
            default:
                return 0;
        }
    }

    private int sum(List<JSONObject> list) {
        return list.stream().mapToInt(this::plays).sum();
    }

    /**
     * Genres and artists an item belongs to, as "genre:Rock" and "artist:3", for similar and
     * recommended lists.
     */
    Set<String> traits(JSONObject item) {
        Set<String> traits = new LinkedHashSet<>();
        List<JSONObject> parts = new ArrayList<>(songsOf(item));
        parts.add(item);
        for (JSONObject part : parts) {
            if (part.has("genre")) {
                traits.add("genre:" + part.optString("genre").toLowerCase(Locale.ROOT));
            }
            if (part.has("artistId")) {
                traits.add("artist:" + part.optLong("artistId"));
            }
        }
        if (item.optString("kind").equals("artist")) {
            traits.add("artist:" + item.optLong("id"));
        }
        if (item.optString("kind").equals("genre")) {
            traits.add("genre:" + item.optString("title").toLowerCase(Locale.ROOT));
        }
        return traits;
    }

    /**
     * Items sharing a genre or an artist with the given traits, those sharing more first, then
     * the most played.
     */
    List<JSONObject> alike(List<JSONObject> items, Set<String> traits, Predicate<JSONObject> skip) {
        Map<JSONObject, Long> shared = new HashMap<>();
        for (JSONObject item : items) {
            long count = traits(item).stream().filter(traits::contains).count();
            if (count > 0 && !skip.test(item)) {
                shared.put(item, count);
            }
        }
        return shared.keySet().stream()
                .sorted(Comparator.<JSONObject>comparingLong(shared::get).thenComparingInt(this::plays).reversed())
                .collect(Collectors.toList());
    }

    List<JSONObject> mostPlayed(List<JSONObject> items) {
        return items.stream().sorted(Comparator.comparingInt(this::plays).reversed()).collect(Collectors.toList());
    }

    static List<JSONObject> newest(List<JSONObject> items) {
        return items.stream().sorted(Comparator.comparing(Catalogue::date).reversed()).collect(Collectors.toList());
    }

    /**
     * Items whose title, artist, album or genre holds every word of the query, best matches first:
     * the title equal to it, then starting with it, then the rest.
     */
    List<JSONObject> search(List<JSONObject> items, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        Map<JSONObject, Integer> score = new HashMap<>();
        for (JSONObject item : items) {
            JSONObject album = album(item.optLong("albumId"));
            String text = (title(item) + " " + artistName(item) + " " + (album == null ? "" : title(album)) + " "
                    + item.optString("genre")).toLowerCase(Locale.ROOT);
            boolean all = !q.isEmpty();
            for (String word : q.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                String title = title(item).toLowerCase(Locale.ROOT);
                score.put(item, title.equals(q) ? 3 : title.startsWith(q) ? 2 : 1);
            }
        }
        return filter(items, score::containsKey).stream()
                .sorted(Comparator.<JSONObject>comparingInt(score::get).reversed()).collect(Collectors.toList());
    }

    /**
     * Drops explicit items when the request asks for explicit=false, then orders by sortBy and
     * sortOrder as the request models send them; "sortId", "relevance" or none keep the list's
     * own order.
     */
    List<JSONObject> sort(List<JSONObject> items, MusicServer.Req r) {
        List<JSONObject> list = r.p("explicit").equals("false") ? filter(items, i -> !i.optBoolean("explicit")) : new ArrayList<>(items);
        Comparator<JSONObject> order;
        switch (r.p("sortBy")) {
            case "A-Z":
                order = Comparator.comparing(i -> title(i).toLowerCase(Locale.ROOT));
                break;
            case "mostRecent":
                order = Comparator.comparing(Catalogue::date);
                break;
            case "mostPopular":
                order = Comparator.comparingInt(this::plays);
                break;
            case "artist":
                order = Comparator.comparing(i -> artistName(i).toLowerCase(Locale.ROOT));
                break;
            case "album":
                order = Comparator.comparing(i -> { JSONObject a = album(i.optLong("albumId")); return a == null ? "" : title(a); });
                break;
            case "time":
                order = Comparator.comparingInt(i -> i.optInt("duration"));
                break;
            default:
                return list;
        }
        list.sort(r.p("sortOrder").equalsIgnoreCase("DESC") ? order.reversed() : order);
        return list;
    }

    /**
     * One page of a sorted list: {outer: {key: [...], offset, limit, total, next, solrToken}}.
     * next is the next offset, or "null" after the last page.
     */
    JSONObject page(List<JSONObject> items, MusicServer.Req r, String outer, String key, Function<JSONObject, JSONObject> wire)
            throws JSONException {
        return new JSONObject().put(outer, section(items, r, key, wire));
    }

    JSONObject section(List<JSONObject> items, MusicServer.Req r, String key, Function<JSONObject, JSONObject> wire) throws JSONException {
        return pageOf(sort(items, r), r, key, wire);
    }

    static JSONObject pageOf(List<JSONObject> items, MusicServer.Req r, String key, Function<JSONObject, JSONObject> wire) throws JSONException {
        int offset = (int) Math.max(0, r.num(0, "offset"));
        int limit = (int) r.num(10, "limit");
        limit = limit > 0 ? limit : 10;
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
            page.put(wire.apply(items.get(i)));
        }
        String token = r.p("solrToken");
        return new JSONObject().put(key, page).put("offset", offset).put("limit", limit).put("total", items.size())
                .put("next", offset + limit < items.size() ? String.valueOf(offset + limit) : "null")
                .put("solrToken", token.isEmpty() ? "catalogue-" + items.size() : token);
    }

    String image(String kind, long id) {
        return base + "media/image/" + kind + "/" + id + ".png";
    }

    static long epoch(String date) {
        return date.isEmpty() ? 0 : LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    // The JSON of each kind of item, as the app's entity models read it.

    JSONObject artist(JSONObject artist) {
        try {
            return new JSONObject().put("artistId", String.valueOf(artist.getLong("artistId"))).put("name", artist.getString("name"))
                    .put("artistImage", image("artist", artist.getLong("artistId")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject genre(JSONObject genre) {
        try {
            return new JSONObject().put("genreId", genre.getInt("genreId")).put("title", genre.getString("title"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject composer(JSONObject composer) {
        try {
            return new JSONObject().put("composerId", composer.getInt("composerId")).put("composerName", composer.getString("composerName"))
                    .put("imageUrl", image("composer", composer.getLong("composerId")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An album or audiobook; an audiobook's provider is a string, as AudiobookEntity has it.
     * withSongs adds its songs (the album details).
     */
    JSONObject album(JSONObject album, Routes.Patron patron, boolean withSongs) {
        try {
            long id = album.getLong("albumId");
            JSONObject json = new JSONObject().put("albumId", id).put("title", album.getString("title"))
                    .put("artist", artist(get("artist", album.getLong("artistId")))).put("imageUrl", image("album", id))
                    .put("explicit", album.optBoolean("explicit")).put("genre", album.getString("genre"))
                    .put("label", album.getString("label")).put("copyright", album.getString("copyright"))
                    .put("copyrightDate", album.getString("releaseDate").substring(0, 4))
                    .put("streamStatus", patron == null || patron.library.getInt("libScope") != 1);
            boolean audiobook = album.getString("kind").equals("audiobook");
            json.put("provider", audiobook ? (Object) String.valueOf(album.getInt("provider")) : album.getInt("provider"));
            if (withSongs) {
                JSONArray list = new JSONArray();
                for (JSONObject song : songsOf(album)) {
                    list.put(song(song, patron));
                }
                json.put("songs", list);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject song(JSONObject song, Routes.Patron patron) {
        try {
            long id = song.getLong("songId");
            JSONObject album = album(song.getLong("albumId"));
            int scope = patron == null ? 2 : patron.library.getInt("libScope");
            String released = song.getString("releaseDate");
            return new JSONObject().put("songId", id).put("title", song.getString("title"))
                    .put("album", album(album, patron, false)).put("artist", artist(get("artist", song.getLong("artistId"))))
                    .put("albumId", String.valueOf(song.getLong("albumId"))).put("explicit", song.optBoolean("explicit"))
                    .put("fullDurationSec", song.getInt("duration")).put("sampleDurationSec", "30")
                    .put("imageUrl", image("album", song.getLong("albumId"))).put("provider", song.getInt("provider"))
                    .put("streamStatus", scope != 1).put("downloadStatus", scope != 3)
                    .put("streamUrl", base + "media/song/" + id + ".wav").put("songToken", token(song, patron))
                    .put("genre", song.getString("genre")).put("trackNumber", String.valueOf(song.getInt("trackNumber")))
                    .put("createdDate", epoch(released)).put("streamReleaseDate", released).put("streamDate", released)
                    .put("downloadReleaseDate", released).put("downReleaseDate", released)
                    .put("audiobookSong", song.getBoolean("audiobook")).put("sortOrder", song.optInt("sortOrder"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The token a patron's stream of a song is recorded with.
     */
    static String token(JSONObject song, Routes.Patron patron) {
        return Long.toHexString((song.optLong("songId") * 31 + (patron == null ? 0 : patron.key.hashCode())) & 0xffffffffL);
    }

    JSONObject video(JSONObject video) {
        try {
            long id = video.getLong("videoId");
            JSONObject artist = get("artist", video.getLong("artistId"));
            return new JSONObject().put("videoId", id).put("title", video.getString("title"))
                    .put("artist", new JSONObject().put("name", artist.getString("name")))
                    .put("imageUrl", image("video", id)).put("explicit", video.optBoolean("explicit"))
                    .put("provider", video.getInt("provider")).put("genre", video.getString("genre"))
                    .put("createdDate", epoch(video.getString("releaseDate"))).put("fullDurationSec", video.getInt("duration"))
                    .put("videoUrl", base + "media/video/" + id + ".wav");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An admin playlist (playlistType "0") or a patron's playlist ("1"; ownerQueueList "0" for its
     * owner, "1" for others).
     */
    JSONObject playlist(JSONObject playlist, Routes.Patron patron) {
        try {
            boolean admin = playlist.getString("kind").equals("playlist");
            String type = admin ? "0" : "1";
            return new JSONObject().put("playlistId", playlist.getInt("playlistId")).put("name", playlist.getString("name"))
                    .put("description", playlist.optString("description")).put("imageUrl", image("playlist", playlist.getLong("playlistId")))
                    .put("songCount", songsOf(playlist).size()).put("playlistType", type).put("type", type)
                    .put("ownerQueueList", admin ? "" : patron != null && patron.key.equals(playlist.getString("owner")) ? "0" : "1")
                    .put("patronId", playlist.optString("owner")).put("createdOn", playlist.getString("createdOn"))
                    .put("updatedOn", playlist.optString("updatedOn", playlist.getString("createdOn")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
