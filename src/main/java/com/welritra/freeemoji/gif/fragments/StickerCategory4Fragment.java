/*
 * Shows the stickers of category index 4 (the fifth entry in the category resource arrays) in a
 * grid beneath a banner ad. The name and count read in onCreate reach the grid adapter in
 * onViewCreated, after onCreateView has inflated the grid and requested the banner. A cell tap
 * takes the resource id from the cell's GridViewHolder tag and opens a dialog that plays the GIF.
 * From that dialog, Share copies the GIF's raw bytes to a fixed external-storage file and sends it
 * through a chooser as a FileProvider content URI.
 */
package com.welritra.freeemoji.gif.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welritra.freeemoji.gif.R;
import com.welritra.freeemoji.gif.adapters.GifStickerGridAdapter;
import com.welritra.freeemoji.gif.holders.GridViewHolder;
import com.welritra.freeemoji.gif.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerCategory4Fragment extends Fragment implements AdapterView.OnItemClickListener {


    /**
     * Each newInstance call replaces this reference, leaving only the latest fragment in it.
     */
    private static StickerCategory4Fragment instance;
    private GridView gridView;
    private String categoryName;
    private int stickerCount;
    private  SharedPreferences preferences;
    private String[] categoryNames;
    private int[] stickerCounts;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private SharedPreferences appPreferences;


    /**
     * The argument bundle stays empty; which category is shown is decided in onCreate, not by
     * arguments.
     */
    public static StickerCategory4Fragment newInstance() {
        Bundle args = new Bundle();
        instance = new StickerCategory4Fragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        categoryNames = getResources().getStringArray(R.array.stickers_categories);
        // Index 4 requires at least five entries in both resource arrays, which must keep
        // categories in matching order for the name and the count to describe the same one.
        categoryName = categoryNames[4];
        stickerCounts = getResources().getIntArray(R.array.num_of_stickers);
        stickerCount = stickerCounts[4];
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        appPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.love_fragment_all, container, false);
        gridView = (GridView) view.findViewById(R.id.stickers_grid);
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Runs on every view creation, so each new view sends its own banner request.
        adView.loadAd(adRequest);
        return view;
    }



    /**
     * shareGif's chooser launch goes through this override, which forwards unchanged to
     * Fragment.startActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cells are a third of the screen width, truncated: 720 pixels gives 240, and 721 also
        // gives 240.
        int cellSize = ScreenUtils.getScreenWidth(getActivity()) / 3;
        GifStickerGridAdapter gifStickerGridAdapter = new GifStickerGridAdapter(getActivity(), cellSize, categoryName, stickerCount);

        gridView.setAdapter(gifStickerGridAdapter);

        // Taps are routed to this fragment's onItemClick.
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tag must be the GridViewHolder stored on the cell view; a different type throws
        // ClassCastException.
        final GridViewHolder gvh = (GridViewHolder) view.getTag();
        final Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, because the platform rejects window features requested
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);

        // Glide decodes the id as a GIF, plays the appearing animation on display, and with SOURCE
        // caches only the untransformed GIF data on disk.
        Glide.with(getContext()).load(Integer.valueOf(gvh.getResourceId())).asGif().animate(AnimationUtils.loadAnimation(getContext(), R.anim.apearing_animation)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) dialog.findViewById(R.id.img));
        dialog.show();

        View cencelButton = dialog.findViewById(R.id.cancel_button);
        cencelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        View shareButton = dialog.findViewById(R.id.Share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Converting the id to text lets shareGif look it up again with
                // Resources.getIdentifier.
                shareGif(String.valueOf(gvh.getResourceId()));


            }
        });

    }


    /**
     * Overwrites one shared sharingGif.gif on external storage on every call, then offers it
     * through a share chooser.
     */
    private void shareGif(String gifName) {

        File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");

        // A lookup that yields 0 makes openRawResource throw Resources.NotFoundException, which is
        // a runtime exception and bypasses the catch below.
        try (InputStream is = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getActivity().getPackageName()));
             OutputStream os = new FileOutputStream(shareFile)) {
            // 500 * 1024 = 512,000 bytes per read, so a 300,000-byte GIF is copied in one read
            // followed by the -1 read that ends the loop.
            byte[] buffer = new byte[500 * 1024];
            int byteData = is.read(buffer);
            while (byteData != -1) {
                // Writing only byteData bytes keeps leftover buffer contents from a previous,
                // longer read out of the file.
                os.write(buffer, 0, byteData);
                byteData = is.read(buffer);
            }

        } catch (IOException error) {
            // A failed copy is not shared.
            Toast.makeText(getActivity(), getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }


        // Only built after a successful copy, when the closed stream has left the file complete.
        Intent SendIntent = new Intent(Intent.ACTION_SEND);
        SendIntent.setType("image/gif");
        // package name + ".provider" must name a manifest FileProvider whose configured paths
        // include the external storage root, or getUriForFile throws IllegalArgumentException.
        SendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", shareFile));
        startActivity(Intent.createChooser(SendIntent, "Share Gif"));

    }
}
