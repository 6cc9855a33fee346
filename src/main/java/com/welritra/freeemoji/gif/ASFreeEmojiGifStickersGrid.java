/*
 * Grid screen listing 341 GIF stickers named as_gif_1 to as_gif_341, each cell a square a third of
 * the screen wide. onCreate sets the static prefix and count, finds the grid and sizes the cells,
 * builds the name list, then hands both to GifStickerAdapter, sometimes wrapped in a swing-in
 * animation adapter. Tapping a cell opens a dialog that plays the GIF and can share it by copying
 * the resource to a file in external storage and sending it through a FileProvider URI. A
 * "notify_adapter" broadcast and each onStart redraw the grid, and the banner follows the activity
 * lifecycle.
 */
package com.welritra.freeemoji.gif;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welritra.freeemoji.gif.adapters.GifStickerAdapter;
import com.welritra.freeemoji.gif.holders.StickerViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ASFreeEmojiGifStickersGrid extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Static and set in onCreate; loadStickerNames builds every name from this and stickerCount.
     */
    public static String stickerPrefix;
    public static int stickerCount;
    ArrayAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; each "notify_adapter" broadcast
     * redraws the grid from the same list.
     */
    BroadcastReceiver adapterRefreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ASFreeEmojiGifStickersGrid.this.adapter.notifyDataSetChanged();
        }
    };
    private int cellHeight;
    private int cellWidth;
    private AdView adView;
    private SharedPreferences preferences;
    private GridView gridView;
    private InterstitialAd interstitialAd;
    private int homeClickCount;
    private Toolbar toolbar;
    ArrayList stickerNames;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_stickerslist_layout);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        stickerPrefix = "as_gif_";
        stickerCount = 341;
        // Must run before setupGridAdapter: it finds the grid and sets cellWidth and cellHeight,
        // which the adapter receives.
        initGridView(stickerPrefix, "as_gif_");
        // The list is created and filled before the adapter is built, because the adapter is given
        // this list.
        this.stickerNames = new ArrayList<>();
        loadStickerNames("as_gif_");
        setupGridAdapter(this.gridView, "as_gif_");
        registerReceiver(this.adapterRefreshReceiver, new IntentFilter("notify_adapter"));
        this.gridView.setOnItemClickListener(this);
        setupAdView();
        setupToolbar();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
    }

    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }

    public MenuInflater getMenuInflater() {
        return super.getMenuInflater();
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen and returns true so no other handler
                // processes the item.
                this.homeClickCount++;
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onStart() {
        // adapter is assigned in onCreate, which runs before onStart, so it is set here; cells are
        // redrawn whenever the screen becomes visible again.
        this.adapter.notifyDataSetChanged();
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    private void loadStickerNames(String folderPath) {
        // Counting starts at 1, so prefix as_gif_ with count 341 gives as_gif_1 through
        // as_gif_341, 341 entries.
        for (int i = 1; i <= stickerCount; i++) {
            this.stickerNames.add(stickerPrefix + i);
        }
    }

    private void setupAdView() {
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    private void setupGridAdapter(GridView gridView, String folderPath) {
        // Cell width and height come from initGridView and stickerCount from onCreate, so both
        // must already be set.
        this.adapter = new GifStickerAdapter(this, android.R.layout.simple_list_item_1, this.stickerNames, this.cellWidth, this.cellHeight, stickerCount);
        // Half of the time the grid gets the swing-in animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Math.random() < 0.5) {
            SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(this.adapter);
            // The animation adapter is given the grid it animates; the plain adapter stays in
            // this.adapter, which later refresh calls go to.
            animAdapter.setAbsListView(this.gridView);
            this.gridView.setAdapter(animAdapter);
            return;
        }
        this.gridView.setAdapter(this.adapter);
    }

    private void initGridView(String prefix, String folderPath) {
        this.gridView = (GridView) findViewById(R.id.stickers_grid);
        // Integer division: a 1080-pixel-wide display gives 360 by 360 cells, and width and height
        // are equal by construction.
        this.cellWidth = getScreenWidth() / 3;
        this.cellHeight = getScreenWidth() / 3;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public int getScreenWidth() {
        // Width of the default display in pixels at the moment of the call.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The clicked view's tag must be a StickerViewHolder set by the adapter; its resource id
        // drives both the preview and the share.
        final StickerViewHolder tag = (StickerViewHolder) v.getTag();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dailoge);
        // Glide loads the resource id as an animated GIF into the dialog's image view, playing the
        // appearing animation and caching the source data on disk.
        Glide.with(this).load(Integer.valueOf(tag.getResourceId())).asGif().animate(AnimationUtils.loadAnimation(this, R.anim.apearing_animation)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) dialog.findViewById(R.id.img));
        dialog.show();
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.Share_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog stays open after sharing; only the cancel button dismisses it.
                ASFreeEmojiGifStickersGrid.this.shareGif(String.valueOf(tag.getResourceId()));
            }
        });
    }

    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    private void shareGif(String gifName) {
        // Every share writes to the same file name, so each one overwrites the previous GIF.
        File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharingGif.gif");
        // The resource is looked up by name as a drawable of this package; both streams are closed
        // at the end of the block, before the file is shared.
        try (InputStream inputStream = getResources().openRawResource(getResources().getIdentifier(gifName, "drawable", getPackageName()));
             FileOutputStream fileOutputStream = new FileOutputStream(shareFile)) {
            byte[] bytes = new byte[512000];
            int read = inputStream.read(bytes);
            // read returns -1 at end of stream; each pass writes only the bytes actually read, so
            // a short last chunk is not padded.
            while (read != -1) {
                fileOutputStream.write(bytes, 0, read);
                read = inputStream.read(bytes);
            }
        } catch (IOException e) {
            // A failed copy is not shared.
            Toast.makeText(this, getString(R.string.share_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/gif");
        // getUriForFile needs a FileProvider declared with authority package name + ".provider"
        // whose paths cover this file, and it throws otherwise.
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".provider", shareFile));
        startActivity(Intent.createChooser(shareIntent, "Share Gif"));
    }

    protected void onPostResume() {
        super.onPostResume();
    }

    protected void onResume() {
        super.onResume();
        this.adView.resume();
    }

    protected void onPause() {
        this.adView.pause();
        super.onPause();
    }

    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.adapterRefreshReceiver);
        this.adView.destroy();
        super.onDestroy();
    }
}
