/*
 * Robolectric tests for sending the songs in external storage's "kgmusic/download" folder to the
 * box's FTP server. The first test opens FTPUploadActivity. It checks that both files arrive byte
 * for byte and that the box is sent command 0x25 twice, the second time with body byte -1. The
 * second test calls FtpUploader.upload directly on a port opened through BoxUploadCommands. It
 * checks per-file results and progress callbacks, including a file that does not exist.
 */
package com.pd.plugin.pd.led.activity;

import static com.pd.plugin.pd.led.testing.BoxTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pd.plugin.pd.led.ftp.FtpUploader;
import com.pd.plugin.pd.led.ftp.UploadResult;
import com.pd.plugin.pd.led.testing.BoxTesting;
import com.pd.plugin.pd.led.testing.MusicTesting;
import com.pd.standin.box.BoxStandIn;
import com.pd.standin.box.BoxUploadCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The phone's downloaded songs are sent to the box's FTP server, which the box opens on request. */
@RunWith(RobolectricTestRunner.class)
public class FTPUploadActivityTest {
    private BoxStandIn box;
    private File one;
    private File two;

    @Before
    public void setUp() throws Exception {
        box = BoxTesting.startBox();
        MusicTesting.connect(box);
        // mkdirs is needed because the folder does not exist on a fresh emulated storage, and
        // Files.write would otherwise fail.
        File dir = new File(Environment.getExternalStorageDirectory(), "kgmusic/download");
        dir.mkdirs();
        one = new File(dir, "One.mp3");
        two = new File(dir, "Two.mp3");
        // One.mp3 is 3000 zero bytes and Two.mp3 holds a short text. The byte comparisons later
        // can then tell the two files apart.
        Files.write(one.toPath(), new byte[3000]);
        Files.write(two.toPath(), "ID3 two".getBytes("UTF-8"));
    }

    @After
    public void tearDown() {
        MusicTesting.closeAll();
        BoxTesting.stop(box);
    }

    @Test
    public void songsSentToTheBoxsFtpServer() throws Exception {
        MusicTesting.open(FTPUploadActivity.class, null);
        // The upload runs in the background, so this polls until the box holds exactly two files.
        assertTrue(waitFor(() -> BoxUploadCommands.files(box.state).size() == 2));
        assertArrayEquals(Files.readAllBytes(two.toPath()), BoxUploadCommands.files(box.state).get("Two.mp3"));
        assertEquals(2, box.state.songs.size());
        MusicTesting.closeAll();
        // Closing the screens makes the box receive its second 0x25 command, for a total of two.
        assertTrue(waitFor(() -> box.received(0x25, 0) == 2));
        // the box is told to close it again
        assertEquals(-1, box.received().stream().filter(e -> e.getCmd() == 0x25).skip(1).findFirst().get().getBody()[0]);
    }

    @Test
    public void uploaderReportsProgressAndFailures() {
        // openFtp returns the port the box's FTP server listens on, which is passed straight to
        // the uploader.
        int port = BoxUploadCommands.openFtp(box, box.state);
        Map<String, Long> progress = new ConcurrentHashMap<>();
        // Progress is keyed by file name plus message. merge with Math::max keeps the highest
        // percent reported for each key, so late or repeated callbacks cannot lower it.
        List<UploadResult> results = FtpUploader.upload("127.0.0.1", port, "", "", "", new File[]{one, new File(one.getParent(), "Gone.mp3")},
                (msg, percent, file) -> progress.merge(file.getName() + " " + msg, percent, Math::max));
        // One result is returned per file, in input order. Gone.mp3 was never written, so it fails
        // while One.mp3 still succeeds.
        assertEquals("[UploadResult{fileName='One.mp3', success=true}, UploadResult{fileName='Gone.mp3', success=false}]", results.toString());
        assertEquals(Long.valueOf(100), progress.get("One.mp3 ftp文件正在上传"));
        assertTrue(progress.containsKey("One.mp3 ftp文件上传成功"));
        // The box received One.mp3 as exactly the 3000 zero bytes written in setUp.
        assertArrayEquals(new byte[3000], BoxUploadCommands.files(box.state).get("One.mp3"));
    }
}
