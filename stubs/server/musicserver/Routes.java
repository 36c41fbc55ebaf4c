package musicserver;

import musicserver.MusicServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static musicserver.Catalogue.filter;
import static musicserver.MusicServer.fail;
import static musicserver.MusicServer.ok;

/**
 * The stand-in server's table of routes, one per ServiceConstants URL (method and path after the
 * base URL), and the state it keeps while it runs: tokens, patrons and their playlists,
 * favourites, wishlist, history, streamed time, settings and downloads.
 */
final class Routes {

    private static final int OPEN = 0;
    private static final int APP = 1;
    private static final int PATRON = 2;
    private static final long TOKEN_LIFE_MS = 3600_000L;

    private interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    private static final class Route {
        final int access;
        final Handler handler;

        Route(int access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    /**
     * One patron of a library and everything the server keeps for them.
     */
    static final class Patron {
        final String key;
        final JSONObject record;
        final JSONObject library;
        final Map<String, LinkedList<Long>> songLists = new HashMap<>();
        final LinkedList<Long> videos = new LinkedList<>();
        final LinkedList<Long> favouriteAlbums = new LinkedList<>();
        final LinkedList<String> favouritePlaylists = new LinkedList<>();
        final LinkedList<Long> recentSongs = new LinkedList<>();
        final LinkedList<String> recentPlaylists = new LinkedList<>();
        final Map<String, Integer> streamedSeconds = new HashMap<>();
        final JSONObject settings = new JSONObject();
        final List<JSONObject> supportMessages = new ArrayList<>();
        final List<JSONObject> downloads = new ArrayList<>();
        String email = "";
        boolean dontShowPopup;
        boolean emailVerified;
        boolean termsAccepted;
        boolean streamingAccepted;
        boolean active = true;

        Patron(JSONObject record, JSONObject library) {
            this.record = record;
            this.library = library;
            this.key = library.optLong("libraryId") + "-" + record.optString("cardNumber");
            this.email = record.optString("email");
        }

        LinkedList<Long> songList(String contentType) {
            return songLists.computeIfAbsent(contentType.isEmpty() ? "favorite" : contentType, k -> new LinkedList<>());
        }

        int streamedToday() {
            return streamedSeconds.getOrDefault(LocalDate.now().toString(), 0);
        }
    }

    private final Catalogue cat;
    private final Map<String, Route> table = new HashMap<>();
    final Map<String, Long> appTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Patron> userTokens = new HashMap<>();
    private final Map<String, Patron> patrons = new HashMap<>();
    final Set<String> devices = new LinkedHashSet<>();
    private final List<JSONObject> userPlaylists = new ArrayList<>();
    private int nextPlaylistId = 9001;
    private long nextDownloadId = 70001;

    Routes(Catalogue cat) throws JSONException {
        this.cat = cat;
        for (JSONObject library : cat.libraries) {
            JSONArray list = library.getJSONArray("patrons");
            for (int i = 0; i < list.length(); i++) {
                Patron patron = new Patron(list.getJSONObject(i), library);
                patrons.put(patron.key, patron);
            }
        }
        signIn();
        content();
        catalogueLists();
        playlists();
        favourites();
        streamingAndDownloads();
    }

    private void route(String method, String path, int access, Handler handler) {
        table.put(method + " " + path, new Route(access, handler));
    }

    /**
     * Answers a request, or null for a route it doesn't have. Every route but the token one
     * needs an app token that hasn't run out (else the 4040 reply the app renews it on); patron
     * routes also need a patron's token (else the 200 reply that signs the app out).
     */
    JSONObject dispatch(Req r) throws Exception {
        Route route = table.get(r.method + " " + r.path);
        if (route == null && r.path.contains("/")) {
            // A route ending in "/*" takes the last path segment as parameter "*".
            route = table.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/')) + "/*");
            r.params.put("*", r.path.substring(r.path.lastIndexOf('/') + 1));
        }
        if (route == null) {
            return null;
        }
        if (route.access >= APP && appTokens.getOrDefault(r.appToken, 0L) < System.currentTimeMillis()) {
            return fail(4040, "Access token expired");
        }
        r.patron = userTokens.get(r.userToken);
        if (route.access == PATRON && r.patron == null) {
            return fail(200, "Your session has ended, please sign in again");
        }
        JSONObject reply = route.handler.handle(r);
        // A list page with no items (the list is empty or the offset past its end) is the "no
        // records" reply, code 46, on which the screens end paging and show their empty state or
        // hide the row. Genre lists, recently played songs and searches keep the empty page: their
        // screens end paging on it (the genre and recently played screens wait for codes 238 and
        // 51, not 46) and the search tabs say "no results" only for an empty page.
        return noRecords(reply.optJSONObject("data")) && !r.path.matches("genres(/top|/recommended|/trending|/sub)?|songs/recent|search.*")
                ? fail(46, "No records found") : reply;
    }

    /**
     * Whether a reply's data holds list pages (as Catalogue.pageOf makes them) and none of them
     * has an item.
     */
    private static boolean noRecords(JSONObject data) throws JSONException {
        boolean pages = false;
        for (Iterator<String> keys = data == null ? Collections.emptyIterator() : data.keys(); keys.hasNext(); ) {
            JSONObject page = data.optJSONObject(keys.next());
            if (page != null && page.has("total")) {
                if (page.getInt("offset") < page.getInt("total")) {
                    return false;
                }
                pages = true;
            }
        }
        return pages;
    }

    // Sign-in, patrons, devices and notification settings.

    private void signIn() {
        // AUTHENTICATION_URL: the client-credentials grant and the refresh-token grant.
        route("POST", "auth/token", OPEN, r -> {
            if (r.p("grantType").equals("refresh_token")) {
                if (refreshTokens.remove(r.p("refreshToken")) == null) {
                    return fail(61, "Your session could not be renewed, please sign in again");
                }
            } else {
                boolean known = false;
                JSONArray clients = cat.root.getJSONArray("clients");
                for (int i = 0; i < clients.length(); i++) {
                    known |= clients.getJSONObject(i).getString("clientId").equals(r.p("clientId"))
                            && clients.getJSONObject(i).getString("clientSecret").equals(r.p("clientSecret"));
                }
                if (!known) {
                    return fail(401, "Unknown client");
                }
            }
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            appTokens.put(access, System.currentTimeMillis() + TOKEN_LIFE_MS);
            refreshTokens.put(refresh, access);
            return ok("Token issued", new JSONObject().put("accessToken", access).put("refreshToken", refresh)
                    .put("expiresIn", String.valueOf(TOKEN_LIFE_MS / 1000)).put("tokenType", "Bearer"));
        });
        // LOGIN_URL: library id, card number (identifier1) and PIN (identifier2).
        route("POST", "users/login", APP, r -> {
            JSONObject library = library(r.p("libraryId"));
            if (library == null) {
                return fail(404, "This library is not known");
            }
            Patron patron = patrons.get(library.getLong("libraryId") + "-" + r.p("identifier1", "cardNumber"));
            if (patron == null || !patron.record.getString("pin").equals(r.p("identifier2", "pin"))) {
                return fail(401, "The card number or PIN is not correct");
            }
            if (!patron.active) {
                return fail(403, "This card is not activated yet");
            }
            String token = UUID.randomUUID().toString();
            userTokens.put(token, patron);
            return ok("Signed in", login(patron, token));
        });
        // LIBRARY_DETAILS_URL + "?subdomain=...": the library a patron names by its sub-domain.
        route("GET", "libraries/details", APP, r -> {
            JSONObject library = library(r.p("subdomain"));
            if (library == null) {
                return fail(404, "There is no library of this name");
            }
            return ok("", new JSONObject().put("libraryId", library.getLong("libraryId")).put("libraryName", library.getString("name"))
                    .put("subdomain", library.getString("subdomain")).put("libScope", library.getInt("libScope"))
                    .put("countryCode", library.getString("countryCode")));
        });
        // LOGOUT_URL + "?deviceId=...": ends the patron's session and forgets the device.
        route("DELETE", "users/logout", PATRON, r -> {
            userTokens.remove(r.userToken);
            devices.removeIf(device -> device.endsWith("/" + r.p("deviceId")));
            return ok("Signed out", null);
        });
        // USER_REGISTRATION: a new card for a library, active once ACTIVATE_USER is called.
        route("POST", "users/register", APP, r -> {
            JSONObject library = library(r.p("libraryId"));
            String card = r.p("cardNumber", "identifier1", "card");
            if (library == null || card.isEmpty() || r.p("pin", "identifier2", "password").isEmpty()) {
                return fail(400, "Library, card number and PIN are needed");
            }
            if (patrons.containsKey(library.getLong("libraryId") + "-" + card)) {
                return fail(409, "This card is already registered");
            }
            JSONObject record = new JSONObject().put("cardNumber", card).put("pin", r.p("pin", "identifier2", "password"))
                    .put("firstName", r.p("firstName", "name")).put("lastName", r.p("lastName")).put("email", r.p("email"));
            Patron patron = new Patron(record, library);
            patron.active = false;
            patrons.put(patron.key, patron);
            return ok("Registered; activate the card to sign in", new JSONObject().put("patronId", patron.key));
        });
        // ACTIVATE_USER: {"patronId": ...}.
        route("PUT", "users/activate", APP, r -> {
            Patron patron = patrons.get(r.p("patronId"));
            if (patron == null) {
                return fail(404, "No such patron");
            }
            patron.active = true;
            return ok("Card activated", null);
        });
        // FORGET_PASSWORD_URL: by email or card number.
        route("POST", "users/password", APP, r -> {
            for (Patron patron : patrons.values()) {
                if ((!r.p("email").isEmpty() && patron.email.equalsIgnoreCase(r.p("email")))
                        || patron.record.getString("cardNumber").equals(r.p("cardNumber", "identifier1"))) {
                    return ok("A PIN reminder was sent to " + patron.email.replaceAll("(?<=.).(?=[^@]*@)", "*"), null);
                }
            }
            return fail(404, "No patron with these details");
        });
        // USER_DETAILS_URL and UPDATE_USER_DETAILS_URL.
        route("GET", "users/details", PATRON, r -> ok("", new JSONObject().put("items", details(r.patron))));
        route("POST", "users/details", PATRON, r -> {
            for (String field : new String[]{"firstName", "lastName", "phone"}) {
                if (!r.p(field).isEmpty()) {
                    r.patron.record.put(field, r.p(field));
                }
            }
            if (!r.p("email").isEmpty()) {
                r.patron.email = r.p("email");
            }
            return ok("Your details were saved", new JSONObject().put("items", details(r.patron)));
        });
        // USER_SUPPORT_URL: keeps the message and answers with its ticket number.
        route("POST", "support", PATRON, r -> {
            if (r.body.length() == 0) {
                return fail(400, "The message is empty");
            }
            r.patron.supportMessages.add(r.body);
            return ok("Thank you, your message was sent", new JSONObject().put("ticketId", r.patron.key + "/" + r.patron.supportMessages.size()));
        });
        // DEVICE_REGISTER_URL and DEVICE_UNREGISTER_URL: the push registration of a device.
        route("POST", "devices/register", APP, r -> {
            devices.add(r.p("registerId") + "/" + r.p("deviceId"));
            return ok("Device registered", null);
        });
        route("PUT", "devices/unregister", APP, r -> {
            devices.removeIf(device -> device.endsWith("/" + r.p("deviceId")) || device.startsWith(r.p("registerId") + "/"));
            return ok("Device unregistered", null);
        });
        // NOTIFICATION_URL: the patron's notification email (GET, PUT to add or change, DELETE to
        // unsubscribe) and NOTIFICATION_VERIFICATION_URL.
        route("GET", "notifications/email", PATRON, r -> ok("", email(r.patron)));
        route("PUT", "notifications/email", PATRON, r -> {
            String address = r.p("email").trim();
            if (!address.isEmpty() && !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail(400, "Please enter the email in a valid format");
            }
            r.patron.dontShowPopup = r.p("dontshowpopup").equals("1") || r.p("dontshowpopup").equals("true");
            if (!address.isEmpty() && !address.equalsIgnoreCase(r.patron.email)) {
                r.patron.email = address;
                r.patron.emailVerified = false;
            }
            return ok(address.isEmpty() ? "You will not be asked again" : "A verification link was sent to " + address, email(r.patron));
        });
        route("DELETE", "notifications/email", PATRON, r -> {
            r.patron.email = "";
            r.patron.emailVerified = false;
            return ok("You are unsubscribed from email notifications", email(r.patron));
        });
        route("GET", "notifications/email/verify", PATRON, r -> {
            if (r.patron.email.isEmpty() || !r.p("email").isEmpty() && !r.p("email").equalsIgnoreCase(r.patron.email)) {
                return fail(404, "There is no such email to verify");
            }
            r.patron.emailVerified = true;
            return ok("Your email is verified", email(r.patron));
        });
        // NOTIFICATION_SETTINGS: the push and email switches.
        route("GET", "notifications/settings", PATRON, r -> ok("", r.patron.settings));
        route("PUT", "notifications/settings", PATRON, r -> {
            for (Map.Entry<String, String> entry : r.params.entrySet()) {
                if (!entry.getKey().equals("language") && !entry.getKey().equals("deviceId")) {
                    r.patron.settings.put(entry.getKey(), entry.getValue());
                }
            }
            return ok("Notification settings saved", r.patron.settings);
        });
    }

    private JSONObject library(String id) {
        for (JSONObject library : cat.libraries) {
            if (String.valueOf(library.optLong("libraryId")).equals(id) || library.optString("subdomain").equalsIgnoreCase(id)) {
                return library;
            }
        }
        return null;
    }

    private JSONObject login(Patron patron, String token) throws JSONException {
        JSONObject library = patron.library;
        return new JSONObject().put("accessToken", token).put("patronId", patron.key)
                .put("libraryId", library.getLong("libraryId")).put("libraryName", library.getString("name"))
                .put("subdomain", library.getString("subdomain")).put("libScope", library.getInt("libScope"))
                .put("countryCode", library.getString("countryCode"))
                .put("availableDownload", library.getInt("downloadLimit") - downloadsThisWeek(patron))
                .put("termsAndConditionStatus", patron.termsAccepted ? 0 : 1)
                .put("streamingConditionStatus", patron.streamingAccepted ? 0 : 1)
                .put("emailNotificationStatus", patron.email.isEmpty() && !patron.dontShowPopup ? 1 : 0);
    }

    private JSONObject details(Patron patron) throws JSONException {
        return new JSONObject().put("patronId", patron.key).put("cardNumber", patron.record.getString("cardNumber"))
                .put("firstName", patron.record.optString("firstName")).put("lastName", patron.record.optString("lastName"))
                .put("phone", patron.record.optString("phone")).put("email", patron.email)
                .put("libraryId", patron.library.getLong("libraryId")).put("libraryName", patron.library.getString("name"))
                .put("libScope", patron.library.getInt("libScope"))
                .put("downloadLimit", patron.library.getInt("downloadLimit")).put("downloadsThisWeek", downloadsThisWeek(patron))
                .put("streamingLimitSec", patron.library.getInt("streamingLimitSec")).put("streamedTodaySec", patron.streamedToday());
    }

    private static JSONObject email(Patron patron) throws JSONException {
        return new JSONObject().put("email", patron.email).put("dontshowpopup", patron.dontShowPopup ? 1 : 0)
                .put("verified", patron.emailVerified);
    }

    // Texts, banners and the library lookup.

    private void content() {
        // TERMS_AND_CONDITIONS and STREAMING_NOTIFICATION: the text in the request's language
        // (GET), the patron agreeing (PUT).
        route("GET", "terms", APP, r -> ok("", new JSONObject().put("terms", text(r, "terms"))));
        route("PUT", "terms", PATRON, r -> {
            r.patron.termsAccepted = true;
            return ok("Terms and conditions accepted", null);
        });
        route("GET", "streaming/notice", APP, r -> ok("", new JSONObject().put("terms", text(r, "streamingNotice"))));
        route("PUT", "streaming/notice", PATRON, r -> {
            r.patron.streamingAccepted = true;
            return ok("Streaming notice accepted", null);
        });
        route("GET", "privacy", APP, r -> ok("", new JSONObject().put("privacyPolicy", text(r, "privacyPolicy"))));
        // GET_FAQ.
        route("GET", "faq", APP, r -> ok("", new JSONObject().put("items",
                cat.root.getJSONObject("texts").getJSONObject(r.language()).getJSONArray("faq"))));
        // HomeScreenBanners: the two banners, the quick links and the maintenance banners of the
        // patron's library that are in force today.
        route("GET", "banners", PATRON, r -> {
            JSONObject banners = cat.root.getJSONObject("banners");
            JSONObject data = new JSONObject();
            for (String side : new String[]{"left", "right"}) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < banners.getJSONArray(side).length(); i++) {
                    JSONObject banner = new JSONObject(banners.getJSONArray(side).getJSONObject(i).toString());
                    list.put(banner.put("bannerImage", cat.image("banner", banner.getLong("itemId"))));
                }
                data.put(side, list);
            }
            JSONArray links = new JSONArray();
            for (int i = 0; i < banners.getJSONArray("quickLinks").length(); i++) {
                JSONObject link = new JSONObject(banners.getJSONArray("quickLinks").getJSONObject(i).toString());
                links.put(link.put("bannerImage", cat.image("quicklink", i + 1)));
            }
            JSONArray maintenance = new JSONArray();
            String today = LocalDate.now().toString();
            for (int i = 0; i < banners.getJSONArray("maintenance").length(); i++) {
                JSONObject banner = banners.getJSONArray("maintenance").getJSONObject(i);
                if (banner.getLong("libraryId") == r.patron.library.getLong("libraryId")
                        && banner.getString("from").compareTo(today) <= 0 && banner.getString("until").compareTo(today) >= 0) {
                    maintenance.put(new JSONObject().put("freegalLibraryId", banner.getLong("libraryId"))
                            .put("bannerImage", cat.image("maintenance", banner.getLong("libraryId"))));
                }
            }
            // The app reads the first maintenance banner whenever the list is there at all.
            return ok("", data.put("homequicklink", links).put("maintenanceBanner", maintenance.length() > 0 ? maintenance : null));
        });
    }

