package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.os.Bundle;

public class Woman_Dresses_Exit_Dialog extends Activity {

    /**
     * Ends the app: this screen and every screen below it in its task are finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
