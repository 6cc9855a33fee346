package com.welritra.freeemoji.gif.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Grid of GIF stickers for the category at index 7, using the entries at that index in two
 * parallel resource arrays.
 */
public class StickersFragment7 extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private String categoryName;
    private int stickerCount;

    public static StickersFragment7 newInstance() {
        StickersFragment7 fragment = new StickersFragment7();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryName = getResources().getStringArray(R.array.stickers_categories)[categoryIndex()];
        stickerCount = getResources().getIntArray(R.array.num_of_stickers)[categoryIndex()];
    }

    /** The category's index in the two resource arrays. */
    int categoryIndex() {
        return 7;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.love_fragment_all, container, false);
        gridView = (GridView) view.findViewById(R.id.stickers_grid);
        AdView adView = (AdView) view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int cellSize = ScreenUtils.getScreenWidth(getActivity()) / 3;
        gridView.setAdapter(new GifStickerGridAdapter(getActivity(), cellSize, categoryName, stickerCount));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GridViewHolder gvh = (GridViewHolder) view.getTag();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);
        Glide.with(getContext()).load(Integer.valueOf(gvh.getResourceId())).asGif().animate(AnimationUtils.loadAnimation(getContext(), R.anim.apearing_animation)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) dialog.findViewById(R.id.img));
        dialog.show();

        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.Share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGif(String.valueOf(gvh.getResourceId()));
            }
        });
    }

    private void shareGif(String gifName) {
        File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");
        try (InputStream is = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getActivity().getPackageName()));
             OutputStream os = new FileOutputStream(shareFile)) {
            byte[] buffer = new byte[500 * 1024];
            int byteData = is.read(buffer);
            while (byteData != -1) {
                os.write(buffer, 0, byteData);
                byteData = is.read(buffer);
            }
        } catch (IOException error) {
            // A failed copy is not shared.
            Toast.makeText(getActivity(), getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent SendIntent = new Intent(Intent.ACTION_SEND);
        SendIntent.setType("image/gif");
        SendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", shareFile));
        startActivity(Intent.createChooser(SendIntent, "Share Gif"));
    }
}
