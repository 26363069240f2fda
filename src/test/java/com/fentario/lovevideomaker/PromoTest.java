/*
 * Starts a python3 http.server on a free localhost port to serve stubs/promo, and before each test
 * points the app at it through the promo.server system property. LaunchActivity fetches the promo
 * lists and icons from there. The tests wait until LaunchActivity.adsShown is set and the first
 * slot shows the fetched name, then check slot names, cached icon files, store intents, the exit
 * screen's stay or quit choice, and what remains when nothing is listening. The static adsShown is
 * cleared before each test because it outlives activity instances.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import com.fentario.lovevideomaker.exit.ExitActivity1;

/** Cross-promotion: lists and icons from the promo server on the launch and exit screens. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    static Process server;
    static String address;

    /** Serves stubs/promo on this machine, as the promo server's stand-in. */
    @BeforeClass
    public static void serve() throws Exception {
        int port;
        // Binds port 0 to obtain a free port number and closes the socket so the server can take
        // that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The server's combined output goes to target/promo-server.log.
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "localhost")
                .directory(new File("stubs/promo")).redirectErrorStream(true).redirectOutput(new File("target/promo-server.log")).start();
        // Probes up to 100 times at 100 ms intervals, about 10 s, and stops at the first
        // connection that succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("localhost", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        // Base URL ending in /exitpage/, under which the fetched files are requested.
        address = "http://localhost:" + port + "/exitpage/";
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    @Before
    public void online() {
        System.setProperty("promo.server", address);
        // Cleared so each test waits for a fetch made by its own launch screen.
        LaunchActivity.adsShown = false;
    }

    LaunchActivity launchAndFetch() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Both conditions are needed: adsShown set and the first slot showing the fetched name
        // "Heart Frames".
        LoveVideoTest.waitFor(() -> LaunchActivity.adsShown && "Heart Frames".equals(
                ((TextView) launch.findViewById(R.id.app1n)).getText().toString()));
        return launch;
    }

    @Test
    public void launchScreenShowsTheFetchedAppsAndOpensTheirStoreLinks() throws Exception {
        LaunchActivity launch = launchAndFetch();
        assertEquals(6, launch.adItems.size());
        assertEquals("Blur Camera", ((TextView) launch.findViewById(R.id.app6n)).getText().toString());
        // After the fetch, imageUrl holds a path to a downloaded local file rather than a web
        // address.
        assertTrue(new File(launch.adItems.get(0).imageUrl).isFile());
        LoveVideoTest.waitFor(() -> ((ImageView) launch.findViewById(R.id.iapp1)).getDrawable() != null);

        launch.findViewById(R.id.iapp2).performClick();
        Intent store = shadowOf(launch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promo.name_art", store.getDataString());
    }

    @Test
    public void anIconThatFailsToDownloadKeepsTheCachedOne() throws Exception {
        LaunchActivity launch = launchAndFetch();
        File icon = new File(launch.adItems.get(0).imageUrl);
        long size = icon.length();
        assertTrue(size > 0);
        // A download from a path the server lacks returns null and must leave the cached icon at
        // its old size.
        assertNull(launch.adLoader.downloadFile(address + "missing/" + icon.getName(), icon.getName()));
        assertEquals(size, icon.length());
    }

    @Test
    public void exitScreenShowsTheExitListAndStaysOrQuits() throws Exception {
        LaunchActivity launch = launchAndFetch();
        // Back on the launch screen starts the exit screen instead of finishing.
        launch.onBackPressed();
        Intent exitIntent = shadowOf(launch).getNextStartedActivity();
        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class, exitIntent).setup().get();
        LoveVideoTest.waitFor(() -> "Photo Album".equals(((TextView) exit.findViewById(R.id.name1o)).getText().toString()));
        assertEquals("Collage Maker", ((TextView) exit.findViewById(R.id.name6o)).getText().toString());
        exit.findViewById(R.id.img1o).performClick();
        assertEquals("market://details?id=com.example.promo.photo_album", shadowOf(exit).getNextStartedActivity().getDataString());

        // back_exit finishes the exit screen without RESULT_OK, so the launch screen stays open.
        exit.findViewById(R.id.back_exit).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(launch).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertFalse(launch.isFinishing());

        launch.onBackPressed();
        Intent again = shadowOf(launch).getNextStartedActivity();
        ExitActivity1 quit = Robolectric.buildActivity(ExitActivity1.class, again).setup().get();
        // close_exit returns RESULT_OK, and once that is delivered the launch screen finishes as
        // well.
        quit.findViewById(R.id.close_exit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(quit).getResultCode());
        shadowOf(launch).receiveResult(again, Activity.RESULT_OK, null);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withTheServerDownTheBundledSlotsStay() throws Exception {
        // The port is bound and then released before the app starts, so a fetch there finds
        // nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("promo.server", "http://localhost:" + closed.getLocalPort() + "/exitpage/");
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A real sleep, then main-looper idling, lets the failed fetch and any result it posts
        // settle.
        Thread.sleep(1500);
        LoveVideoTest.idle(1500);
        assertFalse(new File(launch.getFilesDir(), ".appads/mainAds.txt").exists());
        assertEquals("Face Projector", ((TextView) launch.findViewById(R.id.app1n)).getText().toString());
        // With no fetch, nothing is cached, the bundled name stays in slot 1 and its imageUrl
        // stays null.
        assertNull(launch.adItems.get(0).imageUrl);
    }
}
