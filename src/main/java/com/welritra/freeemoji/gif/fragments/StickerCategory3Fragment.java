/*
 * Shows the stickers of category index 3 (the fourth entry in the category resource arrays) in a
 * grid whose cells are a third of the screen wide, under a banner ad. onCreate reads the category
 * name and sticker count, onCreateView inflates the grid and loads the banner, and onViewCreated
 * hands both values to the grid adapter, so the lifecycle must run these steps in that order.
 * Tapping a cell reads the resource id from its GridViewHolder tag. A dialog then plays that GIF
 * through Glide, and its Share button copies the GIF to a file on external storage and offers it
 * to other apps through a FileProvider URI.
 */
package com.welritra.freeemoji.gif.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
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

public class StickerCategory3Fragment extends Fragment implements AdapterView.OnItemClickListener {


    /**
     * Overwritten by every newInstance call, so it holds only the most recently created fragment.
     */
    private static StickerCategory3Fragment instance;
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
     * Sets an empty argument bundle; the category is fixed in onCreate rather than passed in
     * arguments, so every instance shows the same category.
     */
    public static StickerCategory3Fragment newInstance() {
        Bundle args = new Bundle();
        instance = new StickerCategory3Fragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        categoryNames = getResources().getStringArray(R.array.stickers_categories);
        // Name and count are paired only by position, so stickers_categories and num_of_stickers
        // must list categories in the same order and each hold at least four entries, or an
        // ArrayIndexOutOfBoundsException is thrown.
        categoryName = categoryNames[3];
        stickerCounts = getResources().getIntArray(R.array.num_of_stickers);
        stickerCount = stickerCounts[3];
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        appPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.love_fragment_all, container, false);
        gridView = (GridView) view.findViewById(R.id.stickers_grid);
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A fresh banner request is sent each time onCreateView runs, not once per fragment.
        adView.loadAd(adRequest);
        return view;
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, @Nullable Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Integer division truncates: a 1080-pixel-wide screen gives 360-pixel cells, and a
        // 1081-pixel one also gives 360.
        int cellSize = ScreenUtils.getScreenWidth(getActivity()) / 3;
        // categoryName and stickerCount come from onCreate, which always runs before this
        // callback.
        GifStickerGridAdapter gifStickerGridAdapter = new GifStickerGridAdapter(getActivity(), cellSize, categoryName, stickerCount);

        gridView.setAdapter(gifStickerGridAdapter);

        gridView.setOnItemClickListener(this);
    }


    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Expects every cell view to carry a GridViewHolder as its tag; any other tag throws
        // ClassCastException, and a null tag fails on the first getResourceId call.
        final GridViewHolder gvh = (GridViewHolder) view.getTag();
        final Dialog dialog = new Dialog(getActivity());
        // A window feature has to be requested before setContentView, otherwise the platform
        // throws AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);

        // The resource id is loaded as an animated GIF with the appearing animation, and
        // DiskCacheStrategy.SOURCE keeps the original GIF data in Glide's disk cache instead of
        // transformed frames.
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


                // The id is passed as its decimal text, which shareGif resolves through
                // Resources.getIdentifier.
                shareGif(String.valueOf(gvh.getResourceId()));


            }
        });

    }

    /**
     * Every call writes to the same sharingGif.gif, so each share replaces the file from the
     * previous one.
     */
    private void shareGif(String gifName) {

        File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");

        // If getIdentifier finds nothing it returns 0, and openRawResource then throws
        // Resources.NotFoundException, which the IOException handler below does not catch.
        try (InputStream is = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getActivity().getPackageName()));
             OutputStream os = new FileOutputStream(shareFile)) {
            // Each read fills at most 500 * 1024 = 512,000 bytes, so a 1,200,000-byte GIF needs at
            // least three reads before read returns -1.
            byte[] buffer = new byte[500 * 1024];
            int byteData = is.read(buffer);
            while (byteData != -1) {
                // Only the byteData bytes filled by the latest read are written, because a short
                // read leaves older data in the rest of the buffer.
                os.write(buffer, 0, byteData);
                byteData = is.read(buffer);
            }

        } catch (IOException error) {
            // A failed copy is not shared.
            Toast.makeText(getActivity(), getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }


        // Reached only after the copy succeeded and try-with-resources closed the output stream,
        // so the file is complete when another app opens it.
        Intent SendIntent = new Intent(Intent.ACTION_SEND);
        SendIntent.setType("image/gif");
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // external storage root; otherwise getUriForFile throws IllegalArgumentException.
        SendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", shareFile));
        startActivity(Intent.createChooser(SendIntent, "Share Gif"));

    }
}
