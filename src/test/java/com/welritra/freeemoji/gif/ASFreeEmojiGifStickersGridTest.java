/*
 * Robolectric tests of ASFreeEmojiGifStickersGrid: its adapter covers the drawables as_gif_1 to
 * as_gif_341 with cells a third of the screen wide, a tapped cell previews and shares, a
 * "notify_adapter" broadcast notifies the adapter's observers, and the home item finishes the
 * activity. Cell contents and the share flow are checked with static helpers from
 * ASFreeEmojiStickersMainActivityTest.
 */
package com.welritra.freeemoji.gif;

import static com.welritra.freeemoji.gif.ASFreeEmojiStickersMainActivityTest.cellResource;
import static com.welritra.freeemoji.gif.ASFreeEmojiStickersMainActivityTest.drawable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ASFreeEmojiGifStickersGridTest {
    @Test
    public void showsAll341GifsAThirdOfTheScreenWideAndSharesTheTappedOne() throws Exception {
        ASFreeEmojiGifStickersGrid activity = Robolectric.setupActivity(ASFreeEmojiGifStickersGrid.class);
        GridView grid = (GridView) activity.findViewById(R.id.stickers_grid);
        assertEquals(341, grid.getAdapter().getCount());
        // Positions are zero-based, so cell 0 shows as_gif_1 and cell 340 shows as_gif_341.
        assertEquals(drawable(activity, "as_gif_1"), cellResource(grid, 0));
        assertEquals(drawable(activity, "as_gif_341"), cellResource(grid, 340));
        // Integer division: a 320-pixel-wide display gives cells 106 pixels wide.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(width, grid.getAdapter().getView(0, null, grid).getLayoutParams().width);

        ASFreeEmojiStickersMainActivityTest.tapAndShare(activity, grid, 340, drawable(activity, "as_gif_341"));
        ASFreeEmojiStickersMainActivityTest.shareFailsWhenTheCopyFails(activity, grid, 340);
    }

    @Test
    public void aNotifyAdapterBroadcastRedrawsAndHomeCloses() {
        ASFreeEmojiGifStickersGrid activity = Robolectric.setupActivity(ASFreeEmojiGifStickersGrid.class);
        GridView grid = (GridView) activity.findViewById(R.id.stickers_grid);
        // A one-element array lets the anonymous observer set a flag the test can read afterwards.
        final boolean[] changed = {false};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        activity.sendBroadcast(new Intent("notify_adapter"));
        // The broadcast is delivered through the main looper, so idling it runs the receiver
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed[0]);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
