/*
 * Shows Woman_Dresses_Edit_Image.bitmap_final in the result_image view; that static field is its
 * only input, so it must be set before this screen starts.
 */
package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class Woman_Dresses_Result_Image extends Activity {

    ImageView result_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woman__dresses__result__image);

        result_image = findViewById(R.id.result_image);
        result_image.setImageBitmap(Woman_Dresses_Edit_Image.bitmap_final);
    }
}
