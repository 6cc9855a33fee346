/*
 * Tabbed sticker browser: a ViewPager holds ten category fragments in a fixed order, and a
 * TabLayout built from it gives each tab a custom icon view. The toolbar's up button is tied to an
 * interstitial loaded in onCreate: the first press shows it if ready, and otherwise, or on any
 * later press, the screen closes. Storage permission is asked for on start when write access is
 * missing, with a toast if the first result is denied.
 */
package com.welritra.freeemoji.gif;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welritra.freeemoji.gif.fragments.FirstCategoryFragment;
import com.welritra.freeemoji.gif.fragments.SecondCategoryFragment;
import com.welritra.freeemoji.gif.fragments.StickerCategory3Fragment;
import com.welritra.freeemoji.gif.fragments.StickerCategory4Fragment;
import com.welritra.freeemoji.gif.fragments.StickerCategory5Fragment;
import com.welritra.freeemoji.gif.fragments.StickerCategory6Fragment;
import com.welritra.freeemoji.gif.fragments.StickersFragment7;
import com.welritra.freeemoji.gif.fragments.StickersFragment8;
import com.welritra.freeemoji.gif.fragments.StickersFragment9;
import com.welritra.freeemoji.gif.fragments.ThirdCategoryFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ASFreeEmojiStickersMainActivity extends AppCompatActivity {
    private static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ViewPager viewPager;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private InterstitialAd interstitialAd;
    /**
     * Counts toolbar up presses, not the system back key, for the life of the activity.
     */
    private int backPressCount;
    private SharedPreferences preferences;

    /**
     * Two lists kept in step by index: fragments for getItem and titles for getPageTitle.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            // position must be below getCount, which equals the number of addFragment calls.
            return this.fragments.get(position);
        }

        public int getCount() {
            return this.fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Adding to both lists in one call keeps each title at the same index as its fragment.
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager gets its adapter before setupWithViewPager, which builds one tab per page from
        // it.
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);
        setupToolbar();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        loadAd();
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission(this);
        }
        // Runs last because getTabAt needs the tabs that setupWithViewPager created; with ten
        // pages, indices 0 to 9 exist.
        setupCustomTabs();
    }

    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setupCustomTabs() {
        // Each tab view is inflated from the same layout with no parent; the second drawable
        // argument places the icon above the text.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // Icon order matches the page order in setupViewPager: angry goes with the " Angry" page
        // at index 0, and text with "Text" at index 9.
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.angry, 0, 0);
        this.tabLayout.getTabAt(0).setCustomView(tabOne);
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.boy, 0, 0);
        this.tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.couple, 0, 0);
        this.tabLayout.getTabAt(2).setCustomView(tabThree);
        TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dud, 0, 0);
        this.tabLayout.getTabAt(3).setCustomView(tabFour);
        TextView tabFive = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabFive.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.funny, 0, 0);
        this.tabLayout.getTabAt(4).setCustomView(tabFive);
        TextView tabSix = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSix.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girls, 0, 0);
        this.tabLayout.getTabAt(5).setCustomView(tabSix);
        TextView tabSeven = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSeven.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love, 0, 0);
        this.tabLayout.getTabAt(6).setCustomView(tabSeven);
        TextView tabEight = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabEight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sad, 0, 0);
        this.tabLayout.getTabAt(7).setCustomView(tabEight);
        TextView tabNine = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabNine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.special, 0, 0);
        this.tabLayout.getTabAt(8).setCustomView(tabNine);
        TextView tabTen = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.text, 0, 0);
        this.tabLayout.getTabAt(9).setCustomView(tabTen);
    }

    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    public MenuInflater getMenuInflater() {
        return super.getMenuInflater();
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of these calls sets tab positions 0 to 9, which setupCustomTabs relies on; the
        // first title has a leading space as written.
        adapter.addFragment(FirstCategoryFragment.newInstance(), " Angry");
        adapter.addFragment(SecondCategoryFragment.newInstance(), "Boy");
        adapter.addFragment(ThirdCategoryFragment.newInstance(), "Couple");
        adapter.addFragment(StickerCategory3Fragment.newInstance(), "Dud");
        adapter.addFragment(StickerCategory4Fragment.newInstance(), "Funny");
        adapter.addFragment(StickerCategory5Fragment.newInstance(), "Girls");
        adapter.addFragment(StickerCategory6Fragment.newInstance(), "Love");
        adapter.addFragment(StickersFragment7.newInstance(), "Sad");
        adapter.addFragment(StickersFragment8.newInstance(), "Special");
        adapter.addFragment(StickersFragment9.newInstance(), "Text");
        viewPager.setAdapter(adapter);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The counter is never reset. If the interstitial has not loaded, the first press
                // closes the screen at once.
                this.backPressCount++;
                // The first press only shows a loaded interstitial; later presses close the screen.
                if (this.backPressCount == 1 && this.interstitialAd.isLoaded()) {
                    // No listener is set on this interstitial, so closing the ad leaves the screen
                    // open, and the next up press takes the finish branch.
                    showAd();
                    return true;
                }
                // Reached when no ad is loaded on the first press, or on any press after the
                // first.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadAd() {
        // Called once from onCreate; nothing in this class loads another ad after one is shown.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        // Checks again, so calling showAd with no loaded ad does nothing.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    protected void onResume() {
        super.onResume();
    }

    private void requestStoragePermission(Activity thisActivity) {
        if (ActivityCompat.checkSelfPermission(thisActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Asks for both read and write under request code 1, the code matched in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(thisActivity, storagePermissions, 1);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults[0] is the read permission, first in storagePermissions. An empty
                // result array also leads to the toast, and a grant returns silently.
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
