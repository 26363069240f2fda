/*
 * Tests the main page's start button against the three results of the READ_MEDIA_IMAGES check:
 * already granted, rationale required, and denied. Each test builds a fresh page through tapStart,
 * which clicks start and idles the main looper for a second so work posted by the click runs. The
 * permission state is preset through Robolectric's shadow application and package manager, and
 * dialogs are read through ShadowAlertDialog.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main page's start button through the photo permission flow. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private static final String PHOTOS = Manifest.permission.READ_MEDIA_IMAGES;

    private MainLaunchPage tapStart() {
        MainLaunchPage page = Robolectric.buildActivity(MainLaunchPage.class).setup().get();
        page.findViewById(R.id.start).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return page;
    }

    @Test
    public void grantedOpensTheLoveVideoSelection() {
        // Granted before the page is built, so start goes straight on to the selection screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTOS);
        Intent next = shadowOf(tapStart()).getNextStartedActivity();
        assertEquals(LoveVideoSelection.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rationaleDialogAsksAgain() {
        // With a rationale required, start shows an explaining dialog before it asks for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PHOTOS, true);
        MainLaunchPage page = tapStart();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission is Required to Access Photos", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button issues the system permission request for the photo permission.
        assertEquals(PHOTOS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deniedOffersTheSettingsPage() {
        MainLaunchPage page = tapStart();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        // Draining it here makes the later getNextStartedActivity return the settings intent.
        shadowOf(page).getNextStartedActivity();  // the system's permission prompt
        // Delivers the denial by calling the page's callback directly with the recorded request's
        // own code and permissions.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is opened for this app's own package through a package: URI.
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
    }
}
