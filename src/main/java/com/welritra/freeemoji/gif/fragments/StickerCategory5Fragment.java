/*
 * Shows the stickers of category index 5 (the sixth entry in the category resource arrays) in a
 * grid under a banner ad. onCreate picks the category name and sticker count, and onCreateView
 * builds the grid and loads the banner. onViewCreated then gives both values to the adapter, so
 * the three steps must run in that order. A tapped cell's GridViewHolder tag supplies a resource
 * id for a dialog that plays the GIF. The dialog's Cancel button may first show an interstitial
 * through AdHelper, and Share copies the GIF to external storage and sends it through a
 * FileProvider URI.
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

import com.welritra.freeemoji.gif.AdHelper;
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

public class StickerCategory5Fragment extends Fragment implements AdapterView.OnItemClickListener {


    /**
     * Replaced on every newInstance call; it refers only to the last fragment created.
     */
    private static StickerCategory5Fragment instance;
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
     * Only an empty bundle is set as arguments, so nothing distinguishes one instance from
     * another; onCreate fixes the category.
     */
    public static StickerCategory5Fragment newInstance() {
        Bundle args = new Bundle();
        instance = new StickerCategory5Fragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        categoryNames = getResources().getStringArray(R.array.stickers_categories);
        // Index 5 needs six or more entries in both stickers_categories and num_of_stickers,
        // listed in the same category order so the name and count agree.
        categoryName = categoryNames[5];
        stickerCounts = getResources().getIntArray(R.array.num_of_stickers);
        stickerCount = stickerCounts[5];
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
        // Inflated unattached because the fragment manager places the returned view in the
        // container.
        View view = inflater.inflate(R.layout.love_fragment_all, container, false);
        gridView = (GridView) view.findViewById(R.id.stickers_grid);
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requested again whenever onCreateView runs, so each recreated view loads a new banner.
        adView.loadAd(adRequest);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Width divided by 3 with truncation: 1440 pixels gives 480, 1442 gives 480 as well.
        int cellSize = ScreenUtils.getScreenWidth(getActivity()) / 3;
        GifStickerGridAdapter gifStickerGridAdapter = new GifStickerGridAdapter(getActivity(), cellSize, categoryName, stickerCount);

        gridView.setAdapter(gifStickerGridAdapter);

        gridView.setOnItemClickListener(this);
    }


    /**
     * shareGif's chooser launch passes through here unchanged to Fragment.startActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The cell view must carry a GridViewHolder tag; another type throws ClassCastException
        // and null fails when getResourceId is called.
        final GridViewHolder gvh = (GridViewHolder) view.getTag();
        final Dialog dialog = new Dialog(getActivity());
        // Requesting a feature after setContentView makes the platform throw
        // AndroidRuntimeException, so this order is required.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);

        // Loads the id as an animated GIF, applies the appearing animation, and stores only the
        // original GIF bytes in Glide's disk cache.
        Glide.with(getContext()).load(Integer.valueOf(gvh.getResourceId())).asGif().animate(AnimationUtils.loadAnimation(getContext(), R.anim.apearing_animation)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) dialog.findViewById(R.id.img));
        dialog.show();

        View cencelButton = dialog.findViewById(R.id.cancel_button);
        cencelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When AdHelper reports a loaded interstitial, it is shown and a new load is
                // started for the next cancel; in both cases the dialog is then dismissed.
                if (AdHelper.isInterstitialLoaded()){
                    AdHelper.showInterstitial();

                    AdHelper.loadInterstitial(getActivity());
                }
                dialog.dismiss();
            }
        });

        View shareButton = dialog.findViewById(R.id.Share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The decimal text of the id goes to shareGif, which looks it up through
                // Resources.getIdentifier.
                shareGif(String.valueOf(gvh.getResourceId()));


            }
        });

    }

    /**
     * Always copies to the same sharingGif.gif on external storage, so each share replaces the
     * previous file before the chooser opens.
     */
    private void shareGif(String gifName) {

        File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");

        // An identifier of 0 makes openRawResource throw Resources.NotFoundException, which the
        // IOException handler does not catch.
        try (InputStream is = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getActivity().getPackageName()));
             OutputStream os = new FileOutputStream(shareFile)) {
            // Copies at most 500 * 1024 = 512,000 bytes per read; a 600,000-byte GIF takes a
            // 512,000-byte read, an 88,000-byte read, then -1.
            byte[] buffer = new byte[500 * 1024];
            int byteData = is.read(buffer);
            while (byteData != -1) {
                // The write is limited to byteData so that stale bytes left from an earlier full
                // read are not appended.
                os.write(buffer, 0, byteData);
                byteData = is.read(buffer);
            }

        } catch (IOException error) {
            // A failed copy is not shared.
            Toast.makeText(getActivity(), getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }


        // Only reached after try-with-resources has closed both streams following a complete copy.
        Intent SendIntent = new Intent(Intent.ACTION_SEND);
        SendIntent.setType("image/gif");
        // Requires a manifest FileProvider with this package-name-plus-".provider" authority whose
        // paths include the external storage root; otherwise getUriForFile throws
        // IllegalArgumentException.
        SendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", shareFile));
        startActivity(Intent.createChooser(SendIntent, "Share Gif"));

    }

}
