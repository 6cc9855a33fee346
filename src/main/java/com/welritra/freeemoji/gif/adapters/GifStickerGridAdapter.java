/*
 * Supplies a fixed number of square grid cells, each showing an animated sticker whose drawable
 * name is the prefix followed by the one-based position. A cell is built only for a fresh view,
 * with a GridViewHolder as its tag. Every bind recomputes the name, resolves it to a drawable id,
 * records both in the holder and loads the GIF through Glide. The category fragments read the
 * chosen sticker from the clicked view's tag, since getItem gives them nothing.
 */
package com.welritra.freeemoji.gif.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welritra.freeemoji.gif.R;
import com.welritra.freeemoji.gif.holders.GridViewHolder;

public class GifStickerGridAdapter extends BaseAdapter{


    int itemWidth;
    int itemHeight;
    private Context context;
    private String filePrefix;
    /**
     * Number of cells reported by getCount; the generated names run from prefix1 up to the prefix
     * followed by count.
     */
    private int count;

    public GifStickerGridAdapter(Context context,int itemWidth, String filePrefix, int count){
        // The context must be an Activity: this cast, and the one in getView, throw
        // ClassCastException otherwise.
        this.context = (Activity) context;
        this.itemWidth = itemWidth;
        // Height is copied from width, so every cell is square.
        this.itemHeight = itemWidth;
        this.filePrefix = filePrefix;
        this.count  = count;

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Returns null for every position, so click handlers must take sticker data from the cell's
     * tag instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * Every cell reports id 0, so ids cannot tell cells apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View rowView = convertView;


        // Inflation, sizing, holder creation and the appear animation happen only for a fresh
        // view; a recycled view keeps what it was given then.
        if (convertView == null) {

            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_grid_stickers, null);

            RelativeLayout wrapper = (RelativeLayout) rowView.findViewById(R.id.sticker_row);
            wrapper.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));


            GridViewHolder holder = new GridViewHolder();

            holder.image = (ImageView) rowView.findViewById(R.id.img);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            Animation a = AnimationUtils.loadAnimation(context, R.anim.apearing_animation);
            holder.image.setAnimation(a);
            holder.image.startAnimation(a);
            rowView.setTag(holder);

        } else {

            rowView = convertView;
        }

        GridViewHolder holder = (GridViewHolder) rowView.getTag();

        // Positions are zero-based but names are one-based: with prefix "cat", position 0 gives
        // "cat1", and the last of 12 cells gives "cat12".
        String stickerName = filePrefix+(position+1);
        holder.setStickerName(stickerName);

        // getIdentifier returns 0 when no drawable has that name, for instance when count exceeds
        // the number of drawables shipped with that prefix.
        final int resId = context.getResources()
                .getIdentifier(stickerName, "drawable",
                        context.getPackageName());
        holder.setResId(resId);

        // centerCrop makes each frame fill the square cell, and into replaces any earlier load
        // still attached to the recycled ImageView.
        Glide.with(context).load(Integer.valueOf(resId)).asGif().centerCrop().animate(AnimationUtils.loadAnimation(context,R.anim.apearing_animation)).into(holder.image);

        return rowView;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return super.getDropDownView(i, view, viewGroup);
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Determines how many cells the grid asks for; a count of 0 gives an empty grid.
        return count;
    }
}
