package com.lorvoria.mmdpdvthisntha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Woman_Dresses_Ads {

    // Saves are written as <folder_name>.jpg and into the <folder_name> folder under external
    // storage.
    public static String folder_name = "Woman_Dresses";

    public String MyPackageName(Context context) {
        return context.getPackageName();
    }

    public void rateMe(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MyPackageName(context))));
    }
}
