/*
 * Robolectric tests that sign a patron in through AppStart and drive MainActivity by selecting
 * bottom-navigation tabs and clicking views. They then poll with AppStart.waitUntil until the
 * expected titles appear in the fragment container. Every test starts with its own sign-in, and
 * some use other credentials or the lindau sign-in to see different data. The shown helper gathers
 * the container's texts, so most checks are about what is on screen rather than about internal
 * state. AppStart.server() lets a test put the server into maintenance and take it out again.
 */
package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.fragments.AlbumDetailFragment;
import com.nortalio.freegalmusic.fragments.ArtistDetailsFragment;
import com.nortalio.freegalmusic.fragments.AudiobookListFragment;
import com.nortalio.freegalmusic.fragments.GenresAudioBookFragment;
import com.nortalio.freegalmusic.fragments.GenresLandingFragment;
import com.nortalio.freegalmusic.fragments.HomeFragment;
import com.nortalio.freegalmusic.fragments.PlaylistListFragment;
import com.nortalio.freegalmusic.fragments.TrendingLandingFragment;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AddSongsToWishlistRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The main screen's tabs and its detail screens, each showing what the stand-in server computed
 * for the signed-in patron.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * NATIVE graphics mode lays text out with real fonts, which gives the height and position
     * checks in lastLineShowsWhole real values to measure.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTheFeaturedRowsAndHidesTheLibrarysPlaylistsWhileItHasNone() {
        MainActivity main = AppStart.signIn().get();

        AppStart.waitUntil(() -> shown(main).contains("Northern Lights"));
        assertTrue(shown(main).contains("Morning Calm"));
        // Polled rather than asserted once, so the check passes whenever the row becomes GONE
        // after the home screen has loaded.
        AppStart.waitUntil(() -> main.findViewById(R.id.libraryPlaylists).getVisibility() == View.GONE);
        // The rows' height is fixed: a playlist's tile shows its song count whole, and a song's tile,
        // under the Stream button, its artist.
        assertTrue(lastLineShowsWhole(main.findViewById(R.id.featuredPlaylistComponent)));
        // The song tiles appear after the row itself, so the test waits for at least one child
        // before it measures; recycler_view_genres is the list id used inside that component.
        RecyclerView songs = main.findViewById(R.id.featuredSongComponent).findViewById(R.id.recycler_view_genres);
        AppStart.waitUntil(() -> songs.getChildCount() > 0);
        assertTrue(lastLineShowsWhole(main.findViewById(R.id.featuredSongComponent)));
    }

    /**
     * True when the first tvContentDesc under the row (findViewById returns the first match) is at
     * least one line tall and its bottom edge lies inside the row. Example: a row at y=100 with
     * height 200, and a line at y=270 with height 30, ends at 300, which is within 100+200=300, so
     * it passes. At y=271 the line ends at 301 and the check fails.
     */
    private static boolean lastLineShowsWhole(View row) {
        TextView line = row.findViewById(R.id.tvContentDesc);
        int[] rowAt = new int[2], lineAt = new int[2];
        row.getLocationInWindow(rowAt);
        line.getLocationInWindow(lineAt);
        return line.getHeight() >= line.getLineHeight() && lineAt[1] + line.getHeight() <= rowAt[1] + row.getHeight();
    }

    @Test
    public void browseShowsItsTabsWithTheTrendingLists() {
        MainActivity main = AppStart.signIn().get();

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
        AppStart.waitUntil(() -> shown(main).contains("Broken Radio"));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The browse strip must hold seven tabs, and the main toolbar must stay hidden while
        // browse is showing.
        assertEquals(7, tabs.getTabCount());
        assertEquals(View.GONE, main.findViewById(R.id.rlToolbar).getVisibility());
    }

    @Test
    public void trendingsSeeAllTopPlaylistsListsTheTopPlaylists() {
        MainActivity main = AppStart.signIn().get();
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);

        AppStart.click(main.findViewById(R.id.container), "See All Top Playlists");

        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlaylistListFragment
                && shown(main).contains("Late Night Jazz"));
    }

    @Test
    public void trendingShowsItsTopPlaylistsAgainWhenPulledDownAfterTheyFailed() {
        MainActivity main = AppStart.signIn().get();
        // Maintenance is switched on only for the first load. It is switched off in finally, so
        // later steps and tests see a normal server even if the tab switch throws. button1 is the
        // dialog's positive button.
        AppStart.server().setMaintenance("Back at 6 am");
        try {
            main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
            AppStart.settle();
            AppStart.shownDialog().findViewById(android.R.id.button1).performClick();
        } finally {
            AppStart.server().setMaintenance(null);
        }
        View trending = TrendingLandingFragment.getInstance().getView();

        // Calls the listener stored in SwipeRefreshLayout's private mListener field, the one a
        // pull-down gesture would trigger, so no touch events are needed.
        SwipeRefreshLayout swipe = trending.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();

        AppStart.waitUntil(() -> AppStart.texts(trending.findViewById(R.id.trendingTopPlaylistComponent)).contains("Late Night Jazz"));
    }

    @Test
    public void trendingSongsStreamedJustBeforeTheMainScreenClosesAreStillPlayed() {
        ActivityController<MainActivity> mainScreen = AppStart.signIn();
        MainActivity main = mainScreen.get();
        AppStart.openBrowsePage(main, R.string.str_trending);
        View songs = main.findViewById(R.id.trendingTopSongsComponent);
        AppStart.waitUntil(() -> AppStart.texts(songs).contains("Broken Radio"));

        // Starts play on the first FlPlay in the trending songs row, then pauses, stops and
        // destroys the activity at once. The wait reads PlayerConstants' static
        // CURRENT_SOURCE_TITLE, which outlives the activity, and expects it to equal the trending
        // songs title.
        songs.findViewById(R.id.FlPlay).performClick();
        mainScreen.pause().stop().destroy();

        AppStart.waitUntil(() -> main.getString(R.string.trending_songs).equals(PlayerConstants.CURRENT_SOURCE_TITLE));
    }

    @Test
    public void audiobooksSeeAllTopAudiobooksListsTheTopAudiobooks() {
        MainActivity main = AppStart.signIn().get();
        AppStart.openBrowsePage(main, R.string.str_audio_books);

        AppStart.click(main.findViewById(R.id.container), "See All Top Audiobooks");

        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AudiobookListFragment
                && shown(main).contains("A Short History of Maps"));
    }

    @Test
    public void browseOpensAgainAfterAnotherTabAndInTheNextMainScreen() {
        ActivityController<MainActivity> first = AppStart.signIn();
        MainActivity main = first.get();
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
        AppStart.waitUntil(() -> shown(main).contains("Broken Radio"));
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_HOME);
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);
        // Not polled: after going to Home and back, browse must show its content at once. The
        // second activity, signed in with other credentials after the first one is destroyed, must
        // load browse again.
        assertTrue(shown(main).contains("Broken Radio"));
        first.pause().stop().destroy();

        MainActivity next = AppStart.signIn("1002", "2345").get();
        next.mBottomNavigationBar.selectTab(MainActivity.TAB_BROWSE);

        AppStart.waitUntil(() -> shown(next).contains("Broken Radio"));
    }

    @Test
    public void searchShowsWhatMatchesTheTypedWord() {
        MainActivity main = AppStart.signIn().get();
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_SEARCH);
        AppStart.settle();

        ((EditText) main.findViewById(R.id.edtSearchBar)).setText("coast");

        // Only the text is set, with no key press or submit action, so the search has to start
        // from the text change itself.
        AppStart.waitUntil(() -> shown(main).contains("Coastline"));
    }

    @Test
    public void myMusicShowsTheSongsOnThePatronsWishlist() {
        MainActivity main = AppStart.signIn("1002", "2345").get();
        // Adds the song with id 100302 through WishListManager directly, ignoring its callbacks.
        // The settle lets the add finish before My Music is opened.
        AddSongsToWishlistRequest request = new AddSongsToWishlistRequest();
        request.setType(AddSongsToWishlistRequest.TYPE_WISHLIST);
        request.setContentType(AddSongsToWishlistRequest.TYPE_WISHLIST);
        // Only songId and provider are given; the SongEntity's other fields keep their defaults.
        request.addSongToWishlistList(new Gson().fromJson("{\"songId\":100302,\"provider\":2}", SongEntity.class));
        new WishListManager(main).addSongIntoWishlist(request, new ManagerResponseListener() {
            @Override
            public void onManagerErrorResponse(ErrorResponse errorResponse, Object object) {
            }

            @Override
            public void onManagerSuccessResponse(Object responseObject, Object object) {
            }
        });
        AppStart.settle();

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyWishlist).performClick();

        AppStart.waitUntil(() -> shown(main).contains("Smoke Rings"));
    }

    @Test
    public void myPlaylistsOfAPatronWithoutPlaylistsSaysThereIsNoData() {
        MainActivity main = AppStart.signIn("1004", "4567").get();

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyPlaylists).performClick();

        // With the 1004 credentials the My Playlists page is expected to show the empty-state
        // string.
        AppStart.waitUntil(() -> shown(main).contains(main.getString(R.string.str_no_data_available)));
    }

    @Test
    public void anAlbumOpenedFromHomeShowsItsSongs() {
        MainActivity main = AppStart.signIn().get();
        AppStart.waitUntil(() -> shown(main).contains("Northern Lights"));

        AppStart.click(main.findViewById(R.id.container), "Northern Lights");

        // All four of the album's song titles must show while the detail fragment is in place.
        // Back must then return to HomeFragment, with the logo showing and no longer the back
        // arrow.
        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlbumDetailFragment
                && shown(main).containsAll(List.of("First Light", "Paper Boats", "Coastline", "Late Train")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivBack).getVisibility());
        main.onBackPressed();
        AppStart.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivLogo).getVisibility());
    }

    @Test
    public void anAlbumSortsItsSongsAfterASimilarAlbumWasOpenedFromIt() {
        MainActivity main = AppStart.signIn().get();
        AppStart.waitUntil(() -> shown(main).contains("Northern Lights"));
        AppStart.click(main.findViewById(R.id.container), "Northern Lights");
        AppStart.waitUntil(() -> main.findViewById(R.id.similarAlbumComponent) != null
                && AppStart.texts(main.findViewById(R.id.similarAlbumComponent)).contains("Static Hearts"));
        AppStart.click(main.findViewById(R.id.similarAlbumComponent), "Static Hearts");
        AppStart.waitUntil(() -> shown(main).contains("Broken Radio"));
        main.onBackPressed();

        AppStart.click(main.findViewById(R.id.container), main.getString(R.string.label_sort_by));
        AppStart.settle();
        // The sort choices are in a dialog, so the click is looked up in the dialog window's decor
        // view and not in the container.
        AppStart.click(AppStart.shownDialog().getWindow().getDecorView(), main.getString(R.string.label_z_to_a));
        AppStart.settle();
        // indexOf gives the order in the container's text list; under Z to A, a title starting
        // with P comes before one starting with F.
        assertTrue(shown(main).indexOf("Paper Boats") < shown(main).indexOf("First Light"));
    }

    @Test
    public void anArtistOpenedFromHomeShowsTheArtistsSongs() {
        MainActivity main = AppStart.signIn().get();
        AppStart.waitUntil(() -> shown(main).contains("Cobalt"));

        AppStart.click(main.findViewById(R.id.featuredArtistComponent), "Cobalt");

        // Titles are checked only inside songShuffleSortComponent, so the same names elsewhere on
        // the page do not count.
        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArtistDetailsFragment
                && AppStart.texts(main.findViewById(R.id.songShuffleSortComponent)).containsAll(List.of("Midnight Walk", "Smoke Rings")));
    }

    @Test
    public void thePlaylistsTabShowsTheArtistCategoryRowWithItsPlaylist() {
        MainActivity main = AppStart.signIn().get();
        AppStart.openBrowsePage(main, R.string.str_playlists);

        // The category row is found by its view tag, PlaylistCategory3, and the wait passes once
        // that row exists and shows its playlist.
        AppStart.waitUntil(() -> main.findViewById(R.id.container).findViewWithTag("PlaylistCategory3") != null
                && AppStart.texts(main.findViewById(R.id.container).findViewWithTag("PlaylistCategory3")).contains("Best of Emberline"));
    }

    @Test
    public void aPatronOfTheGermanLibraryOpensTheAudiobookGenreAndSeesItsAudiobooks() {
        AppStart.typeSignIn(AppStart.reachSignIn().get(), "lindau", "2001", "9876");
        MainActivity main = AppStart.next(MainActivity.class).get();
        AppStart.answerNotices();
        AppStart.openBrowsePage(main, R.string.str_geners);
        RecyclerView genres = GenresLandingFragment.getInstance().getView().findViewById(R.id.recycler_view_genres);
        AppStart.waitUntil(() -> AppStart.texts(genres).contains("Wort/H\u00f6rspiele"));

        AppStart.tapRow(genres, "Wort/H\u00f6rspiele");

        AppStart.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GenresAudioBookFragment
                && AppStart.texts(main.findViewById(R.id.audioBook_trending)).contains("Die Sturmnacht"));
    }

    /**
     * Texts of the fragment container, which holds the current tab or detail screen; most checks
     * look for titles in this list.
     */
    private static List<String> shown(MainActivity main) {
        return AppStart.texts(main.findViewById(R.id.container));
    }
}
