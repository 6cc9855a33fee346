/*
 * Robolectric tests of ASFreeEmojiStickersMainActivity, a ten-tab pager whose pages hold sticker
 * grids, plus static helpers the GIF grid test reuses. Storage permissions are granted before each
 * activity starts, and page() selects a tab and idles the main looper so its fragment has a view
 * to search. Each tab is checked for its title, icon, sticker count and first and last drawables,
 * taken from the stickers_categories and num_of_stickers arrays. Every tab's tapped sticker is
 * previewed, Cancel's interstitial behaviour is checked, and sharing is checked both when the copy
 * succeeds and when it fails.
 */
package com.welritra.freeemoji.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.welritra.freeemoji.gif.holders.GridViewHolder;
import com.welritra.freeemoji.gif.holders.StickerViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ASFreeEmojiStickersMainActivityTest {
    private static final String[] TITLES = {"Angry", "Boy", "Couple", "Dud", "Funny", "Girls", "Love", "Sad", "Special", "Text"};
    private static final int[] ICONS = {R.drawable.angry, R.drawable.boy, R.drawable.couple, R.drawable.dud, R.drawable.funny,
            R.drawable.girls, R.drawable.love, R.drawable.sad, R.drawable.special, R.drawable.text};

    private ASFreeEmojiStickersMainActivity activity;
    private ViewPager pager;
    private Resources resources;

    @Before
    public void start() {
        // Granted before setupActivity so both storage permissions are held for the whole test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        activity = Robolectric.setupActivity(ASFreeEmojiStickersMainActivity.class);
        pager = (ViewPager) activity.findViewById(R.id.viewpager);
        resources = activity.getResources();
    }

    private GridView page(int index) {
        // false skips the scroll animation; idling the looper then lets the pager create and
        // attach the page's fragment.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on getItem returning the fragment the pager already shows, since a newly made
        // fragment would have a null view here.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return (GridView) view.findViewById(R.id.stickers_grid);
    }

    /** The sticker a grid cell shows, as its view holder tells. */
    static int cellResource(GridView grid, int position) {
        // A view made with no convertView must carry one of the two holder types as its tag; any
        // other tag fails the cast.
        Object tag = grid.getAdapter().getView(position, null, grid).getTag();
        return tag instanceof GridViewHolder ? ((GridViewHolder) tag).getResourceId() : ((StickerViewHolder) tag).getResourceId();
    }

    static int drawable(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        // getIdentifier returns 0 for an unknown name, and the message then names the missing
        // drawable.
        assertNotEquals(name, 0, id);
        return id;
    }

    /** Taps the cell, shares it from the preview, and checks the file and the chooser. */
    static void tapAndShare(Activity activity, GridView grid, int position, int sticker) throws Exception {
        // FileProvider keeps its roots for the process, and each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File shared = new File(Environment.getExternalStorageDirectory(), "sharingGif.gif");
        // Deleted first so the byte comparison reads only what this share wrote.
        shared.delete();
        // The position is passed as both the position and the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Share_button).performClick();
        // The shared file must match the raw drawable byte for byte.
        assertArrayEquals(activity.getResources().openRawResource(sticker).readAllBytes(), Files.readAllBytes(shared.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The file reaches the chooser as a FileProvider content URI, not a file path.
        assertEquals(Uri.parse("content://com.welritra.freeemoji.gif.provider/external/sharingGif.gif"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Dismissed so the preview does not stay open for the next tap.
        dialog.dismiss();
    }

    /** With a folder in the share file's place the copy fails: a message shows, and nothing is shared. */
    static void shareFailsWhenTheCopyFails(Activity activity, GridView grid, int position) {
        File shared = new File(Environment.getExternalStorageDirectory(), "sharingGif.gif");
        shared.delete();
        // mkdir returns false if anything is left at that path, so true proves a folder now stands
        // where the GIF would be written.
        assertTrue(shared.mkdir());
        // Reset so an earlier toast cannot satisfy the check below.
        ShadowToast.reset();
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Share_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_failed_msg), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        // The folder is empty, so delete removes it and a later share in the same test can write
        // the file again.
        shared.delete();
    }

    @Test
    public void tenTabsEachShowingItsOwnCategory() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(10, tabs.getTabCount());
        String[] prefixes = resources.getStringArray(R.array.stickers_categories);
        int[] counts = resources.getIntArray(R.array.num_of_stickers);
        for (int i = 0; i < 10; i++) {
            TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(TITLES[i], tab.getText().toString().trim());
            // Index 1 of getCompoundDrawables is the top drawable, so each icon must sit above its
            // title.
            assertEquals(ICONS[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());

            GridView grid = page(i);
            // The title as the message names the failing tab.
            assertEquals(TITLES[i], counts[i], grid.getAdapter().getCount());
            // Drawable names are the category prefix plus a 1-based number: with a count of 30,
            // the last cell, position 29, shows prefix followed by 30.
            assertEquals(drawable(activity, prefixes[i] + 1), cellResource(grid, 0));
            assertEquals(drawable(activity, prefixes[i] + counts[i]), cellResource(grid, counts[i] - 1));
        }
    }

    @Test
    public void homeShowsTheInterstitialFirstAndThenCloses() throws Exception {
        // Reads the activity's own interstitialAd field, not AdHelper's.
        Field field = ASFreeEmojiStickersMainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        assertTrue(interstitial.isLoaded());
        // With the ad loaded, the first home tap only shows it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse("shown", interstitial.isLoaded());
        assertFalse(activity.isFinishing());
        // With no ad loaded, the second tap finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyTabPreviewsAndSharesTheTappedSticker() throws Exception {
        String[] prefixes = resources.getStringArray(R.array.stickers_categories);
        // Loads the shared interstitial first so each tab's Cancel check starts with a loaded ad.
        AdHelper.loadInterstitial(activity);
        for (int i = 0; i < 10; i++) {
            GridView grid = page(i);
            // Position 1 is the second sticker, so its drawable is the prefix plus 2.
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Glide decodes on its own threads, then hands the image to the main looper.
            ImageView image = (ImageView) dialog.findViewById(R.id.img);
            // Waits at most 250 rounds of 20 ms, about five seconds, before the null check fails.
            for (int wait = 0; wait < 250 && image.getDrawable() == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(TITLES[i], image.getDrawable());

            // Taken before Cancel to tell whether that click showed it.
            InterstitialAd before = ASFreeEmojiGifLauncherActivityTest.sharedInterstitial();
            dialog.findViewById(R.id.cancel_button).performClick();
            assertFalse(dialog.isShowing());
            // Only the Couple and Girls tabs show the shared interstitial on Cancel, then load another.
            boolean showsAd = i == 2 || i == 5;
            // show clears the loaded flag, so !before.isLoaded() is true only where Cancel showed
            // the ad.
            assertEquals(TITLES[i], showsAd, !before.isLoaded());
            // On every tab a loaded ad is in place after Cancel.
            assertTrue(AdHelper.isInterstitialLoaded());

            tapAndShare(activity, grid, 1, drawable(activity, prefixes[i] + 2));
            shareFailsWhenTheCopyFails(activity, grid, 1);
        }
    }
}
