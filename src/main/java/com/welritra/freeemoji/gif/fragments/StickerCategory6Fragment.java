/*
 * Shows the stickers of one sticker category, chosen by categoryIndex(), in a grid under a banner
 * ad. onCreate uses that index to read the category's name and count from two resource arrays.
 * onCreateView inflates the grid and requests the banner, and onViewCreated then passes the name
 * and count to the grid adapter. Tapping a cell opens a dialog that plays the GIF named by the
 * cell's GridViewHolder tag. Its Share button copies the GIF's bytes to a fixed file on external
 * storage and sends a FileProvider URI for it through a chooser.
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

public class StickerCategory6Fragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Each call to newInstance overwrites this, so it references only the newest fragment.
     */
    private static StickerCategory6Fragment instance;
    private GridView gridView;
    private String categoryName;
    private int stickerCount;
    private SharedPreferences preferences;
    private String[] categoryNames;
    private int[] stickerCounts;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private SharedPreferences appPreferences;

    /**
     * The argument bundle is empty; the category comes from categoryIndex() in onCreate instead.
     */
    public static StickerCategory6Fragment newInstance() {
        Bundle args = new Bundle();
        instance = new StickerCategory6Fragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        categoryNames = getResources().getStringArray(R.array.stickers_categories);
        // The category index must lie within stickers_categories and num_of_stickers, or an
        // ArrayIndexOutOfBoundsException is thrown.
        categoryName = categoryNames[categoryIndex()];
        stickerCounts = getResources().getIntArray(R.array.num_of_stickers);
        // categoryIndex() is called a second time instead of being reused, so both calls must
        // return the same value for the count to belong to the named category.
        stickerCount = stickerCounts[categoryIndex()];
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        appPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

    /** The category's index in the two resource arrays. */
    int categoryIndex() {
        // 6 selects the seventh entry, so each array needs at least seven entries. The method is
        // package-private and not final, so a subclass in this package could override it, and both
        // lookups in onCreate would follow the override.
        return 6;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view to the container.
        View view = inflater.inflate(R.layout.love_fragment_all, container, false);
        gridView = (GridView) view.findViewById(R.id.stickers_grid);
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Sent on each onCreateView, so every recreated view makes its own banner request.
        adView.loadAd(adRequest);
        return view;
    }

    /**
     * shareGif launches its chooser through this override, which only forwards to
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

        // Integer division: a 1080-pixel width yields 360-pixel cells, and 1082 pixels also yields
        // 360.
        int cellSize = ScreenUtils.getScreenWidth(getActivity()) / 3;
        GifStickerGridAdapter gifStickerGridAdapter = new GifStickerGridAdapter(getActivity(), cellSize, categoryName, stickerCount);

        gridView.setAdapter(gifStickerGridAdapter);

        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Depends on the cell view's tag being a GridViewHolder; a tag of another type throws
        // ClassCastException.
        final GridViewHolder gvh = (GridViewHolder) view.getTag();
        final Dialog dialog = new Dialog(getActivity());
        // Requested before setContentView because the platform throws AndroidRuntimeException for
        // features requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);

        // Glide treats the integer id as a GIF resource, plays the appearing animation, and caches
        // just the source GIF on disk.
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

                // shareGif receives the id as decimal text and resolves it again with
                // Resources.getIdentifier.
                shareGif(String.valueOf(gvh.getResourceId()));


            }
        });

    }


    /**
     * Every share replaces the one sharingGif.gif on external storage before offering it to other
     * apps.
     */
    private void shareGif(String gifName) {

        File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");

        // If the lookup returns 0, openRawResource throws Resources.NotFoundException, which
        // escapes the IOException handler below.
        try (InputStream is = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getActivity().getPackageName()));
             OutputStream os = new FileOutputStream(shareFile)) {
            // The buffer holds 500 * 1024 = 512,000 bytes, so a 2,000,000-byte GIF needs at least
            // four reads before -1.
            byte[] buffer = new byte[500 * 1024];
            int byteData = is.read(buffer);
            while (byteData != -1) {
                // Writes only the byteData bytes from the latest read, so leftover bytes from
                // earlier reads stay out of the file.
                os.write(buffer, 0, byteData);
                byteData = is.read(buffer);
            }

        } catch (IOException error) {
            // A failed copy is not shared.
            Toast.makeText(getActivity(), getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }


        // Runs only after a complete copy, when the output stream is already closed.
        Intent SendIntent = new Intent(Intent.ACTION_SEND);
        SendIntent.setType("image/gif");
        // The provider authority and its configured paths must cover this external-storage file,
        // or getUriForFile throws IllegalArgumentException.
        SendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", shareFile));
        startActivity(Intent.createChooser(SendIntent, "Share Gif"));

    }
}
