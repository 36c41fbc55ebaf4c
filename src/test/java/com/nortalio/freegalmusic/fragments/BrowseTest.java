/*
 * Robolectric tests that sign in, move through the Browse pages by tapping and typing as a user
 * would, then check what the screen in the main container shows. Each action is followed by
 * AppStart.waitUntil, which polls until the fragment in R.id.container has the expected class and
 * its views hold the expected texts, because replies arrive asynchronously. The helpers shown,
 * texts, rowTitles, albumList and artistNames re-read the container on every call, so each check
 * sees whichever screen is on top at that moment.
 */
package com.nortalio.freegalmusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.MainActivity;
import com.nortalio.freegalmusic.customviews.ArtistListComponent;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse's tabs, the landing screens' searches and a list's sort sheet, from the main screen as
 * the patron taps them, each showing what the stand-in server computed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

    @Test
    public void aGenreOpensItsDetailWithItsSubGenresAndSongs() {
        MainActivity main = browse(R.string.str_geners);
        RecyclerView genres = GenresLandingFragment.getInstance().getView().findViewById(R.id.recycler_view_genres);
        // The genre rows fill only after the server's reply, so the test waits for Jazz before
        // tapping it.
        AppStart.waitUntil(() -> AppStart.texts(genres).contains("Jazz"));

        AppStart.tapRow(genres, "Jazz");

        AppStart.waitUntil(() -> shown(main) instanceof GenresDetailsFragment
                && texts(main).containsAll(List.of("Swing", "Bebop", "Midnight Walk")));
        // Checked only after the wait, so the detail screen's content has fully arrived before
        // this title's absence is asserted.
        assertFalse(texts(main).contains("Broken Radio"));
    }

    @Test
    public void genresSearchFindsAGenreByATypedWordAndOpensItOnce() {
        MainActivity main = browse(R.string.str_geners);
        // Tapping the bar opens the search screen, and settle lets that transaction finish before
        // type looks for edtSearchBar in the shown fragment.
        GenresLandingFragment.getInstance().getView().findViewById(R.id.tvSearchBar).performClick();
        AppStart.settle();

        type(main, "elec");

        AppStart.waitUntil(() -> shown(main) instanceof GenresSearchResultFragment && texts(main).contains("Electronic"));
        assertFalse(texts(main).contains("Jazz"));
        // Opening a result must push exactly one screen; for example, if three entries are on the
        // stack before the tap, there must be four after it, not five from a search handled twice.
        int screens = main.getSupportFragmentManager().getBackStackEntryCount();
        AppStart.tapRow(shown(main).getView().findViewById(R.id.recycler_view_genres), "Electronic");
        AppStart.waitUntil(() -> shown(main) instanceof GenresDetailsFragment);
        assertEquals(screens + 1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void albumSearchSaysWhenNothingMatchesAndFindsTheAlbum() {
        MainActivity main = AppStart.signIn().get();
        // Albums is reached by tapping the text ALBUMS inside the container, not through the
        // Browse helper.
        AppStart.click(main.findViewById(R.id.container), "ALBUMS");
        AppStart.settle();
        shown(main).getView().findViewById(R.id.tvSearchBar).performClick();
        AppStart.settle();

        // A word with no match must bring the search screen up with the no-results message.
        type(main, "xylophone");
        AppStart.waitUntil(() -> shown(main) instanceof AlbumSearchResultFragment
                && texts(main).contains(main.getString(R.string.str_no_search_results_available)));

        // A second search in the same screen must replace that message with the album it finds.
        type(main, "tide");
        AppStart.waitUntil(() -> texts(main).contains("Low Tide"));
        assertFalse(texts(main).contains(main.getString(R.string.str_no_search_results_available)));
    }

    @Test
    public void albumsUnderMaintenanceStopLoadingTheFeaturedAlbums() {
        MainActivity main = AppStart.signIn().get();
        // Maintenance is switched on before Albums opens so that screen's request meets it; the
        // finally block turns it off even if finding or closing the dialog fails.
        AppStart.server().setMaintenance("Back at 6 am");
        try {
            AppStart.click(main.findViewById(R.id.container), "ALBUMS");
            AppStart.settle();
            // button1 is the dialog's positive button, and pressing it closes the maintenance
            // dialog.
            AppStart.shownDialog().findViewById(android.R.id.button1).performClick();
        } finally {
            AppStart.server().setMaintenance(null);
        }

        AppStart.waitUntil(() -> shown(main) instanceof AlbumLandingFragment
                && shown(main).getView().findViewById(R.id.featuredAlbumComponent).getVisibility() == View.GONE);
    }

    @Test
    public void artistSearchFindsTheArtist() {
        MainActivity main = browse(R.string.str_artist);
        ArtistLandingFragment.getInstance().getView().findViewById(R.id.tvSearchBar).performClick();
        AppStart.settle();

        type(main, "cobalt");

        AppStart.waitUntil(() -> shown(main) instanceof ArtistSearchResultFragment && texts(main).contains("Cobalt"));
    }

    @Test
    public void playlistSearchFindsThePlaylist() {
        MainActivity main = browse(R.string.str_playlists);
        PlaylistLandingFragment.getInstance().getView().findViewById(R.id.tvSearchBar).performClick();
        AppStart.settle();

        type(main, "jazz");

        AppStart.waitUntil(() -> shown(main) instanceof PlaylistSearchResultFragment && texts(main).contains("Late Night Jazz"));
    }

    @Test
    public void newArrivalsShowTheNewestAlbumsFirstAndTheFooterOpensThemAll() {
        MainActivity main = browse(R.string.str_new_arrival);
        View landing = NewArrivalsLandingFragment.getInstance().getView();
        RecyclerView newAlbums = landing.findViewById(R.id.newArrivalAlbumComponent).findViewById(R.id.recycler_view_genres);
        // A RecyclerView holds only its laid-out rows, so the wait needs at least three before
        // subList(0, 3) can be taken.
        AppStart.waitUntil(() -> rowTitles(newAlbums).size() >= 3);
        assertEquals(List.of("Low Tide", "Swing Street", "Static Hearts"), rowTitles(newAlbums).subList(0, 3));

        AppStart.click(landing, main.getString(R.string.str_see_all_new_albums));

        // The full list must start with the same three albums in the same order and continue with
        // the rest.
        AppStart.waitUntil(() -> shown(main) instanceof AlbumListFragment && rowTitles(albumList(main)).size() >= 5);
        assertEquals(List.of("Low Tide", "Swing Street", "Static Hearts", "Nocturnes", "Afterparty"), rowTitles(albumList(main)).subList(0, 5));
    }

    @Test
    public void sortSheetOrdersAListAToZAndZToA() {
        MainActivity main = browse(R.string.str_new_arrival);
        AppStart.click(NewArrivalsLandingFragment.getInstance().getView(), main.getString(R.string.str_see_all_new_albums));
        AppStart.waitUntil(() -> shown(main) instanceof AlbumListFragment && rowTitles(albumList(main)).size() >= 3);

        // Sorting rebuilds the list asynchronously, so each expected order is a wait condition
        // rather than an assert; the size check comes first so subList never runs on fewer than
        // three rows.
        sortBy(main, R.string.label_a_to_z);
        AppStart.waitUntil(() -> rowTitles(albumList(main)).size() >= 3
                && rowTitles(albumList(main)).subList(0, 3).equals(List.of("Afterparty", "Blue Hour", "Four Seasons Revisited")));

        sortBy(main, R.string.label_z_to_a);
        AppStart.waitUntil(() -> rowTitles(albumList(main)).size() >= 3
                && rowTitles(albumList(main)).subList(0, 3).equals(List.of("Swing Street", "Static Hearts", "Northern Lights")));
    }

    @Test
    public void artistsListComesBackFromAnArtistWithEachArtistOnce() {
        MainActivity main = browse(R.string.str_artist);
        AppStart.click(ArtistLandingFragment.getInstance().getView(), main.getString(R.string.str_see_all_artists));
        AppStart.waitUntil(() -> shown(main) instanceof ArtistListFragment && artistNames(main).size() > 0);
        // The names are captured before leaving the list so the list after returning can be
        // compared with them.
        List<String> artists = artistNames(main);

        RecyclerView rows = shown(main).getView().findViewById(R.id.artistListComponent).findViewById(R.id.recycler_view_genres);
        AppStart.tapRow(rows, artists.get(0));
        AppStart.waitUntil(() -> shown(main) instanceof ArtistDetailsFragment);
        main.onBackPressed();
        AppStart.waitUntil(() -> shown(main) instanceof ArtistListFragment);
        // Replies that arrive after returning, such as a reload of the list, are given time to
        // land, so any duplicates they append would show up in the comparison below.
        idle(3000);

        assertEquals(artists, artistNames(main));
    }

    /**
     * Signs in and opens the Browse tab's page of the given title.
     */
    private static MainActivity browse(int page) {
        // get() yields the signed-in main activity.
        MainActivity main = AppStart.signIn().get();
        AppStart.openBrowsePage(main, page);
        return main;
    }

    private static void sortBy(MainActivity main, int option) {
        // The tap opens the sort sheet, and settle lets it appear before the option is looked up
        // by its text in the dialog's window.
        shown(main).getView().findViewById(R.id.tvSortBy).performClick();
        AppStart.settle();
        AppStart.click(AppStart.shownDialog().getWindow().getDecorView(), main.getString(option));
    }

    private static void type(MainActivity main, String text) {
        ((EditText) shown(main).getView().findViewById(R.id.edtSearchBar)).setText(text);
        // The search starts on a timer thread after a pause in typing and resets the list on the
        // main thread, while the server's reply fills it on Volley's thread: the main thread is
        // kept busy past the pause, as on a loaded device, and the reply must still be shown.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
    }

    private static List<String> artistNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        // getArtistsList may hold null entries, and these are skipped, so only real artists are
        // compared.
        for (FeaturedArtistEntity artist : ((ArtistListComponent) shown(main).getView().findViewById(R.id.artistListComponent)).getArtistsList()) {
            if (artist != null) {
                names.add(artist.getName());
            }
        }
        return names;
    }

    /**
     * Runs the main thread's tasks for MILLIS of real time, so that replies the server sends
     * meanwhile are handled.
     */
    private static void idle(long millis) {
        // The deadline is wall-clock time, and the loop keeps idling because replies from other
        // threads keep posting new tasks to the main looper.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView albumList(MainActivity main) {
        return shown(main).getView().findViewById(R.id.albumListComponent).findViewById(R.id.recycler_view_genres);
    }

    /**
     * The first text of each row the list shows, top to bottom.
     */
    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // getChildCount counts only rows currently attached, so titles cover the visible part of
        // the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppStart.texts(list.getChildAt(i));
            if (!texts.isEmpty()) {
                // The first text is taken as the row's title, and rows with no text add nothing.
                titles.add(texts.get(0));
            }
        }
        return titles;
    }

    private static Fragment shown(MainActivity main) {
        // The result changes with every fragment transaction, so callers fetch it afresh rather
        // than keeping it.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> texts(MainActivity main) {
        // The texts of the whole container are read, covering every row and label of the screen on
        // top.
        return AppStart.texts(main.findViewById(R.id.container));
    }
}
