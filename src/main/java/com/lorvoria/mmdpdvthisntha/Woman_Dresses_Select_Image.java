/*
 * Opens the gallery picker as soon as it is created, decodes the chosen image into the static
 * bitmap and then starts Woman_Dresses_Edit_Image.
 */
package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.IOException;

public class Woman_Dresses_Select_Image extends Activity {

    private static final int GALLERY = 1;

    // Read by Woman_Dresses_Edit_Image as the photo it shows first.
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gintent, GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or an answer with no intent, skips decoding and goes straight to
        // finish.
        if (requestCode == GALLERY && resultCode == RESULT_OK && data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Started only after bitmap is assigned, so the edit screen finds the new picture.
                startActivity(new Intent(getApplicationContext(), Woman_Dresses_Edit_Image.class));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on success, cancel and failure alike, so this screen never stays on the back
        // stack.
        finish();
    }
}
