/*
 * Supplies StickerCategory6Fragment with category 9 through categoryIndex, and builds each
 * instance with an empty argument bundle.
 */
package com.welritra.freeemoji.gif.fragments;

import android.os.Bundle;

/**
 * Grid of GIF stickers for the category at index 9, shown and shared as StickerCategory6Fragment
 * does.
 */
public class StickersFragment9 extends StickerCategory6Fragment {

    public static StickersFragment9 newInstance() {
        StickersFragment9 fragment = new StickersFragment9();
        // An empty bundle still gives the fragment non-null arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    int categoryIndex() {
        return 9;
    }
}
