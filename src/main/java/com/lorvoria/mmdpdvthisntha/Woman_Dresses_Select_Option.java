package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Woman_Dresses_Select_Option extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woman__dresses__select__option);

        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Woman_Dresses_Select_Image.class));
            }
        });
    }

    /**
     * Back opens the exit screen and keeps this one below it, so that the exit screen's home
     * button comes back to this instance.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Woman_Dresses_Exit.class));
    }
}
