/*
 * Signs in, opens an item from Home or a browse page, and works the song, video and audiobook
 * menus and the album heart, then checks the result in My Music's playlists, favourites or
 * wishlist. Each test signs in through openAlbum, openBrowseTab or AppStart.signIn, which store
 * the controller in mainScreen so that closeMainScreen can run it down after the test. Menu and
 * confirmation dialogs are read through DialogSteps.top(), and click taps a text and then settles.
 * container and shown read the view and the fragment held in R.id.container. Playlist names carry
 * a System.nanoTime() suffix, so a name left by an earlier test in the process cannot meet the
 * checks.
 */
package com.nortalio.freegalmusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.DialogSteps;
import com.nortalio.freegalmusic.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The item menus BaseFragment opens, started from a song of an album as the patron opens it from
 * Home, and the album's favourite heart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BaseFragmentTest {

    /**
     * Every test must set this before it ends, because closeMainScreen dereferences it
     * unconditionally.
     */
    private ActivityController<MainActivity> mainScreen;

    /**
     * The tab screens are kept for the whole process: the next test's main screen takes them over.
     */
    @After
    public void closeMainScreen() {
        // Running the lifecycle down in the order pause, stop, destroy ends this main screen
        // before the next test's sign-in builds another one.
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void aPlaylistCreatedFromASongsMenuIsListedAndAnEmptyNameIsRefused() {
        MainActivity main = openAlbum("1003", "3456");
        String name = "Road trip " + System.nanoTime();

        DialogSteps.tapInRow(container(main), "Paper Boats", R.id.ivSongMenu);
        click(DialogSteps.top(), main.getString(R.string.label_add_to_playlist));
        click(DialogSteps.top(), main.getString(R.string.create_new_playlist));
        View create = DialogSteps.top();
        // Tapping create while the name field is still empty must show the error text with a "*"
        // prefix and keep the dialog open for the real name.
        create.findViewById(R.id.tvCreate).performClick();
        assertEquals("*" + main.getString(R.string.str_name_cant_empty), text(create, R.id.tvErrorMessage));
        AppStart.screenshot(main, "dialogs-create-playlist");

        ((EditText) create.findViewById(R.id.edtPlaylistName)).setText(name);
        create.findViewById(R.id.tvCreate).performClick();
        AppStart.settle();
        // After a named create, the dialog on top lists both the song title and the new playlist's
        // name.
        assertTrue(AppStart.texts(DialogSteps.top()).containsAll(java.util.List.of("Paper Boats", name)));

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyPlaylists).performClick();
        // The playlists list can fill after the tap, so the check is polled rather than asserted
        // once.
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains(name));
    }

    @Test
    public void aSongGoesIntoThePlaylistChosenFromItsMenu() {
        MainActivity main = openAlbum("1003", "3456");
        String name = "Evening " + System.nanoTime();
        // The playlist is made first so that it is offered in the song's add-to-playlist list.
        DialogSteps.createPlaylist(main, name);

        DialogSteps.tapInRow(container(main), "Coastline", R.id.ivSongMenu);
        click(DialogSteps.top(), main.getString(R.string.label_add_to_playlist));
        // The tap below is made only once the dialog's list shows the new name.
        AppStart.waitUntil(() -> AppStart.texts(DialogSteps.top()).contains(name));
        AppStart.screenshot(main, "dialogs-add-to-playlist");
        // findViewById returns the first RlAddPlaylist under the top dialog, so the tap lands on
        // the first listed playlist; the assertion then requires that playlist to be the new one.
        DialogSteps.top().findViewById(R.id.RlAddPlaylist).performClick();
        AppStart.settle();

        assertTrue(AppStart.texts(DialogSteps.top()).containsAll(java.util.List.of("Coastline", name)));
    }

    @Test
    public void anAlbumMadeAFavouriteIsListedInTheFavourites() {
        MainActivity main = openAlbum("1004", "4567");

        // FlFavPlaylist is the album's heart, and settling lets the confirmation dialog appear
        // before its text is read.
        container(main).findViewById(R.id.FlFavPlaylist).performClick();
        AppStart.settle();
        assertTrue(AppStart.texts(DialogSteps.top()).contains("Northern Lights added to your favourites"));
        AppStart.screenshot(main, "dialogs-favourite");

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyFavorites).performClick();
        AppStart.settle();
        // Only the favourite-albums section is searched, so the album title showing elsewhere on
        // the screen cannot satisfy the check.
        AppStart.waitUntil(() -> AppStart.texts(container(main).findViewById(R.id.favouriteAlbumComponent)).contains("Northern Lights"));
    }

    /**
     * An album no other test here makes a favourite: the app keeps favourites' ids for the process.
     * Another test here opens the Favorites of another patron: this patron's list is shown.
     */
    @Test
    public void aFavouriteAlbumRemovedFromItsScreenLeavesTheFavourites() {
        mainScreen = AppStart.signIn("1002", "2345");
        MainActivity main = mainScreen.get();
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("Blue Hour"));
        click(container(main), "Blue Hour");
        // The song list component appears only once the album screen has loaded, so this wait
        // comes before the heart is tapped.
        AppStart.waitUntil(() -> container(main).findViewById(R.id.songShuffleSortComponent) != null);
        container(main).findViewById(R.id.FlFavPlaylist).performClick();
        AppStart.settle();
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyFavorites).performClick();
        // The test waits until the container holds MyFavoritesFragment and that fragment lists
        // Blue Hour, so the next tap goes into the favourites list.
        AppStart.waitUntil(() -> shown(main) instanceof MyFavoritesFragment && AppStart.texts(shown(main).getView()).contains("Blue Hour"));

        click(shown(main).getView(), "Blue Hour");
        // The tap opens AlbumDetailFragment, and its view must exist before the heart inside it is
        // found.
        AppStart.waitUntil(() -> shown(main) instanceof AlbumDetailFragment && shown(main).getView() != null);
        shown(main).getView().findViewById(R.id.FlFavPlaylist).performClick();
        AppStart.settle();
        assertTrue(AppStart.texts(DialogSteps.top()).contains("Removed from your favourites"));
        AppStart.screenshot(main, "dialogs-unfavourite");

        // Going back returns to the favourites, which must no longer list the album; this shows
        // that the list reflects the removal.
        main.onBackPressed();
        AppStart.settle();
        assertFalse(AppStart.texts(shown(main).getView()).contains("Blue Hour"));
    }

    @Test
    public void aSongAddedToTheWishlistFromItsMenuIsListedThereAndRemovedFromItsMenuThere() {
        MainActivity main = openAlbum("1003", "3456");

        DialogSteps.tapInRow(container(main), "Late Train", R.id.ivSongMenu);
        click(DialogSteps.top(), main.getString(R.string.label_add_to_wishlist));
        assertTrue(AppStart.texts(DialogSteps.top()).contains("Late Train added to your wishlist"));

        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyWishlist).performClick();
        AppStart.settle();
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("Late Train"));
        DialogSteps.tapInRow(container(main), "Late Train", R.id.ivSongMenu);
        AppStart.screenshot(main, "dialogs-wishlist-menu");
        // On the wishlist screen the row menu offers removal under the label_remove_from_favorites
        // string.
        click(DialogSteps.top(), main.getString(R.string.label_remove_from_favorites));

        assertTrue(AppStart.texts(DialogSteps.top()).contains("Removed from your wishlist"));
        // The row must leave the list at once, without the screen being left and reopened.
        assertFalse(AppStart.texts(container(main)).contains("Late Train"));
    }

    @Test
    public void aVideoMadeAFavouriteFromItsMenuIsListedInTheWishlistAndRemovedFromItsMenuThere() {
        MainActivity main = openBrowseTab("1002", "2345", R.string.str_music_videos);
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("First Light (Live)"));
        click(container(main), "First Light (Live)");
        // A video's menu says add to favourites, yet the confirmation names the wishlist, which is
        // where the test then looks.
        click(DialogSteps.top(), main.getString(R.string.label_add_to_favorites));
        assertTrue(AppStart.texts(DialogSteps.top()).contains("First Light (Live) added to your wishlist"));

        // rbVideo switches the wishlist to its videos list; rbAudiobook does the same for
        // audiobooks further down.
        openWishlistTab(main, R.id.rbVideo);
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("First Light (Live)"));
        AppStart.screenshot(main, "wishlist-videos");
        DialogSteps.tapInRow(container(main), "First Light (Live)", R.id.ivSongMenu);
        click(DialogSteps.top(), main.getString(R.string.label_remove_from_favorites));

        assertTrue(AppStart.texts(DialogSteps.top()).contains("Removed from your wishlist"));
        // The assertion expects the no-videos text, so the removed video must have been the only
        // one in this patron's video wishlist.
        assertTrue(AppStart.texts(container(main)).contains(main.getString(R.string.str_no_wishlist_videos_available)));
    }

    @Test
    public void anAudiobookChapterAddedToTheWishlistIsListedUnderAudiobooks() {
        MainActivity main = openBrowseTab("1002", "2345", R.string.str_audio_books);
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("The Lighthouse Keeper"));
        click(container(main), "The Lighthouse Keeper");
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("Chapter 1: The Storm"));
        DialogSteps.tapInRow(container(main), "Chapter 1: The Storm", R.id.ivSongMenu);
        click(DialogSteps.top(), main.getString(R.string.label_add_to_wishlist));

        openWishlistTab(main, R.id.rbAudiobook);
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("Chapter 1: The Storm"));
        AppStart.screenshot(main, "wishlist-audiobooks");
    }

    /**
     * Signs in with the card and pin, keeps the controller for teardown, and opens the browse page
     * whose title has the given string id.
     */
    private MainActivity openBrowseTab(String card, String pin, int title) {
        mainScreen = AppStart.signIn(card, pin);
        MainActivity main = mainScreen.get();
        AppStart.openBrowsePage(main, title);
        return main;
    }

    /**
     * The settle after opening the wishlist lets its screen, with the rbVideo and rbAudiobook
     * controls, appear before the tab is clicked inside the container.
     */
    private static void openWishlistTab(MainActivity main, int tab) {
        main.mBottomNavigationBar.selectTab(MainActivity.TAB_MY_MUSIC);
        main.findViewById(R.id.tvMyWishlist).performClick();
        AppStart.settle();
        container(main).findViewById(tab).performClick();
    }

    /**
     * Waits for Northern Lights on Home, opens it, and returns only once the song list exists and
     * shows Coastline, so the row taps that follow find their songs.
     */
    private MainActivity openAlbum(String card, String pin) {
        mainScreen = AppStart.signIn(card, pin);
        MainActivity main = mainScreen.get();
        AppStart.waitUntil(() -> AppStart.texts(container(main)).contains("Northern Lights"));
        click(container(main), "Northern Lights");
        AppStart.waitUntil(() -> container(main).findViewById(R.id.songShuffleSortComponent) != null
                && AppStart.texts(container(main)).contains("Coastline"));
        return main;
    }

    /**
     * Taps a shown text and lets the app answer.
     */
    static void click(View root, String text) {
        AppStart.click(root, text);
        AppStart.settle();
    }

    /**
     * Reads the fragment currently held in the container, so checks follow screen changes made
     * after the sign-in.
     */
    private static androidx.fragment.app.Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View container(MainActivity main) {
        return main.findViewById(R.id.container);
    }

    /**
     * Casts the found view to TextView, so the id must name a text view under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
