/*
 * Holds one cell's ImageView and ProgressBar plus the loaded flag, sticker name and drawable
 * resource id set for it; getResourceId returns that id, which the tests read to learn which
 * sticker a cell shows.
 */
package com.welritra.freeemoji.gif.holders;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Tag of a GifStickerAdapter row: its image, its spinner and the sticker it shows.
 */
public class StickerViewHolder {
    public ImageView image;
    public ProgressBar progressBar;
    private boolean loaded;
    private String stickerName;
    private int resId;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResourceId() {
        return this.resId;
    }
}
