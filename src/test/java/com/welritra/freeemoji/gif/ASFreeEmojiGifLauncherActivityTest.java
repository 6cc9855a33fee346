/*
 * Robolectric tests of the launcher screen: its banner and four labelled buttons, the storage
 * permission request and its refusal toast, the Stickers and GIFs buttons that start other screens
 * and use AdHelper's shared interstitial, the store and rating links, and the back-press exit
 * dialog. Each test starts a fresh launcher through start(). The shared interstitial is read by
 * reflection from AdHelper's static field, and ASFreeEmojiStickersMainActivityTest reuses that
 * helper.
 */
package com.welritra.freeemoji.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ASFreeEmojiGifLauncherActivityTest {
    /**
     * Both are requested together under request code 1, read before write, as the permission test
     * asserts.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * setupActivity drives the activity through create, start and resume, so work done in
     * onCreate, such as the permission request, has run before any assertion.
     */
    private ASFreeEmojiGifLauncherActivity start() {
        return Robolectric.setupActivity(ASFreeEmojiGifLauncherActivity.class);
    }

    /**
     * The field is private and static, so it is made accessible and read with a null receiver;
     * package-private so other tests here can compare the ad object before and after a click.
     */
    static InterstitialAd sharedInterstitial() throws Exception {
        Field field = AdHelper.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(null);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a Button.
     */
    private static String text(ASFreeEmojiGifLauncherActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithBannerAndFourButtons() {
        ASFreeEmojiGifLauncherActivity activity = start();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals("Stickers", text(activity, R.id.stickers_button));
        assertEquals("GIFs", text(activity, R.id.gif_button));
        assertEquals("More apps", text(activity, R.id.more_button));
        assertEquals("Rate", text(activity, R.id.rate_button));
    }

    @Test
    public void asksForStorageAndToastsOnlyWhenRefused() {
        ASFreeEmojiGifLauncherActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(READ, request.requestedPermissions[0]);
        assertEquals(WRITE, request.requestedPermissions[1]);

        // 0 is PERMISSION_GRANTED for both permissions, so no toast appears.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        assertNull(ShadowToast.getLatestToast());
        String refused = activity.getString(R.string.permission_not_granted_msg);
        // -1 is PERMISSION_DENIED; refusing shows the permission_not_granted_msg string as a
        // toast.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Cleared so the next check cannot pass on the toast just shown.
        ShadowToast.reset();
        // An empty results array also counts as a refusal and must not throw.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // With both permissions already held, a second launcher requests nothing.
        shadowOf(activity.getApplication()).grantPermissions(READ, WRITE);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void stickersAndGifsOpenTheirScreensAndCycleTheSharedInterstitial() throws Exception {
        ASFreeEmojiGifLauncherActivity activity = start();
        InterstitialAd before = sharedInterstitial();
        // The click shows the current interstitial and then starts the stickers screen.
        activity.findViewById(R.id.stickers_button).performClick();
        assertEquals(ASFreeEmojiStickersMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // InterstitialAd.show clears the loaded flag, so false means this click showed that ad.
        assertFalse("shown", before.isLoaded());
        // AdHelper's static field now holds a different ad, already loaded.
        assertNotSame(before, sharedInterstitial());
        assertTrue("a fresh one loaded", AdHelper.isInterstitialLoaded());

        // With no interstitial loaded, the screen still opens and nothing is loaded.
        AdHelper.showInterstitial();
        activity.findViewById(R.id.gif_button).performClick();
        assertEquals(ASFreeEmojiGifStickersGrid.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AdHelper.isInterstitialLoaded());
    }

    @Test
    public void moreAppsOpensTheStoreAndRateRemembersIt() {
        ASFreeEmojiGifLauncherActivity activity = start();
        activity.findViewById(R.id.more_button).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example Studio", more.getDataString());

        activity.findViewById(R.id.rate_button).performClick();
        // Rate stores 1 under "rated" in the default shared preferences; 0 is what is read when
        // the key is absent.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rated", 0));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.welritra.freeemoji.gif", rate.getDataString());
    }

    @Test
    public void backAsksBeforeLeavingThroughTheExitScreen() {
        ASFreeEmojiGifLauncherActivity activity = start();
        // Drops intents started during setup, so the null check after Cancel sees only what the
        // dialog started.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click dismisses the dialog through a posted message, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Cancel neither finishes the launcher nor starts another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts GiAppChoDStByActivity and finishes the launcher.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GiAppChoDStByActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
