/*
 * Shows the exit screen: an app-wall strip when the device is online, plus rate, home and exit
 * buttons that stay hidden for two seconds after the screen opens. Home returns to the option
 * screen and exit opens the exit dialog activity, and each finishes this screen; the back key does
 * nothing here.
 */
package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mmsappwall.mmssdk.AppWall.MMSAppWall;
import com.mmsappwall.mmssdk.rest.AppStatus;

public class Woman_Dresses_Exit extends Activity {

    Button rate, home, exit;
    int val = 0,success;

    LinearLayout layout_ad, strip_ad,buttonlayout;
    MMSAppWall mobMatrixAppWall = new MMSAppWall();
    Woman_Dresses_Ads ad = new Woman_Dresses_Ads();
    Woman_Dresses_Ads utils = new Woman_Dresses_Ads();

    Dialog dialog;
    InterstitialAd mInterstitialAd;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man__mustache__exit);

        MobileAds.initialize(this, getResources().getString(R.string.appId));
        MobileAds.setAppVolume(0.5f);

        buttonlayout=findViewById(R.id.button_layout);
        buttonlayout.setVisibility(View.INVISIBLE);

        rate = findViewById(R.id.rate_button);
        home = findViewById(R.id.home_button);
        exit = findViewById(R.id.exit_button);

        // Nothing in this class sets val to anything other than 0, so the app wall is added on
        // each create whenever AppStatus reports the device online.
        if (val == 0) {

            if (AppStatus.getInstance(this).isOnline() == true) {

                // MMSAppWall is set up with this app's package name, taken from Woman_Dresses_Ads,
                // before layout_recycle builds the strip that is added to appwall_layout.
                mobMatrixAppWall.MMSAppWall(Woman_Dresses_Exit.this, utils.MyPackageName(Woman_Dresses_Exit.this), "TOL");
                layout_ad = findViewById(R.id.appwall_layout);
                strip_ad= mobMatrixAppWall.layout_recycle(Woman_Dresses_Exit.this);
                layout_ad.addView(strip_ad);

            }
        }
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.rateMe(Woman_Dresses_Exit.this);
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              val = 0;
                startActivity(new Intent(getApplicationContext(), Woman_Dresses_Select_Option.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();


            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Woman_Dresses_Exit_Dialog.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });


        // Shows the buttons after 2000 ms. The Handler is created on the main thread, so the
        // visibility change runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonlayout.setVisibility(View.VISIBLE);
            }
        },2000);


    }

    /**
     * Left empty, so the back key never leaves this screen; only the home and exit buttons do.
     */
    @Override
    public void onBackPressed() {

    }
}
