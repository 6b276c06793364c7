package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.app;
import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static com.pd.plugin.pd.led.testing.MusicTesting.texts;
import static com.pd.plugin.pd.led.testing.MusicTesting.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.model.UploadedSong;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.box.BoxUploadCommands;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The phone's MP3s are found in the media store, chosen and uploaded to the box's upload address. */
@RunWith(RobolectricTestRunner.class)
public class MusicLocalActivityTest {
    /**
     * Holds the songs and the cover; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BoxStandIn box;
    /**
     * The app's client from before setUp, put back in tearDown.
     */
    private OkHttpClient previousClient;
    /**
     * The test's own client, with its own dispatcher and connection pool.
     */
    private OkHttpClient client;
    private File songA;
    private File cover;

    /** The phone's media store: audio rows, and the album art of album 5. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric builds sees what the tests add; tests
         * clear it first. Each row holds eight values in the column order of the audio cursor.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * The file path returned as album art for album 5.
         */
        static String albumArt;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Album queries get the album_art column, with one row only for album 5; any other
            // album gets an empty cursor.
            if (uri.getPath().startsWith("/external/audio/albums/")) {
                MatrixCursor art = new MatrixCursor(new String[]{"album_art"});
                if (uri.getLastPathSegment().equals("5")) {
                    art.addRow(new Object[]{albumArt});
                }
                return art;
            }
            // Any other query gets every row, whatever projection, selection or order it asks for.
            MatrixCursor audio = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.DATA, Media.ALBUM,
                    Media.ARTIST, Media.DISPLAY_NAME, Media.ALBUM_ID, Media.DURATION});
            for (Object[] row : rows) {
                audio.addRow(row);
            }
            return audio;
        }

        /**
         * The remaining members do nothing, because the test only reads from the store.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        MusicTesting.connect(box);
        // the app's HTTP client, with threads of its own that tearDown ends
        previousClient = OkHttpUtils.getInstance().getOkHttpClient();
        // A copy of the app's client with a new dispatcher and pool, so tearDown can stop their
        // threads without touching the previous client's.
        client = previousClient.newBuilder().dispatcher(new Dispatcher()).connectionPool(new ConnectionPool()).build();
        OkHttpUtils.initClient(client);
        // songA and cover are kept so their bytes can be compared with what the box receives.
        songA = file("Song A.mp3", "ID3 song a");
        cover = file("a.jpg", "JPEG cover");
        MediaStoreProvider.albumArt = cover.getPath();
        MediaStoreProvider.rows.clear();
        // Song A is in album 5, so it gets the cover.
        MediaStoreProvider.rows.add(new Object[]{1, "Song A", songA.getPath(), "Album A", "Singer A", "Song A.mp3", 5, 200000});
        // Song B's <unknown> album must reach the box as an empty album name.
        MediaStoreProvider.rows.add(new Object[]{2, "Song B", file("Song B.mp3", "ID3 song b").getPath(), "<unknown>", "Singer B", "Song B.mp3", 6, 31000});
        // Ring is 20 s long, Memo is not an MP3, Gone's file is never created, and Sent is already
        // recorded as uploaded to this box. The scan skips all four, leaving Song A and Song B.
        MediaStoreProvider.rows.add(new Object[]{3, "Ring", file("Ring.mp3", "short").getPath(), "", "", "Ring.mp3", 6, 20000});
        MediaStoreProvider.rows.add(new Object[]{4, "Memo", file("Memo.amr", "amr").getPath(), "", "", "Memo.amr", 6, 60000});
        MediaStoreProvider.rows.add(new Object[]{5, "Gone", folder.getRoot() + "/Gone.mp3", "", "", "Gone.mp3", 6, 60000});
        MediaStoreProvider.rows.add(new Object[]{6, "Sent", file("Sent.mp3", "sent").getPath(), "", "", "Sent.mp3", 6, 60000});
        // Clears the UploadedSong rows of earlier tests, then records Sent for this box's
        // identify.
        app().getDbHelper().deleteAll(UploadedSong.class);
        app().getDbHelper().save(new UploadedSong(6, "Sent", "", "", 6, folder.getRoot() + "/Sent.mp3", 60000,
                folder.getRoot() + "/Sent.mp3", box.state.identify, null));
        // Registers the provider under the media authority, which MediaStore URIs use.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
        // Cancels pending calls and stops the client's threads and pooled connections before
        // restoring the app's client.
        client.dispatcher().cancelAll();
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
        OkHttpUtils.initClient(previousClient);
    }

    @Test
    public void chosenSongsUploadedToTheBox() throws Exception {
        MusicLocalActivity screen = open();
        screen.findViewById(R.id.ll_add_music).performClick();
        // Three rows means Sent plus the two uploaded songs.
        assertTrue(waitFor(() -> app().getDbHelper().queryAll(UploadedSong.class).size() == 3));
        // all sent: the success dialog, and a second later the screen closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.successDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        // The box got exactly one request of that kind for both songs.
        assertEquals(1, box.received(4, 3));
        assertEquals("Song A", box.state.songs.get(0).getAsJsonObject("music").get("name").getAsString());
        assertEquals("Singer A", box.state.songs.get(0).getAsJsonObject("music").get("singerName").getAsString());
        assertEquals("Album A", box.state.songs.get(0).getAsJsonObject("music").get("albumName").getAsString());
        // Song B's <unknown> album arrived empty.
        assertEquals("", box.state.songs.get(1).getAsJsonObject("music").get("albumName").getAsString());
        assertArrayEquals(Files.readAllBytes(songA.toPath()), BoxUploadCommands.files(box.state).get("Song A.mp3"));
        // The cover arrives named after the song, Song A.jpg, and holds the bytes of a.jpg.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), BoxUploadCommands.files(box.state).get("Song A.jpg"));
        assertEquals(3, app().getDbHelper().queryWhere(UploadedSong.class, "deviceIdentify", box.state.identify).size());
    }

    @Test
    public void songsChosenOnTheHallsPhoneTabUploaded() {
        MusicHallActivity hall = MusicTesting.open(MusicHallActivity.class, null);
        hall.localMusicOnclick(hall.findViewById(R.id.btn_local_music));
        assertTrue(waitFor(() -> texts(hall).contains("Song B")));
        // the tab names no "<unknown>" album, as the upload screen doesn't
        assertTrue(texts(hall).contains("Singer B - "));
        View songB = withText(hall.getWindow().getDecorView(), "Song B");
        ((View) songB.getParent()).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        hall.findViewById(R.id.tv_confirm).performClick();
        // The upload screen opens from the started intent and shows only that one song as chosen.
        MusicLocalActivity screen = MusicTesting.open(MusicLocalActivity.class, shadowOf(hall).getNextStartedActivity());
        assertTrue(waitFor(() -> texts(screen).contains(String.format(screen.getString(R.string.choose_music_num_tip), 1))));
        screen.findViewById(R.id.ll_add_music).performClick();
        // Two rows means Sent and Song B, and the box holds only Song B.
        assertTrue(waitFor(() -> app().getDbHelper().queryAll(UploadedSong.class).size() == 2));
        assertEquals(1, box.state.songs.size());
        assertEquals("Song B", box.state.songs.get(0).getAsJsonObject("music").get("name").getAsString());
    }

    @Test
    public void refusedFailedCancelledAndRetried() {
        MusicLocalActivity screen = open();
        // off Wi-Fi nothing is sent
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.ll_add_music).performClick();
        assertEquals("非WIFI环境下无法上传", ShadowToast.getTextOfLatestToast());
        assertEquals(0, box.received(4, 3));

        // a slow box: the first song is sent (100 %), the user cancels before the box answers, and aborts: a new scan
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The box holds each upload for 2000 ms before answering, which leaves time to cancel
        // after the first of the two songs reaches 100%.
        box.state.extra.put(BoxUploadCommands.HOLD_MILLIS, 2000L);
        screen.findViewById(R.id.ll_add_music).performClick();
        assertTrue(waitFor(() -> screen.progressText != null && "100%".equals(screen.progressText.getText().toString())));
        assertEquals(String.format(screen.getString(R.string.upload_music_count_tip), "1/2"), screen.countText.getText().toString());
        // Cancel asks first. Confirming aborts the upload, closes the progress dialog and rescans,
        // so Song B is listed again and only Sent stays recorded.
        screen.normalDialog.getDialog().findViewById(R.id.tv_cancel_upload).performClick();
        assertTrue(waitFor(() -> screen.okCancelDialog != null && screen.okCancelDialog.getDialog() != null));
        screen.okCancelDialog.getDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> texts(screen).contains("Song B") && !screen.normalDialog.isShowing()));
        assertEquals(1, app().getDbHelper().queryAll(UploadedSong.class).size());

        // the box refuses the upload: the failure is shown; once it takes uploads again, a retry sends them all
        box.state.extra.remove(BoxUploadCommands.HOLD_MILLIS);
        // The box answers uploads with status 500, so the fail dialog opens and nothing new is
        // recorded. Once the failure setting is removed, re-upload sends both songs.
        box.state.extra.put(BoxUploadCommands.FAIL_STATUS, 500);
        screen.findViewById(R.id.ll_add_music).performClick();
        assertTrue(waitFor(() -> screen.failDialog != null && screen.failDialog.getDialog() != null));
        assertEquals(1, app().getDbHelper().queryAll(UploadedSong.class).size());
        box.state.extra.remove(BoxUploadCommands.FAIL_STATUS);
        screen.failDialog.getDialog().findViewById(R.id.tv_re_upload).performClick();
        assertTrue(waitFor(() -> app().getDbHelper().queryAll(UploadedSong.class).size() == 3));
    }

    /** The screen, with the songs it found: the MP3s over 30 s that exist and were not uploaded before, all chosen. */
    private MusicLocalActivity open() {
        // Waits for the scan before reading the list.
        MusicLocalActivity screen = MusicTesting.open(MusicLocalActivity.class, null);
        assertTrue(waitFor(() -> texts(screen).contains("Song B")));
        assertTrue(texts(screen).containsAll(List.of("Song A", "Singer A - Album A", "Singer B - ")));
        assertFalse(texts(screen).contains("Ring") || texts(screen).contains("Memo") || texts(screen).contains("Gone")
                || texts(screen).contains("Sent"));
        // Both eligible songs start out chosen.
        assertTrue(texts(screen).contains(String.format(screen.getString(R.string.choose_music_num_tip), 2)));
        return screen;
    }

    private File file(String name, String content) throws Exception {
        // Creates the file in the temporary folder and writes the text as UTF-8; newFile fails if
        // a file of that name already exists.
        File f = folder.newFile(name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }
}
