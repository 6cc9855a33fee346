/*
 * Holds one grid cell's ImageView plus the sticker name and drawable resource id set for it; the
 * tests read that id through getResourceId to learn which sticker a cell shows.
 */
package com.welritra.freeemoji.gif.holders;

import android.widget.ImageView;

/**
 * Tag of a GifStickerGridAdapter cell: its image and the sticker it shows.
 */
public class GridViewHolder {
    public ImageView image;
    private String stickerName;
    private int resId;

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
