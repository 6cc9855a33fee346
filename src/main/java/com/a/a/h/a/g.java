package com.a.a.h.a;

import android.view.animation.Animation;

public class g<R> implements d<R> {
    private final f.a a;
    private c<R> b;

    private static class a implements f.a {
        private final Animation a;

        public a(Animation animation) {
            this.a = animation;
        }

        public Animation a() {
            return this.a;
        }
    }

    public g(Animation animation) {
        this(new a(animation));
    }

    g(f.a animationProvider) {
        this.a = animationProvider;
    }

    /**
     * The wrapper is built on the first animated request and then reused, so every later animated
     * resource gets the same instance.
     */
    public c<R> a(boolean isFromMemoryCache, boolean isFirstResource) {
        // Only the first resource that did not come from the memory cache is animated.
        if (!isFromMemoryCache && isFirstResource) {
            if (this.b == null) {
                this.b = new f<>(this.a);
            }
            return this.b;
        }
        return e.b();
    }
}
