/*
 * Checks that GiAppChoDStByActivity finishes itself two seconds after onCreate and not sooner, by
 * advancing the main looper 1999 ms and then one more.
 */
package com.welritra.freeemoji.gif;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiAppChoDStByActivityTest {
    @Test
    public void closesItselfAfterTwoSeconds() {
        // Only onCreate runs, so no frame moves the clock on before the wait is measured.
        GiAppChoDStByActivity activity = Robolectric.buildActivity(GiAppChoDStByActivity.class).create().get();
        // idleFor moves the clock on and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
