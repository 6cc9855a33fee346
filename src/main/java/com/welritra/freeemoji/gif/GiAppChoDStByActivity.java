/*
 * Shows the activity_by layout, then finishes itself 2000 ms later through a Handler created on
 * the thread running onCreate; the launcher opens it as its last step when leaving.
 */
package com.welritra.freeemoji.gif;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

public class GiAppChoDStByActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                GiAppChoDStByActivity.this.finish();
            }
        }, 2000L);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }
}
