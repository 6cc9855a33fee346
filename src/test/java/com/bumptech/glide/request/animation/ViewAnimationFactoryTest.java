package com.bumptech.glide.request.animation;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimationFactoryTest {
    @Test
    public void onlyTheFirstFreshResourceGetsTheOneAnimation() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        g<Drawable> factory = new g<>(fadeIn);
        GlideAnimation<Drawable> animation = factory.build(false, true);
        assertTrue(animation instanceof ViewAnimation);
        assertSame(animation, factory.build(false, true));
        assertTrue(factory.build(true, true) instanceof NoAnimation);
        assertTrue(factory.build(false, false) instanceof NoAnimation);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        animation.animate(new ColorDrawable(), new GlideDrawableImageViewTarget(view));
        assertSame(fadeIn, view.getAnimation());
    }
}
