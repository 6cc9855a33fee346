package com.bumptech.glide.request.animation;

import android.view.animation.Animation;

public class g<R> implements GlideAnimationFactory<R> {
    private final ViewAnimation.AnimationFactory a;
    private GlideAnimation<R> b;

    private static class a implements ViewAnimation.AnimationFactory {
        private final Animation a;

        public a(Animation animation) {
            this.a = animation;
        }

        public Animation build() {
            return this.a;
        }
    }

    public g(Animation animation) {
        this(new a(animation));
    }

    g(ViewAnimation.AnimationFactory animationProvider) {
        this.a = animationProvider;
    }

    /**
     * The wrapper is built on the first animated request and then reused, so every later animated
     * resource gets the same instance.
     */
    public GlideAnimation<R> build(boolean isFromMemoryCache, boolean isFirstResource) {
        // Only the first resource that did not come from the memory cache is animated.
        if (!isFromMemoryCache && isFirstResource) {
            if (this.b == null) {
                this.b = new ViewAnimation<>(this.a);
            }
            return this.b;
        }
        return NoAnimation.get();
    }
}
