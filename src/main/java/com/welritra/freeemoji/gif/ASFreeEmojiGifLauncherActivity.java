/*
 * Launcher screen with four buttons: two open sticker screens and then show the shared
 * interstitial from AdHelper if one is ready, one opens a store listing, and one records a rating
 * flag and opens the app's store page. It also keeps its own interstitial for leaving. Back opens
 * a confirm dialog, and "yes" either shows that ad, whose close handler starts
 * GiAppChoDStByActivity and finishes, or does both at once when no ad is loaded. A banner follows
 * the activity's pause, resume and destroy calls, and storage permission is asked for on start
 * when write access is missing.
 */
package com.welritra.freeemoji.gif;

import android.app.Activity;
import android.app.VoiceInteractor;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ASFreeEmojiGifLauncherActivity extends Activity {
    public static int launchCount = 0;
    private static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private AdView adView;
    private InterstitialAd interstitialAd;
    private SharedPreferences preferences;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_homescreen);
        // Starts loading the shared interstitial now so it may be ready by the time a sticker
        // button is tapped.
        AdHelper.loadInterstitial(this);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        // This second interstitial belongs to the activity and is used only on the exit path in
        // showInterstitialOrFinish.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        loadInterstitialAd();
        findViewById(R.id.stickers_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ASFreeEmojiGifLauncherActivity.this, ASFreeEmojiStickersMainActivity.class);
                // The new screen is started first; the ad, if any, is shown after it, so opening
                // the screen never depends on an ad being ready.
                ASFreeEmojiGifLauncherActivity.this.startActivity(intent);
                if (AdHelper.isInterstitialLoaded()) {
                    AdHelper.showInterstitial();
                    // showInterstitial clears the shared ad after showing it, so a fresh one is
                    // requested here for the next tap.
                    AdHelper.loadInterstitial(ASFreeEmojiGifLauncherActivity.this);
                }
            }
        });
        findViewById(R.id.more_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio"));
                ASFreeEmojiGifLauncherActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = ASFreeEmojiGifLauncherActivity.this.preferences.edit();
                // Stores rated = 1 in the default preferences; commit writes synchronously before
                // the store page is opened.
                editor.putInt("rated", 1);
                editor.commit();
                ASFreeEmojiGifLauncherActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ASFreeEmojiGifLauncherActivity.this.getPackageName())));
            }
        });
        findViewById(R.id.gif_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ASFreeEmojiGifLauncherActivity.this, ASFreeEmojiGifStickersGrid.class);
                ASFreeEmojiGifLauncherActivity.this.startActivity(intent);
                if (AdHelper.isInterstitialLoaded()) {
                    AdHelper.showInterstitial();
                    AdHelper.loadInterstitial(ASFreeEmojiGifLauncherActivity.this);
                }
            }
        });
        // Only the write permission is checked here; requestStoragePermission checks it again and
        // asks for both read and write under request code 1.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission(this);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    public VoiceInteractor getVoiceInteractor() {
        return super.getVoiceInteractor();
    }

    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure,You wanted to Exit");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Does not finish directly: when an ad is shown, leaving is deferred until its
                // onAdClosed callback.
                ASFreeEmojiGifLauncherActivity.this.showInterstitialOrFinish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel closes the dialog and leaves the activity running.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void loadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd has started; only onAdClosed acts, taking the same
        // two steps as the no-ad branch of showInterstitialOrFinish.
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int i) {
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
                ASFreeEmojiGifLauncherActivity.this.startActivity(new Intent(ASFreeEmojiGifLauncherActivity.this, GiAppChoDStByActivity.class));
                ASFreeEmojiGifLauncherActivity.this.finish();
            }
        });
    }

    public void showInterstitialOrFinish() {
        // If the ad is loaded it is shown and the method returns, leaving onAdClosed to start
        // GiAppChoDStByActivity and finish; if it is not loaded, whether still loading or failed,
        // both steps happen here at once.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            return;
        }
        startActivity(new Intent(this, GiAppChoDStByActivity.class));
        finish();
    }

    public boolean isVoiceInteractionRoot() {
        return super.isVoiceInteractionRoot();
    }

    protected void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, so the two calls mirror each other.
        this.adView.pause();
        super.onPause();
    }

    protected void onDestroy() {
        // Destroys the banner before the activity itself is torn down.
        this.adView.destroy();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        this.adView.resume();
    }

    public boolean isLocalVoiceInteractionSupported() {
        return super.isLocalVoiceInteractionSupported();
    }

    private void requestStoragePermission(Activity thisActivity) {
        if (ActivityCompat.checkSelfPermission(thisActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the only code onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(thisActivity, storagePermissions, 1);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is looked at, which is READ_EXTERNAL_STORAGE given the
                // order of storagePermissions. An empty array, as when the request is interrupted,
                // also shows the toast, and a grant returns silently.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_not_granted_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
