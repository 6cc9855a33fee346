/*
 * Supplies StickerCategory6Fragment with category 7 through categoryIndex, and builds each
 * instance with an empty argument bundle.
 */
package com.welritra.freeemoji.gif.fragments;

import android.os.Bundle;

/**
 * Grid of GIF stickers for the category at index 7, shown and shared as StickerCategory6Fragment
 * does.
 */
public class StickersFragment7 extends StickerCategory6Fragment {

    public static StickersFragment7 newInstance() {
        StickersFragment7 fragment = new StickersFragment7();
        // An empty bundle still gives the fragment non-null arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    int categoryIndex() {
        return 7;
    }
}
