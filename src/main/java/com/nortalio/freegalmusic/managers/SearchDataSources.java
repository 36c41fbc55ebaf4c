package com.nortalio.freegalmusic.managers;

import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.genres.GenresEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.nortalio.freegalmusic.responses.searchall.AllData;

import java.util.ArrayList;

/**
 * Keeps the results of the current search, one source per kind, so that the search tabs show
 * them again when they are rebuilt and resume paging where they stopped. Each source holds every
 * page received so far, with the offset and limit of the last one; the song source holds only the
 * songs, as the songs list opened from the search fetches its own pages. The search-all reply
 * fills the album, artist, song and playlist sources; each result tab then adds its own pages.
 */
public class SearchDataSources {

    private static final SearchDataSources ourInstance = new SearchDataSources();

    private final AlbumSearchSource searchAlbumSource = new AlbumSearchSource();
    private final ArtistSearchSource searchArtistSource = new ArtistSearchSource();
    private final GenreSearchSource searchGenreSource = new GenreSearchSource();
    private final PlaylistSearchSource searchPlaylistSource = new PlaylistSearchSource();
    private final SongSearchSource searchSongSource = new SongSearchSource();

    private SearchDataSources() {
    }

    public static SearchDataSources getInstance() {
        return ourInstance;
    }

    public AlbumSearchSource getSearchAlbumSource() {
        return searchAlbumSource;
    }

    public ArtistSearchSource getSearchArtistSource() {
        return searchArtistSource;
    }

    public GenreSearchSource getSearchGenreSource() {
        return searchGenreSource;
    }

    public PlaylistSearchSource getSearchPlaylistSource() {
        return searchPlaylistSource;
    }

    public SongSearchSource getSearchSongSource() {
        return searchSongSource;
    }

    /**
     * Fills the album, artist, song and playlist sources with the first results of a search-all
     * reply, with their offsets and limits (the songs without), so that a result tab opened next
     * pages on from them.
     * The caller clears the sources first.
     */
    public void setAllDataSource(AllData allData) {
        if (allData == null) {
            return;
        }
        if (allData.getAlbums() != null && allData.getAlbums().getFeaturedAlbumEntities() != null) {
            setSearchAlbumSource(allData.getAlbums().getOffset(), allData.getAlbums().getLimit(), 0,
                    allData.getAlbums().getFeaturedAlbumEntities());
        }
        if (allData.getArtists() != null && allData.getArtists().getFeaturedArtistList() != null) {
            setSearchArtistSource(allData.getArtists().getOffset(), allData.getArtists().getLimit(), 0,
                    allData.getArtists().getFeaturedArtistList());
        }
        if (allData.getSongs() != null && allData.getSongs().getFeaturedSongsList() != null) {
            searchSongSource.songList.addAll(allData.getSongs().getFeaturedSongsList());
        }
        if (allData.getPlaylists() != null && allData.getPlaylists().getPlaylistEntity() != null) {
            setSearchPlaylistSource(allData.getPlaylists().getOffset(), allData.getPlaylists().getLimit(), 0,
                    allData.getPlaylists().getPlaylistEntity());
        }
    }

    /**
     * Adds a page of album results. The third value (0 at every call site) is not kept.
     */
    public void setSearchAlbumSource(int offset, int limit, int position, ArrayList<FeaturedAlbumEntity> albums) {
        searchAlbumSource.offset = offset;
        searchAlbumSource.limit = limit;
        searchAlbumSource.albumList.addAll(albums);
    }

    public void setSearchArtistSource(int offset, int limit, int position, ArrayList<FeaturedArtistEntity> artists) {
        searchArtistSource.offset = offset;
        searchArtistSource.limit = limit;
        searchArtistSource.artistList.addAll(artists);
    }

    /**
     * The genre reply may leave out the limit; the last known one is kept then.
     */
    public void setSearchGenreSource(int offset, Integer limit, int position, ArrayList<GenresEntity> genres) {
        searchGenreSource.offset = offset;
        if (limit != null) {
            searchGenreSource.limit = limit;
        }
        searchGenreSource.genreList.addAll(genres);
    }

    public void setSearchPlaylistSource(int offset, int limit, int position, ArrayList<PlaylistEntity> playlists) {
        searchPlaylistSource.offset = offset;
        searchPlaylistSource.limit = limit;
        searchPlaylistSource.playlist.addAll(playlists);
    }

    /**
     * Forgets every result, as for a new search or a sign-out.
     */
    public void clearAllDataSource() {
        searchAlbumSource.clearAlbumSource();
        searchArtistSource.clearArtistSource();
        searchGenreSource.clearGenreSource();
        searchPlaylistSource.clearPlaylistSource();
        searchSongSource.songList.clear();
    }

    public static class AlbumSearchSource {
        private final ArrayList<FeaturedAlbumEntity> albumList = new ArrayList<>();
        private int offset;
        private int limit;

        public ArrayList<FeaturedAlbumEntity> getAlbumList() {
            return albumList;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public void clearAlbumSource() {
            albumList.clear();
            offset = 0;
            limit = 0;
        }
    }

    public static class ArtistSearchSource {
        private final ArrayList<FeaturedArtistEntity> artistList = new ArrayList<>();
        private int offset;
        private int limit;

        public ArrayList<FeaturedArtistEntity> getArtistList() {
            return artistList;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public void clearArtistSource() {
            artistList.clear();
            offset = 0;
            limit = 0;
        }
    }

    public static class GenreSearchSource {
        private final ArrayList<GenresEntity> genreList = new ArrayList<>();
        private int offset;
        private int limit;

        public ArrayList<GenresEntity> getGenreList() {
            return genreList;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public void clearGenreSource() {
            genreList.clear();
            offset = 0;
            limit = 0;
        }
    }

    public static class PlaylistSearchSource {
        private final ArrayList<PlaylistEntity> playlist = new ArrayList<>();
        private int offset;
        private int limit;

        public ArrayList<PlaylistEntity> getPlaylist() {
            return playlist;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        public void clearPlaylistSource() {
            playlist.clear();
            offset = 0;
            limit = 0;
        }
    }

    public static class SongSearchSource {
        private final ArrayList<SongEntity> songList = new ArrayList<>();

        public ArrayList<SongEntity> getSongList() {
            return songList;
        }
    }
}
