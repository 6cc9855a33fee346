/*
 * Shows the third sticker category as a grid of animated stickers, with a preview dialog and a
 * share action. onCreate reads the category prefix and count at index 2 of two resource arrays,
 * onCreateView inflates the grid and requests a banner ad, and onViewCreated builds a
 * GifStickerGridAdapter from those values. Tapping a cell opens a dialog that loads the sticker by
 * the resource id stored in the cell's tag. Closing that dialog first gives AdHelper a chance to
 * show an interstitial, and sharing copies the sticker into a file passed on through a
 * FileProvider URI.
 */
package com.welritra.freeemoji.gif.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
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

public class ThirdCategoryFragment extends Fragment
        implements AdapterView.OnItemClickListener{
    // Variables
    private SharedPreferences prefs;

    private GridView gridView;

    private String category;

    private String[] categories;

    private int[] counts;

    private int count;


    /**
     * Each newInstance call replaces this reference with the newest fragment.
     */
    private static ThirdCategoryFragment instance;
    private InterstitialAd interestial;


    /**
     * Attaches an empty argument Bundle; the fragment reads none of it and configures itself in
     * onCreate.
     */
    public static ThirdCategoryFragment newInstance() {
        instance = new ThirdCategoryFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    /**
     * The framework needs this public no-argument constructor to re-create the fragment after a
     * configuration change or process restore.
     */
    public ThirdCategoryFragment() {
    }

    AdView mAdView;

    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //Load the categories
        categories = getResources().getStringArray(R.array.stickers_categories);
        // Index 2 picks the third category; both resource arrays need at least three entries, or
        // the lookup throws ArrayIndexOutOfBoundsException.
        category = categories[2];
        counts = getResources().getIntArray(R.array.num_of_stickers);
        // The adapter shows exactly this many cells, naming them from 1 to count after the prefix.
        count = counts[2];
        interestial = new InterstitialAd(getActivity());
        interestial.setAdUnitId(getResources().getString(R.string.interestial_id));
        // Get Shared preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.love_fragment_all, container, false);
        gridView = (GridView) view.findViewById(R.id.stickers_grid);
        mAdView = (AdView) view.findViewById(R.id.adView);
        // The banner request is sent as soon as the layout exists, independent of the grid setup.
        mAdView.loadAd(new AdRequest.Builder().build());

        return view;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One third of the screen width becomes both the width and height of each cell; 1440
        // pixels gives 480-pixel cells.
        int windowWidth = ScreenUtils.getScreenWidth(getActivity());
        // category and count come from onCreate, and gridView from onCreateView, so both must
        // already have run.
        GifStickerGridAdapter adapter = new GifStickerGridAdapter(getActivity(), windowWidth / 3,category,count);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder set by the adapter is the only source of the sticker's resource id, because
        // getItem returns null.
        final GridViewHolder tag = (GridViewHolder) view.getTag();

        final Dialog dialog = new Dialog(getActivity());
        // Requested before setContentView, as the window requires; the reverse order makes the
        // dialog throw.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);
        ImageView image = (ImageView) dialog.findViewById(R.id.img);
        // SOURCE stores the original GIF bytes in Glide's disk cache, and the cast picks the
        // resource-id loader.
        Glide.with(getContext()).load((Integer) tag.getResourceId()).asGif().animate(AnimationUtils.loadAnimation(getContext(),R.anim.apearing_animation)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        dialog.show();

        View cancel_button = dialog.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown, and the next one requested, only when one is already
                // loaded; in every case the dialog is dismissed afterwards.
                if (AdHelper.isInterstitialLoaded()) {
                    AdHelper.showInterstitial();
                    // Requests the next interstitial right after showing one, so a later close can
                    // show an ad again.
                    AdHelper.loadInterstitial(getActivity());
                }
                dialog.dismiss();
            }
        });

        View Share_Button = dialog.findViewById(R.id.Share_button);
        Share_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource id goes in as text and is used as the resource name in
                // shareSticker.
                shareSticker(String.valueOf(tag.getResourceId()));
            }
        });
    }

    private void shareSticker(String sticker){
        // The file name is fixed, so each share writes over the last copy in the external storage
        // root.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");
        // try-with-resources closes the input and output streams on success and on IOException
        // alike.
        try (InputStream in = getResources().openRawResource(getResources().getIdentifier(sticker, "drawable", getActivity().getPackageName()));
             FileOutputStream output = new FileOutputStream(f)) {
            // A 512,000-byte buffer; read returns -1 at the end of the resource, which ends the
            // loop after the last partial chunk is written.
            byte[] buffer = new byte[1024 * 500];
            int read = in.read(buffer);
            while (read != -1) {
                output.write(buffer, 0, read);
                read = in.read(buffer);
            }
        } catch (IOException e) {
            // A failed copy is not shared.
            Toast.makeText(getActivity(), getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            // Stops before building the intent, so a failed copy is never offered to other apps.
            return;
        }
        // Create the URI from the media
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        // FileProvider needs a provider with authority packageName + ".provider" covering this
        // path; otherwise getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", f));
        // createChooser shows the app picker every time instead of using a default app.
        startActivity(Intent.createChooser(intent, "Share Gif"));
    }

}
