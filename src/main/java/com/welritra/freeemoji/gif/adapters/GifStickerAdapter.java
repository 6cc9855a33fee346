/*
 * Fills list or grid rows with animated sticker GIFs whose drawable names come from the supplied
 * list. getView builds a fixed-size row only for a fresh view and keeps its image and progress
 * views in a StickerViewHolder stored as the view's tag. On every bind, whether the row is fresh
 * or recycled, it resolves the sticker name to a drawable id in the app package and hands that id
 * to Glide. Each of the other overrides only passes through to ArrayAdapter, so list changes
 * behave exactly as ArrayAdapter defines them.
 */
package com.welritra.freeemoji.gif.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welritra.freeemoji.gif.R;
import com.welritra.freeemoji.gif.holders.StickerViewHolder;

import java.util.Collection;
import java.util.List;

public class GifStickerAdapter extends ArrayAdapter {

    /**
     * Must be the Activity given as context; it supplies the inflater, resources and package name,
     * and is the lifecycle owner passed to Glide.
     */
    Activity activity;
    /**
     * Read by position in getView, so each entry must be a String naming a drawable.
     */
    List items;
    /**
     * Pixel size forced on every row's wrapper, so all rows share one size whatever the layout
     * file declares.
     */
    int itemWidth;
    int itemHeight;

    private int stickerCount;


    public GifStickerAdapter(Context context, int textViewResourceId, List items,int itemWidth, int itemHeight,int stickerCount ) {

        super(context, textViewResourceId, items);
        // A context that is not an Activity, such as the application context, makes this cast
        // throw ClassCastException.
        this.activity = (Activity) context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight =itemHeight;
        this.stickerCount = stickerCount;
    }

    @Override
    public void addAll(Collection collection) {
        super.addAll(collection);
    }

    @Override
    public void insert(Object object, int index) {
        super.insert(object, index);
    }

    @Override
    public void remove(Object object) {
        super.remove(object);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
    }

    @Override
    public void addAll(Object... items) {
        super.addAll(items);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        super.setNotifyOnChange(notifyOnChange);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;


        // Only a row that is not being recycled is inflated and given a holder, so the appear
        // animation below plays once per created row, not on every bind.
        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();

            //noinspection ConstantConditions
            rowView = inflater.inflate(R.layout.love_indiv_sticker, null);

            RelativeLayout wrapper = (RelativeLayout) rowView.findViewById(R.id.sticker_row);
            // AbsListView.LayoutParams fits a view parented directly by a list or grid; with
            // itemWidth 360 and itemHeight 360, every row becomes a 360 by 360 pixel cell.
            wrapper.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));


            StickerViewHolder holder = new StickerViewHolder();

            holder.image = (ImageView) rowView.findViewById(R.id.img);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar1);
            // Stickers come from bundled resources, so the spinner starts hidden and the holder is
            // marked loaded straight away.
            holder.progressBar.setVisibility(View.GONE);
            holder.setLoaded(true);
            Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.apearing_animation);
            holder.image.setAnimation(a);
            holder.image.startAnimation(a);
            rowView.setTag(holder);

        } else {

            rowView = convertView;
        }


        // Both branches leave a view whose tag is a StickerViewHolder: either the one just set
        // above or the one set when the recycled view was first built.
        StickerViewHolder holder = (StickerViewHolder) rowView.getTag();

        // A non-String entry makes this cast throw ClassCastException.
        String stickerName = (String) items.get(position);
        holder.setStickerName(stickerName);

        // getIdentifier returns 0 when no drawable has that name, and that 0 is still stored in
        // the holder and loaded.
        final int resId = activity.getResources()
                .getIdentifier(stickerName, "drawable",
                        activity.getPackageName());
        holder.setResId(resId);

        // Integer.valueOf makes Glide treat the value as a resource id, and asGif decodes it as an
        // animation. into replaces any load still pending on this recycled ImageView, so the
        // reused row shows this position's sticker.
        Glide.with(activity).load(Integer.valueOf(resId)).asGif().animate(AnimationUtils.loadAnimation(activity,R.anim.apearing_animation)).into(holder.image);

        return rowView;
    }


}