    private String text(Req r, String name) throws JSONException {
        return cat.root.getJSONObject("texts").getJSONObject(r.language()).getString(name);
    }

    // Lists from the catalogue: songs, albums, audiobooks, artists, videos, genres, composers and
    // search.

    private JSONObject songs(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "songs", "featuredSongsList", s -> cat.song(s, r.patron)));
    }

    private JSONObject albums(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "albums", "featuredAlbumEntities", a -> cat.album(a, r.patron, false)));
    }

    private JSONObject audiobooks(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "audiobooks", "audiobookList", a -> cat.album(a, r.patron, false)));
    }

    private JSONObject artists(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "artists", "featuredArtistList", cat::artist));
    }

    private JSONObject videos(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "videos", "musicVideoEntities", cat::video));
    }

    private JSONObject playlists(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "playlists", "playlistEntity", p -> cat.playlist(p, r.patron)));
    }

    private JSONObject genres(Req r, List<JSONObject> list) throws JSONException {
        return ok("", cat.page(list, r, "genres", "genresEntity", cat::genre));
    }

    /**
     * A page of the patron's LIST: its audiobook chapters, or the songs that are none.
     */
    private JSONObject wishlistSongs(Req r, String list, boolean chapters) throws JSONException {
        return ok("", new JSONObject().put("songs", Catalogue.pageOf(filter(ids("song", r.patron.songList(list)),
                s -> s.optBoolean("audiobook") == chapters), r, "wishlistSongEntities", s -> cat.song(s, r.patron))));
    }

    private List<JSONObject> musicSongs() {
        return filter(cat.songs, s -> !s.optBoolean("audiobook"));
    }

    /**
     * The artist a request names, by "artist" (its id, as the artist-detail requests send it, or
     * its name), "artistName" or "artistId".
     */
    private JSONObject artistOf(Req r) {
        for (JSONObject artist : cat.artists) {
            if (artist.optString("name").equalsIgnoreCase(r.p("artist", "artistName"))
                    || String.valueOf(artist.optLong("id")).equals(r.p("artistId", "artist"))) {
                return artist;
            }
        }
        return null;
    }

    private Predicate<JSONObject> byArtist(Req r) {
        JSONObject artist = artistOf(r);
        return item -> artist != null && item.optLong("artistId") == artist.optLong("id");
    }

    /**
     * Items of the genre a request names (genreName, title or genreId), narrowed to subGenreName
     * when that is set.
     */
    private Predicate<JSONObject> byGenre(Req r) {
        String name = r.p("genreName", "title", "genre");
        for (JSONObject genre : cat.genres) {
            if (String.valueOf(genre.optLong("id")).equals(r.p("genreId")) && name.isEmpty()) {
                name = genre.optString("title");
            }
        }
        String genre = name;
        String sub = r.p("subGenreName");
        return item -> (item.optString("genre").equalsIgnoreCase(genre) || item.optString("subGenre").equalsIgnoreCase(genre))
                && (sub.isEmpty() || item.optString("subGenre").equalsIgnoreCase(sub));
    }

    private Predicate<JSONObject> byComposer(Req r) {
        long id = r.num(-1, "composerId");
        return item -> item.optLong("composerId") == id || cat.songsOf(item).stream().anyMatch(s -> s.optLong("composerId") == id);
    }

    /**
     * The genres and artists of what the patron played and marked, for the recommended lists.
     */
    private Set<String> taste(Patron patron) {
        Set<String> traits = new LinkedHashSet<>();
        List<Long> songIds = new ArrayList<>(patron.recentSongs);
        patron.songLists.values().forEach(songIds::addAll);
        for (long id : songIds) {
            traits.addAll(cat.traits(cat.get("song", id)));
        }
        for (long id : patron.favouriteAlbums) {
            traits.addAll(cat.traits(cat.album(id)));
        }
        return traits;
    }

    private List<JSONObject> recommended(Patron patron, List<JSONObject> items) {
        Set<String> taste = taste(patron);
        return taste.isEmpty() ? cat.mostPlayed(items) : cat.alike(items, taste, item -> false);
    }

    private void catalogueLists() {
        List<JSONObject> featuredAlbums = filter(cat.albums, a -> a.optBoolean("featured"));
        // Songs: FEATURED_SONGS_URL, NEW_SONGS_URL, TOP_SONGS_URL, FEATURED_RECENTLY_PLAYED_URL,
        // SONG_SAMPLE_PREVIEW_URL.
        route("GET", "songs/featured", APP, r -> songs(r, filter(musicSongs(),
                s -> cat.album(s.optLong("albumId")).optBoolean("featured"))));
        route("GET", "songs/new", APP, r -> songs(r, Catalogue.newest(musicSongs())));
        route("GET", "songs/top", APP, r -> songs(r, cat.mostPlayed(musicSongs())));
        route("GET", "songs/recent", PATRON, r -> ok("", cat.page(ids("song", r.patron.recentSongs), r,
                "recentlyPlayed", "featuredRecentlyPlayedList", s -> cat.song(s, r.patron))));
        route("GET", "songs/sample", APP, r -> {
            JSONObject song = cat.get("song", r.num(0, "songId", "id", "prodId"));
            return song == null ? fail(404, "No such song") : ok("", new JSONObject()
                    .put("streamUrl", cat.base + "media/sample/" + song.getLong("songId") + ".wav"));
        });
        // Albums: FEATURED_ALBUMS_URL, NEW_ALBUMS_URL, TOP_ALBUMS_URL, SIMILAR_ALBUM_URL,
        // RECOMMENDED_ALBUMS_FROM_AI, ALBUM_AUDIOBOOK_DETAILS_URL (albums and audiobooks).
        route("GET", "albums/featured", APP, r -> albums(r, featuredAlbums));
        route("GET", "albums/new", APP, r -> albums(r, Catalogue.newest(cat.albums)));
        route("GET", "albums/top", APP, r -> albums(r, cat.mostPlayed(cat.albums)));
        route("GET", "albums/similar", APP, r -> {
            JSONObject album = cat.album(r.num(0, "albumId", "prodId", "id"));
            return album == null ? fail(404, "No such album")
                    : albums(r, cat.alike(cat.albums, cat.traits(album), a -> a == album));
        });
        route("GET", "albums/recommended", PATRON, r -> albums(r, recommended(r.patron, cat.albums)));
        route("GET", "albums/details", APP, r -> {
            JSONObject album = cat.album(r.num(0, "albumId", "prodId", "id"));
            return album == null ? fail(404, "No such album") : ok("", new JSONObject().put("albumDetails",
                    new JSONObject().put("featuredAlbumEntities", new JSONArray().put(cat.album(album, r.patron, true)))));
        });
        // Audiobooks: FEATURED_AUDIOBOOKS_URL, NEW_AUDIOBOOKS_URL, TOP_AUDIOBOOKS_URL.
        route("GET", "audiobooks/featured", APP, r -> audiobooks(r, filter(cat.audiobooks, a -> a.optBoolean("featured"))));
        route("GET", "audiobooks/new", APP, r -> audiobooks(r, Catalogue.newest(cat.audiobooks)));
        route("GET", "audiobooks/top", APP, r -> audiobooks(r, cat.mostPlayed(cat.audiobooks)));
        // Artists: FEATURED_ARTISTS_URL, NEW_ARTISTS_URL, TOP_ARTISTS_URL, SIMILAR_ARTIST_URL,
        // RECOMMENDED_ARTISTS_FROM_AI, ARTIST_IMAGE_URL and the ARTISTS_DETAILS_* lists.
        route("GET", "artists/featured", APP, r -> artists(r, filter(cat.artists,
                a -> featuredAlbums.stream().anyMatch(al -> al.optLong("artistId") == a.optLong("id")))));
        route("GET", "artists/new", APP, r -> artists(r, Catalogue.newest(cat.artists)));
        route("GET", "artists/top", APP, r -> artists(r, cat.mostPlayed(cat.artists)));
        route("GET", "artists/similar", APP, r -> {
            JSONObject artist = artistOf(r);
            return artist == null ? fail(404, "No such artist") : artists(r, cat.alike(cat.artists, cat.traits(artist), a -> a == artist));
        });
        route("GET", "artists/recommended", PATRON, r -> artists(r, recommended(r.patron, cat.artists)));
        route("GET", "artists/image", APP, r -> ok("", new JSONObject().put("artist", Catalogue.pageOf(
                filter(cat.artists, a -> a == artistOf(r)), r, "featuredArtistList", cat::artist))));
        route("GET", "artists/songs", APP, r -> songs(r, filter(musicSongs(), byArtist(r))));
        route("GET", "artists/songs/recommended", APP, r -> songs(r, cat.mostPlayed(filter(musicSongs(), byArtist(r)))));
        route("GET", "artists/videos", APP, r -> videos(r, filter(cat.videos, byArtist(r))));
        route("GET", "artists/playlists", APP, r -> playlists(r, filter(cat.playlists,
                p -> cat.songsOf(p).stream().anyMatch(byArtist(r)))));
        route("GET", "artists/albums", APP, r -> albums(r, filter(cat.albums, byArtist(r))));
        route("GET", "artists/albums/featured", APP, r -> albums(r, cat.mostPlayed(filter(cat.albums, byArtist(r)))));
        route("GET", "artists/audiobooks", APP, r -> audiobooks(r, filter(cat.audiobooks, byArtist(r))));
        // Videos: FEATURED_VIDEOS_URL, NEW_MUSIC_VIDEO_URL, TOP_MUSICVIDEOS_URL.
        route("GET", "videos/featured", APP, r -> videos(r, filter(cat.videos, v -> v.optBoolean("featured"))));
        route("GET", "videos/new", APP, r -> videos(r, Catalogue.newest(cat.videos)));
        route("GET", "videos/top", APP, r -> videos(r, cat.mostPlayed(cat.videos)));
        // Genres: GENERS_LIST_URL, GENRES_TOP_URL, GENRES_RECOMMENDED_TOP_LIST_URL,
        // GENRES_TRENDING_LIST_URL, SUB_GENRES_LIST_URL and the GENRES_* lists of one genre.
        route("GET", "genres", APP, r -> genres(r, cat.genres));
        route("GET", "genres/top", APP, r -> genres(r, cat.mostPlayed(cat.genres)));
        route("GET", "genres/recommended", PATRON, r -> ok("", new JSONObject().put("topGenres",
                Catalogue.pageOf(recommended(r.patron, cat.genres), r, "items", cat::genre))));
        route("GET", "genres/trending", APP, r -> ok("", new JSONObject().put("trendingGenres",
                Catalogue.pageOf(trendingGenres(), r, "items", cat::genre))));
        route("GET", "genres/sub", APP, r -> {
            List<JSONObject> subGenres = new ArrayList<>();
            for (JSONObject genre : filter(cat.genres, g -> g.optString("title").equalsIgnoreCase(r.p("genreName", "title")))) {
                JSONArray names = genre.getJSONArray("subGenres");
                for (int i = 0; i < names.length(); i++) {
                    subGenres.add(new JSONObject().put("title", names.getString(i)).put("genreId", genre.getInt("genreId"))
                            .put("subGenreId", genre.getInt("genreId") * 100 + i + 1));
                }
            }
            return ok("", new JSONObject().put("subGenres", Catalogue.pageOf(subGenres, r, "subGenresList", s -> s)));
        });
        route("GET", "genres/songs", APP, r -> songs(r, filter(musicSongs(), byGenre(r))));
        route("GET", "genres/albums", APP, r -> albums(r, filter(cat.albums, byGenre(r))));
        route("GET", "genres/albums/trending", APP, r -> albums(r, cat.mostPlayed(filter(cat.albums, byGenre(r)))));
        route("GET", "genres/artists", APP, r -> artists(r, filter(cat.artists, a -> byGenre(r).test(a)
                || Catalogue.concat(cat.albums, cat.audiobooks).stream()
                .anyMatch(album -> album.optLong("artistId") == a.optLong("id") && byGenre(r).test(album)))));
        route("GET", "genres/playlists", APP, r -> playlists(r, filter(cat.playlists,
                p -> byGenre(r).test(p) || cat.songsOf(p).stream().anyMatch(byGenre(r)))));
        route("GET", "genres/videos", APP, r -> videos(r, filter(cat.videos, byGenre(r))));
        route("GET", "genres/audiobooks", APP, r -> audiobooks(r, filter(cat.audiobooks, byGenre(r))));
        // The composer lists ComposerManager asks for, by composerId.
        route("GET", "composers/songs", APP, r -> songs(r, filter(cat.songs, byComposer(r))));
        route("GET", "composers/albums", APP, r -> albums(r, filter(cat.albums, byComposer(r))));
        route("GET", "composers/audiobooks", APP, r -> audiobooks(r, filter(cat.audiobooks, byComposer(r))));
        route("GET", "composers/playlists", APP, r -> playlists(r, filter(cat.playlists, byComposer(r))));
        route("GET", "composers/videos", APP, r -> videos(r, filter(cat.videos, byComposer(r))));
        // Search: SEARCH_ALL_URL (albums, artists, playlists and songs at once) and the typed
        // SEARCH_*_URL lists; text "q", best matches first unless a sort is asked for.
        route("GET", "search", APP, r -> {
            String q = r.p("q");
            return ok("", new JSONObject()
                    .put("albums", cat.section(cat.search(cat.albums, q), r, "featuredAlbumEntities", a -> cat.album(a, r.patron, false)))
                    .put("artists", cat.section(cat.search(cat.artists, q), r, "featuredArtistList", cat::artist))
                    .put("playlists", cat.section(cat.search(searchablePlaylists(r.patron), q), r, "playlistEntity", p -> cat.playlist(p, r.patron)))
                    .put("songs", cat.section(cat.search(musicSongs(), q), r, "featuredSongsList", s -> cat.song(s, r.patron))));
        });
        route("GET", "search/albums", APP, r -> albums(r, cat.search(Catalogue.concat(cat.albums, cat.audiobooks), r.p("q"))));
        route("GET", "search/artists", APP, r -> artists(r, cat.search(cat.artists, r.p("q"))));
        route("GET", "search/songs", APP, r -> songs(r, cat.search(cat.songs, r.p("q"))));
        route("GET", "search/videos", APP, r -> videos(r, cat.search(cat.videos, r.p("q"))));
        route("GET", "search/playlists", APP, r -> playlists(r, cat.search(searchablePlaylists(r.patron), r.p("q"))));
        route("GET", "search/genres", APP, r -> genres(r, cat.search(cat.genres, r.p("q"))));
        route("GET", "search/composers", APP, r -> ok("", cat.page(cat.search(cat.composers, r.p("q")), r,
                "composers", "items", cat::composer)));
    }

    /**
     * Genres by how many of the patrons' recently played songs they hold, then by all plays.
     */
    private List<JSONObject> trendingGenres() {
        Map<String, Integer> recent = new HashMap<>();
        for (Patron patron : patrons.values()) {
            for (long id : patron.recentSongs) {
                recent.merge(cat.get("song", id).optString("genre").toLowerCase(Locale.ROOT), 1, Integer::sum);
            }
        }
        List<JSONObject> list = cat.mostPlayed(cat.genres);
        list.sort((a, b) -> recent.getOrDefault(b.optString("title").toLowerCase(Locale.ROOT), 0)
                - recent.getOrDefault(a.optString("title").toLowerCase(Locale.ROOT), 0));
        return list;
    }

    private List<JSONObject> ids(String kind, List<Long> ids) {
        return ids.stream().map(id -> cat.get(kind, id)).filter(item -> item != null).collect(Collectors.toList());
    }

    // Playlists: the library's (admin) playlists, patrons' own and shared playlists.

    private List<JSONObject> searchablePlaylists(Patron patron) {
        return Catalogue.concat(cat.playlists, filter(userPlaylists, p -> p.optBoolean("shared") && sameLibrary(p, patron)));
    }

    private static boolean sameLibrary(JSONObject playlist, Patron patron) {
        return patron != null && playlist.optLong("libraryId") == patron.library.optLong("libraryId");
    }

    /**
     * An admin or user playlist by id; with mine, only the patron's own.
     */
    private JSONObject playlist(long id, Patron patron, boolean mine) {
        JSONObject admin = cat.get("playlist", id);
        if (admin != null) {
            return mine ? null : admin;
        }
        for (JSONObject playlist : userPlaylists) {
            if (playlist.optLong("playlistId") == id && sameLibrary(playlist, patron)
                    && (playlist.optString("owner").equals(patron.key) || !mine && playlist.optBoolean("shared"))) {
                return playlist;
            }
        }
        return null;
    }

    /**
     * The songs of a playlist with their place in it as sortOrder.
     */
    private JSONObject playlistSongs(Req r, JSONObject playlist) throws JSONException {
        List<JSONObject> songs = cat.songsOf(playlist);
        List<JSONObject> numbered = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            numbered.add(new JSONObject(songs.get(i).toString()).put("sortOrder", i + 1));
        }
        return ok("", cat.page(numbered, r, "songs", "featuredSongsList", s -> cat.song(s, r.patron)));
    }

    private void playlists() {
        // Admin playlists: FEATURED_PLAYLISTS_URL, NEW_PLAYLISTS_URL, TOP_PLAYLISTS_URL,
        // SIMILAR_PLAYLIST_URL, RECOMMENDED_PLAYLISTS, RECENTLY_PLAYED_PLAYLISTS,
        // PLAYLIST_CATEGORY_URL, PLAYLIST_FOR_CATEGORY_URL, PLAYLIST_DETAILS_URL,
        // ADMIN_STREAM_PLAYLISTS_DETAILS_URL.
        route("GET", "playlists/featured", APP, r -> playlists(r, filter(cat.playlists, p -> p.optBoolean("featured"))));
        route("GET", "playlists/new", APP, r -> playlists(r, Catalogue.newest(cat.playlists)));
        route("GET", "playlists/top", APP, r -> playlists(r, cat.mostPlayed(cat.playlists)));
        route("GET", "playlists/similar", APP, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, false);
            return playlist == null ? fail(404, "No such playlist")
                    : playlists(r, cat.alike(cat.playlists, cat.traits(playlist), p -> p == playlist));
        });
        route("GET", "playlists/recommended", PATRON, r -> playlists(r, recommended(r.patron, cat.playlists)));
        route("GET", "playlists/recent", PATRON, r -> {
            List<JSONObject> played = new ArrayList<>();
            for (String key : r.patron.recentPlaylists) {
                JSONObject playlist = playlist(Long.parseLong(key), r.patron, false);
                if (playlist != null) {
                    played.add(playlist);
                }
            }
            return playlists(r, played);
        });
        route("GET", "playlists/categories", APP, r -> ok("", new JSONObject().put("otherplaylistsCategories",
                new JSONObject().put("items", cat.root.getJSONArray("categories")))));
        route("PUT", "playlists/category", APP, r -> {
            Set<Long> wanted = new LinkedHashSet<>();
            JSONArray categories = r.body.optJSONArray("categoryId");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                wanted.add(categories.getJSONObject(i).optLong("id"));
            }
            if (categories == null) {
                wanted.add(r.num(0, "categoryId"));
            }
            return playlists(r, filter(cat.playlists, p -> {
                JSONArray own = p.optJSONArray("categoryIds");
                for (int i = 0; own != null && i < own.length(); i++) {
                    if (wanted.contains(own.optLong(i))) {
                        return true;
                    }
                }
                return false;
            }));
        });
        route("GET", "playlists/details", APP, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, false);
            return playlist == null ? fail(404, "No such playlist") : ok("", new JSONObject().put("playlist",
                    new JSONObject().put("items", new JSONArray().put(cat.playlist(playlist, r.patron)))));
        });
        route("GET", "playlists/library/songs", APP, r -> {
            JSONObject playlist = cat.get("playlist", r.num(0, "playlistId", "id"));
            return playlist == null ? fail(404, "No such playlist") : playlistSongs(r, playlist);
        });
        // Shared playlists of the patron's library: ALL_SHARE_PLAYLIST_URL,
        // SHARED_PLAYLIST_DETAILS_URL; SHARE_USER_PLAYLIST_URL shares (POST) and unshares (PUT).
        route("GET", "playlists/shared", PATRON, r -> playlists(r, filter(userPlaylists,
                p -> p.optBoolean("shared") && sameLibrary(p, r.patron))));
        route("GET", "playlists/shared/songs", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, false);
            return playlist == null || playlist.getString("kind").equals("playlist") ? fail(404, "No such shared playlist")
                    : playlistSongs(r, playlist);
        });
        route("POST", "playlists/user/share", PATRON, r -> share(r, true));
        route("PUT", "playlists/user/share", PATRON, r -> share(r, false));
        // The patron's own playlists: MY_MUSIC_USER_STREAM_PLAYLISTS_URL and _DETAILS_URL,
        // USER_CREATE_PLAYLIST, RENAME_USER_STREAMING_PLAYLIST, DELETE_USER_STREAMING_PLAYLIST,
        // USER_PLAYLISTS_ADD_SONGS, USER_PLAYLISTS_REMOVE_SONGS, STREAM_PLAYLIST_SONG_SORT_URL.
        route("GET", "playlists/user", PATRON, r -> playlists(r, Catalogue.newest(filter(userPlaylists,
                p -> p.optString("owner").equals(r.patron.key)))));
        route("GET", "playlists/user/songs", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, false);
            return playlist == null || playlist.getString("kind").equals("playlist") ? fail(404, "No such playlist")
                    : playlistSongs(r, playlist);
        });
        route("POST", "playlists/user/create", PATRON, r -> {
            String name = r.p("name").trim();
            if (name.isEmpty()) {
                return fail(400, "The playlist name can't be empty");
            }
            if (named(r.patron, name, null)) {
                return fail(409, "You already have a playlist with this name");
            }
            String today = LocalDate.now().toString();
            JSONObject playlist = new JSONObject().put("kind", "userplaylist").put("id", nextPlaylistId)
                    .put("playlistId", nextPlaylistId++).put("name", name).put("description", r.p("description"))
                    .put("owner", r.patron.key).put("libraryId", r.patron.library.getLong("libraryId")).put("shared", false)
                    .put("createdOn", today).put("updatedOn", today).put("songs", new JSONArray());
            userPlaylists.add(playlist);
            cat.plays.put(Catalogue.key(playlist), 0);
            return ok("Playlist created", new JSONObject().put("playlistId", playlist.getInt("playlistId"))
                    .put("name", name).put("description", playlist.getString("description")));
        });
        route("PUT", "playlists/user/rename", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, true);
            String name = r.p("name", "playlistName").trim();
            if (playlist == null) {
                return fail(404, "No such playlist of yours");
            }
            if (name.isEmpty()) {
                return fail(400, "The playlist name can't be empty");
            }
            if (named(r.patron, name, playlist)) {
                return fail(409, "You already have a playlist with this name");
            }
            playlist.put("name", name).put("updatedOn", LocalDate.now().toString());
            if (r.params.containsKey("description")) {
                playlist.put("description", r.p("description"));
            }
            return ok("Playlist renamed", new JSONObject().put("playlistId", playlist.getInt("playlistId")).put("name", name));
        });
        route("DELETE", "playlists/user/delete", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, true);
            if (playlist == null) {
                return fail(404, "No such playlist of yours");
            }
            userPlaylists.remove(playlist);
            for (Patron patron : patrons.values()) {
                patron.favouritePlaylists.remove("userplaylist:" + playlist.getLong("playlistId"));
                patron.recentPlaylists.remove(String.valueOf(playlist.getLong("playlistId")));
            }
            return ok("Playlist deleted", null);
        });
        route("POST", "playlists/user/songs/add", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId"), r.patron, true);
            if (playlist == null) {
                return fail(404, "No such playlist of yours");
            }
            JSONArray songs = playlist.getJSONArray("songs");
            Set<Long> present = new LinkedHashSet<>();
            for (int i = 0; i < songs.length(); i++) {
                present.add(songs.getLong(i));
            }
            int added = 0;
            for (JSONObject song : songsNamed(r, r.p("type"))) {
                if (present.add(song.getLong("songId"))) {
                    songs.put(song.getLong("songId"));
                    added++;
                }
            }
            if (added == 0) {
                return fail(409, "These songs are already in " + playlist.getString("name"));
            }
            playlist.put("updatedOn", LocalDate.now().toString());
            return ok(added + (added == 1 ? " song" : " songs") + " added to " + playlist.getString("name"),
                    new JSONObject().put("playlistId", playlist.getInt("playlistId")).put("songCount", songs.length()));
        });
        route("PUT", "playlists/user/songs/remove", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId"), r.patron, true);
            if (playlist == null) {
                return fail(404, "No such playlist of yours");
            }
            List<Long> gone = r.ids("songId", "id");
            JSONArray kept = new JSONArray();
            JSONArray songs = playlist.getJSONArray("songs");
            for (int i = 0; i < songs.length(); i++) {
                if (!gone.contains(songs.getLong(i))) {
                    kept.put(songs.getLong(i));
                }
            }
            playlist.put("songs", kept).put("updatedOn", LocalDate.now().toString());
            return ok((songs.length() - kept.length()) + " removed from " + playlist.getString("name"), null);
        });
        route("PUT", "playlists/user/songs/order", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId"), r.patron, true);
            if (playlist == null) {
                return fail(404, "No such playlist of yours");
            }
            JSONArray entries = r.body.optJSONArray("ids");
            List<JSONObject> order = new ArrayList<>();
            for (int i = 0; entries != null && i < entries.length(); i++) {
                order.add(entries.getJSONObject(i));
            }
            order.sort((a, b) -> a.optInt("sortOrder") - b.optInt("sortOrder"));
            JSONArray songs = playlist.getJSONArray("songs");
            List<Long> sorted = order.stream().map(e -> e.optLong("id", e.optLong("songId"))).collect(Collectors.toList());
            for (int i = 0; i < songs.length(); i++) {
                if (!sorted.contains(songs.getLong(i))) {
                    sorted.add(songs.getLong(i));
                }
            }
            JSONArray reordered = new JSONArray();
            sorted.stream().filter(id -> cat.get("song", id) != null).distinct().forEach(reordered::put);
            playlist.put("songs", reordered).put("updatedOn", LocalDate.now().toString());
            return playlistSongs(r, playlist);
        });
    }

    /**
     * Whether the patron has another playlist of this name, in any case.
     */
    private boolean named(Patron patron, String name, JSONObject except) {
        return userPlaylists.stream().anyMatch(p -> p != except && p.optString("owner").equals(patron.key)
                && p.optString("name").equalsIgnoreCase(name));
    }

    private JSONObject share(Req r, boolean shared) throws JSONException {
        JSONObject playlist = playlist(r.num(0, "playlistId", "id"), r.patron, true);
        if (playlist == null) {
            return fail(404, "No such playlist of yours");
        }
        playlist.put("shared", shared);
        return ok(playlist.getString("name") + (shared ? " is shared with your library" : " is no longer shared"), null);
    }

    /**
     * The songs a request's "ids" name for its type: songs, albums and audiobooks ("album"),
     * library playlists ("playlist") or patrons' playlists ("userplaylist").
     */
    private List<JSONObject> songsNamed(Req r, String type) {
        List<JSONObject> songs = new ArrayList<>();
        for (long id : r.ids("id", "songId", "prodId", "playlistId")) {
            JSONObject item = type.equals("album") ? cat.album(id)
                    : type.equals("playlist") || type.equals("userplaylist") ? playlist(id, r.patron, false) : null;
            if (item != null) {
                songs.addAll(cat.songsOf(item));
            } else if (!type.equals("album") && !type.contains("playlist") && cat.get("song", id) != null) {
                songs.add(cat.get("song", id));
            }
        }
        return songs;
    }

    // Favourites (albums, playlists) and the song lists "favorite" and "wishlist", with videos.

    private void favourites() {
        // WISHLIST_ALBUM_URL, WISHLIST_ADD_ALBUM_URL, WISHLIST_REMOVE_ALBUM_URL (albums and
        // audiobooks, by prodId).
        route("GET", "favorites/albums", PATRON, r -> albums(r, r.patron.favouriteAlbums.stream().map(cat::album).collect(Collectors.toList())));
        route("POST", "favorites/albums/add", PATRON, r -> {
            JSONObject album = cat.album(r.num(0, "prodId", "albumId"));
            if (album == null) {
                return fail(404, "No such album");
            }
            r.patron.favouriteAlbums.remove(album.getLong("albumId"));
            r.patron.favouriteAlbums.addFirst(album.getLong("albumId"));
            return ok(album.getString("title") + " added to your favourites", new JSONObject().put("albums",
                    new JSONObject().put("prodId", album.getLong("albumId")).put("provider", album.getInt("provider"))));
        });
        route("PUT", "favorites/albums/remove", PATRON, r -> {
            List<Long> ids = r.ids("prodId", "albumId");
            if (!r.patron.favouriteAlbums.removeAll(ids)) {
                return fail(404, "This is not in your favourites");
            }
            return ok("Removed from your favourites", new JSONObject().put("albums", new JSONArray().put(new JSONObject().put("prodId", ids.get(0)))));
        });
        // WISHLIST_PLAYLIST_URL, WISHLIST_ADD_PLAYLIST_URL, WISHLIST_REMOVE_PLAYLIST_URL
        // (playlistType "0" library playlists, "1" patrons' playlists).
        route("GET", "favorites/playlists", PATRON, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (String key : r.patron.favouritePlaylists) {
                JSONObject playlist = playlist(Long.parseLong(key.substring(key.indexOf(':') + 1)), r.patron, false);
                if (playlist != null) {
                    list.add(playlist);
                }
            }
            return playlists(r, list);
        });
        route("POST", "favorites/playlists/add", PATRON, r -> {
            JSONObject playlist = playlist(r.num(0, "playlistId"), r.patron, false);
            if (playlist == null) {
                return fail(404, "No such playlist");
            }
            String key = Catalogue.key(playlist);
            r.patron.favouritePlaylists.remove(key);
            r.patron.favouritePlaylists.addFirst(key);
            return ok(playlist.getString("name") + " added to your favourites", new JSONObject().put("playlists",
                    new JSONObject().put("playlistId", playlist.getLong("playlistId")).put("playlistType", r.p("playlistType"))));
        });
        route("PUT", "favorites/playlists/remove", PATRON, r -> {
            List<Long> ids = r.ids("playlistId");
            if (!r.patron.favouritePlaylists.removeIf(key -> ids.contains(Long.parseLong(key.substring(key.indexOf(':') + 1))))) {
                return fail(404, "This is not in your favourites");
            }
            return ok("Removed from your favourites", new JSONObject().put("playlists", new JSONArray().put(new JSONObject().put("playlistId", ids.get(0)))));
        });
        // WISHLIST_FAV_LIST_URL: the Wishlist screen's songs (the "wishlist" list unless another
        // is named), but for audiobook chapters, which WISHLIST_AUDIOBOOKS_URL lists.
        route("GET", "wishlist/songs", PATRON, r -> wishlistSongs(r, r.p("contentType").isEmpty() ? "wishlist" : r.p("contentType"), false));
        route("GET", "wishlist/audiobooks", PATRON, r -> wishlistSongs(r, "wishlist", true));
        // WISHLIST_SONGS_URL: one list as a song list.
        route("GET", "favorites/songs", PATRON, r -> songs(r, ids("song", r.patron.songList(r.p("contentType")))));
        // WISHLIST_ADD_SONG_URL + contentType ("favorite" or "wishlist"): songs (or the songs of albums and playlists).
        route("POST", "wishlist/songs/add/*", PATRON, r -> {
            String list = r.p("*").isEmpty() ? "favorite" : r.p("*");
            String name = list.equals("wishlist") ? "wishlist" : "favourites";
            String type = r.p("type");
            List<JSONObject> songs = songsNamed(r, type.equals("wishlist") || type.equals("favorite") ? "song" : type);
            if (songs.isEmpty()) {
                return fail(404, "Nothing to add");
            }
            JSONArray added = new JSONArray();
            for (JSONObject song : songs) {
                r.patron.songList(list).remove(song.getLong("songId"));
                r.patron.songList(list).addFirst(song.getLong("songId"));
                added.put(song.getLong("songId"));
            }
            return ok((songs.size() == 1 ? songs.get(0).getString("title") : songs.size() + " songs") + " added to your " + name,
                    new JSONObject().put("ids", added));
        });
        // WISHLIST_REMOVE_SONG_URL + contentType: {"ids": [{"songId": ...}]}.
        route("PUT", "wishlist/songs/remove/*", PATRON, r -> {
            List<Long> songs = r.ids("songId", "id");
            boolean removed = r.patron.songList(r.p("*")).removeAll(songs);
            return removed ? ok("Removed from your " + (r.p("*").equals("wishlist") ? "wishlist" : "favourites"), null)
                    : fail(404, "This is not in the list");
        });
        // WISHLIST_VIDEOS_URL, WISHLIST_ADD_VIDEO_URL ({"videoId": ...}) and
        // WISHLIST_REMOVE_VIDEO_URL ({"ids": [{"videoId": ...}]}).
        route("GET", "wishlist/videos", PATRON, r -> ok("", new JSONObject()
                .put("videos", Catalogue.pageOf(ids("video", r.patron.videos), r, "items", cat::video))));
        route("POST", "wishlist/videos/add", PATRON, r -> {
            JSONObject video = cat.get("video", r.num(0, "videoId"));
            if (video == null) {
                return fail(404, "No such video");
            }
            r.patron.videos.remove(video.getLong("videoId"));
            r.patron.videos.addFirst(video.getLong("videoId"));
            return ok(video.getString("title") + " added to your wishlist", null);
        });
        route("PUT", "wishlist/videos/remove", PATRON, r -> r.patron.videos.removeAll(r.ids("videoId"))
                ? ok("Removed from your wishlist", null) : fail(404, "This is not in your wishlist"));
    }

    // Streaming time, streaming availability and downloads.

    private int downloadsThisWeek(Patron patron) {
        String weekAgo = LocalDate.now().minusDays(7).toString();
        return (int) patron.downloads.stream().filter(d -> d.optString("date").compareTo(weekAgo) > 0).count();
    }

    private JSONObject canStream(Patron patron) {
        if (patron.library.optInt("libScope") == 1) {
            return fail(403, "Your library offers downloads only");
        }
        if (patron.streamedToday() >= patron.library.optInt("streamingLimitSec")) {
            return fail(429, "You have used today's streaming time");
        }
        return null;
    }

    private void streamingAndDownloads() {
        // CHECK_STREAM_AVAILABILITY: whether the patron has streaming time left today.
        route("PUT", "streaming/check", PATRON, r -> {
            if (cat.get("song", r.num(0, "songId")) == null) {
                return fail(404, "No such song");
            }
            JSONObject refused = canStream(r.patron);
            return refused != null ? refused : ok("Streaming is available", new JSONObject()
                    .put("remainingSeconds", r.patron.library.getInt("streamingLimitSec") - r.patron.streamedToday()));
        });
        // CHECK_STREAMING_FOR_SHARED_LIB_URL: the same for a playlist shared in the library.
        route("GET", "playlists/shared/streaming", PATRON, r -> {
            if (!r.p("playlistId").isEmpty() && playlist(r.num(0, "playlistId"), r.patron, false) == null) {
                return fail(404, "No such shared playlist");
            }
            JSONObject refused = canStream(r.patron);
            return refused != null ? refused : ok("Streaming is available", null);
        });
        // RECORD_STREAM_TIME_PLAYER: adds the seconds to today's time (at most the song's length),
        // puts the song (and its playlist) first in the patron's history and counts a play.
        route("POST", "streaming/time", PATRON, r -> {
            JSONObject song = cat.get("song", r.num(0, "songId"));
            if (song == null || !Catalogue.token(song, r.patron).equals(r.p("token"))) {
                return fail(400, "Unknown song or stream token");
            }
            int seconds = (int) Math.min(Math.max(0, r.num(0, "userStreamedTime")), song.getInt("duration"));
            r.patron.streamedSeconds.merge(LocalDate.now().toString(), seconds, Integer::sum);
            long id = song.getLong("songId");
            if (r.patron.recentSongs.isEmpty() || r.patron.recentSongs.getFirst() != id) {
                cat.plays.merge("song:" + id, 1, Integer::sum);
                r.patron.recentSongs.remove(id);
                r.patron.recentSongs.addFirst(id);
            }
            JSONObject playlist = playlist(r.num(0, "playlistId"), r.patron, false);
            if (playlist != null) {
                String key = String.valueOf(playlist.getLong("playlistId"));
                if (!key.equals(r.patron.recentPlaylists.peekFirst())) {
                    cat.plays.merge(Catalogue.key(playlist), 1, Integer::sum);
                }
                r.patron.recentPlaylists.remove(key);
                r.patron.recentPlaylists.addFirst(key);
            }
            return ok("Streaming time recorded", new JSONObject().put("streamedTodaySec", r.patron.streamedToday()));
        });
        // USER_DOWNLOAD_SONGS, USER_DOWNLOAD_VIDEOS: a download id and URL, within the library's
        // weekly limit; REDOWNLOAD_SONG_URL, REDOWNLOAD_VIDEO_URL: again, for one downloaded
        // before, outside the limit; ALL_USER_DOWNLOAD_URL: what the patron downloaded.
        route("POST", "downloads/songs", PATRON, r -> download(r, "song", false));
        route("POST", "downloads/videos", PATRON, r -> download(r, "video", false));
        route("POST", "downloads/songs/again", PATRON, r -> download(r, "song", true));
        route("POST", "downloads/videos/again", PATRON, r -> download(r, "video", true));
        route("GET", "downloads/ids", PATRON, r -> {
            JSONArray items = new JSONArray();
            JSONArray songIds = new JSONArray();
            JSONArray videoIds = new JSONArray();
            for (JSONObject download : r.patron.downloads) {
                items.put(download);
                (download.getString("type").equals("song") ? songIds : videoIds).put(download.getLong("id"));
            }
            return ok("", new JSONObject().put("items", items).put("songIds", songIds).put("videoIds", videoIds)
                    .put("downloadLimit", r.patron.library.getInt("downloadLimit")).put("downloadsThisWeek", downloadsThisWeek(r.patron)));
        });
    }

    private JSONObject download(Req r, String kind, boolean again) throws JSONException {
        JSONObject item = cat.get(kind, r.num(0, kind + "Id", "id", "prodId"));
        if (item == null) {
            return fail(404, "No such " + kind);
        }
        long id = item.getLong(kind + "Id");
        JSONObject before = r.patron.downloads.stream().filter(d -> d.optString("type").equals(kind) && d.optLong("id") == id)
                .findFirst().orElse(null);
        if (r.patron.library.getInt("libScope") == 3) {
            return fail(403, "Your library offers streaming only");
        }
        if (again && before == null) {
            return fail(404, "This " + kind + " was not downloaded before");
        }
        if (!again && downloadsThisWeek(r.patron) >= r.patron.library.getInt("downloadLimit")) {
            return fail(429, "You have reached this week's download limit");
        }
        JSONObject download = before != null ? before : new JSONObject().put("downloadId", nextDownloadId++).put("type", kind).put("id", id);
        if (before == null) {
            r.patron.downloads.add(download.put("date", LocalDate.now().toString()));
        }
        return ok(again ? "Download restored" : "Download started", new JSONObject().put("downloadId", download.getLong("downloadId"))
                .put(kind + "Id", id).put("downloadUrl", cat.base + "media/" + kind + "/" + id + ".wav")
                .put("downloadsLeft", r.patron.library.getInt("downloadLimit") - downloadsThisWeek(r.patron)));
    }
}
