package com.welritra.freeemoji.gif.fragments;

import android.os.Bundle;

/**
 * Grid of GIF stickers for the category at index 9, shown and shared as StickersFragment7 does.
 */
public class StickersFragment9 extends StickersFragment7 {

    public static StickersFragment9 newInstance() {
        StickersFragment9 fragment = new StickersFragment9();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    int categoryIndex() {
        return 9;
    }
}
