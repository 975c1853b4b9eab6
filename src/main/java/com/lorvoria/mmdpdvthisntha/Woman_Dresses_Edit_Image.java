/*
 * Lets the user lay a dress drawing over a photo and save the combined picture. The photo and the
 * overlay each get their own MultiTouchListener, and a strip of thumbnails calls Mustache_Stickers
 * to change the overlay's background. The change-photo dialog starts a camera capture or a gallery
 * pick. Either result is decoded, scaled to 512 pixels wide into the static scaled field, and then
 * Woman_Dresses_Crop is started; its static cropped bitmap replaces the photo when request 25
 * returns. Save renders image_layout into bitmap_final, writes it twice to external storage and
 * registers each copy with the media store, then opens the result screen, after the interstitial
 * closes if one has loaded.
 */
package com.lorvoria.mmdpdvthisntha;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mmsappwall.mmssdk.rest.AppStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Woman_Dresses_Edit_Image extends Activity {

    /**
     * Request code for the camera plus storage permission prompt; onRequestPermissionsResult
     * reacts only to this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    ImageView mustache_image, gallery_image;
    ImageView beard_image, cap_image, glass_image, hairstyle_image;

    TextView mustache_stickers, change_photo, save;
    TextView beard_stickers, cap_stickers, glasses_stickers, hairstyle_stickers;

    private RelativeLayout mContentRootView;
    private ArrayList<View> mViews;
    ImageView image1, image2;

    List<ImageView> myview = new ArrayList<ImageView>();
    /**
     * Static, so these bitmaps outlive this activity instance and can be reached by class name.
     * bitmap holds the full decoded pick, scaled its 512-pixel-wide copy, bitmapImage the crop
     * result and bitmap_final the last saved composite.
     */
    public static Bitmap bitmap, bitmapImage, bitmap_final, scaled;

    File file,theimgstore;
    HorizontalScrollView h1_mustache;
    HorizontalScrollView h2_beard, h3_glasses, h4_cap, h5_hairstyle;
    InterstitialAd mInterstitialAd;
    public ArrayList<Integer> Frames_Array = new ArrayList<Integer>();
    LinearLayout image_layout;
    RelativeLayout sticker_layout, text_layout;
    int n;

    private int flag1 = 0, flag2 = 0, flag3 = 0;
    /**
     * flag toggles the thumbnail strip: 1 means hidden, so the next tap shows the strip and sets
     * 2; 2 means shown. Every overlay choice resets flag_save to 0.
     */
    int flag = 1, flag_save = 0;
    int value = 0;

    String potoimge;

    /**
     * Request code for the gallery pick, which is 0; camera captures use 2 and the crop screen
     * uses 25, and onActivityResult tells the three apart by these numbers.
     */
    private int GALLERY = 0;
    public static int camera_val, gallery_val;
    Uri theoutptfileuri;
    private String theimgpath="";
    int frameSelection = 0;
    /**
     * photo_val becomes 1 once a photo is on screen or a camera or gallery pick has started; save
     * opens the result screen only when it is 1.
     */
    int photo_val = 0,suit_val=0;
    Dialog CameraGalleryDialog;
    int x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man__mustache__edit__image);

        MobileAds.initialize(Woman_Dresses_Edit_Image.this, getResources().getString(R.string.appId));
        MobileAds.setAppVolume(0.5f);
        // The banner and interstitial requests share this extras bundle, which asks the AdMob
        // adapter for a maximum content rating of G.
        final Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        // The banner loads only when AppStatus reports the device online; the interstitial below
        // is requested either way.
        if (AppStatus.getInstance(this).isOnline() == true) {
            AdView mAdView = findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            mAdView.loadAd(adRequest);

        }
        AdRequest adInterRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.AdMob_Interstitial2));
        mInterstitialAd.loadAd(adInterRequest);
        // Closing the interstitial is what opens the result screen after a save. CLEAR_TOP with
        // SINGLE_TOP reuses a result activity already in the task instead of stacking another, and
        // finish drops this editor.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                Intent into_result_image = new Intent(getApplicationContext(), Woman_Dresses_Result_Image.class);
                into_result_image.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                into_result_image.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(into_result_image);
                finish();

            }
        });
        image_layout = findViewById(R.id.image_layout);
        gallery_image = findViewById(R.id.gallery_image);
        // Starts from the bitmap chosen on the select screen through its static field, which
        // counts as a chosen photo for save. A later crop result replaces it.
        gallery_image.setImageBitmap(Woman_Dresses_Select_Image.bitmap);
        if (Woman_Dresses_Select_Image.bitmap != null) {
            photo_val = 1;
        }

        // Gives the photo its own MultiTouchListener; the overlay gets a separate instance below,
        // so each one handles its own touches.
        gallery_image.setOnTouchListener(new MultiTouchListener());

        mContentRootView = findViewById(R.id.add_text_layout);
        // Empties the text layout when the screen starts, and mViews starts as an empty list
        // beside it.
        mContentRootView.removeAllViews();
        mViews = new ArrayList<View>();

        //--------------------------------Mustache---------------------------------------------------------------------

        mustache_image = findViewById(R.id.mustache_image);
        h1_mustache = findViewById(R.id.mustache_h1);

        save = findViewById(R.id.save);

        mustache_stickers = findViewById(R.id.mustache);
        change_photo = findViewById(R.id.change_image);


        mustache_image.setOnTouchListener(new MultiTouchListener());

        //---------------------------------------Mustache----------------------------------------------------------------
        mustache_stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag 1 the strip is shown and value and n are reset to 0; any other flag
                // hides it. INVISIBLE keeps the strip's space in the layout, unlike GONE.
                if (flag == 1) {

                    value = 0;
                    n = 0;
                    h1_mustache.setVisibility(View.VISIBLE);

                    flag = 2;
                } else {
                    h1_mustache.setVisibility(View.INVISIBLE);
                    flag = 1;
                }

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // storeImage runs on every tap, whether or not a photo is set; photo_val decides
                // only whether the result screen opens or a toast is shown.
                storeImage();

                if (photo_val == 1) {



                    // If the interstitial has loaded, its onAdClosed listener opens the result
                    // screen and finishes this one; otherwise the result screen opens directly and
                    // this editor stays in the back stack.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    } else {

                        Intent inttmgresult = new Intent(getApplicationContext(), Woman_Dresses_Result_Image.class);
                        startActivity(inttmgresult);
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Please select your image", Toast.LENGTH_SHORT).show();
                }


            }
        });

        change_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCameraGallery();
            }
        });
    }

    /**
     * Shows a centred, cancelable sheet with camera and gallery choices. Each choice checks both
     * permissions first; if either is missing, the tap only requests them, so the user must tap
     * the choice again after granting.
     */
    public void gotoCameraGallery() {

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.cameragallery, null);

        ImageView Cameraclick = alertLayout.findViewById(R.id.camera);
        ImageView Galleryclick = alertLayout.findViewById(R.id.gallery);

        CameraGalleryDialog = new Dialog(this, R.style.MaterialDialogSheet);
        CameraGalleryDialog.setContentView(alertLayout);
        CameraGalleryDialog.setCancelable(true);
        CameraGalleryDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        CameraGalleryDialog.getWindow().setGravity(Gravity.CENTER);
        CameraGalleryDialog.show();

        Cameraclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkPermission()) {

                    camera_val = 1;
                    photo_val=1;
                    potoimge = "Image.jpg";

                    // The capture goes to a fixed Image.jpg in the public Pictures folder, so each
                    // camera pick overwrites the previous one. theimgpath is kept so that
                    // onActivityResult can decode the file when request 2 returns.
                    theimgstore= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    theimgpath= theimgstore.getAbsolutePath()+"/"+potoimge;
                    file = new File(theimgpath);
                    theoutptfileuri = Uri.fromFile(file);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, theoutptfileuri);
                    startActivityForResult(intent, 2);
                    CameraGalleryDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });
        Galleryclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkPermission()) {

                    gallery_val = 1;
                    photo_val=1;

                    // Picks from the external images collection; the result arrives with request
                    // code GALLERY (0), and its data carries the chosen content Uri.
                    Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gintent, GALLERY);
                    CameraGalleryDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });
    }

    /**
     * True only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted; the camera and gallery
     * buttons both require both permissions.
     */
    private boolean checkPermission() {

        int first = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int second = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return first == PackageManager.PERMISSION_GRANTED
                && second == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If either requested permission is denied on API 23 or later, the user is pointed to the
        // app's settings. Nothing else happens on a grant, because the user taps the choice again.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    boolean first = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean second = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (!(first && second)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            showSettingsDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel only closes the dialog; the positive button closes it and opens this app's system
     * details page, where the permissions can be switched on.
     */
    private void showSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("You need to allow the permissions.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openSettings() {

        // The package Uri scheme tells the details-settings action which app to show. The result
        // comes back with request code 101, which none of the branches in onActivityResult match.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Takes the tapped thumbnail view and switches on its id. mustache1 to mustache10 set the
     * overlay background to dress_1 to dress_10, and mustache11 removes it. A background drawable
     * stretches to the overlay view's bounds.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void Mustache_Stickers(View v) {

        switch (v.getId()) {

            case R.id.mustache1:

                mustache_image.setBackgroundResource(R.drawable.dress_1);
                flag_save = 0;
                break;

            case R.id.mustache2:

                mustache_image.setBackgroundResource(R.drawable.dress_2);
                flag_save = 0;
                break;

            case R.id.mustache3:

                mustache_image.setBackgroundResource(R.drawable.dress_3);
                flag_save = 0;
                break;

            case R.id.mustache4:

                mustache_image.setBackgroundResource(R.drawable.dress_4);
                flag_save = 0;
                break;

            case R.id.mustache5:

                mustache_image.setBackgroundResource(R.drawable.dress_5);
                flag_save = 0;
                break;

            case R.id.mustache6:

                mustache_image.setBackgroundResource(R.drawable.dress_6);
                flag_save = 0;
                break;

            case R.id.mustache7:

                mustache_image.setBackgroundResource(R.drawable.dress_7);
                flag_save = 0;
                break;

            case R.id.mustache8:

                mustache_image.setBackgroundResource(R.drawable.dress_8);
                flag_save = 0;

                break;

            case R.id.mustache9:

                mustache_image.setBackgroundResource(R.drawable.dress_9);
                flag_save = 0;
                break;

            case R.id.mustache10:

                mustache_image.setBackgroundResource(R.drawable.dress_10);
                flag_save = 0;
                break;
            case R.id.mustache11:

                mustache_image.setBackground(null);
                flag_save = 0;
                break;

        }
    }

    /**
     * Holds the same ten drawables in the order of the mustache1 to mustache10 cases, so index i
     * matches dress_(i+1); the clear option has no entry.
     */
    public static int[] mustache = {

            R.drawable.dress_1, R.drawable.dress_2, R.drawable.dress_3,
            R.drawable.dress_4, R.drawable.dress_5, R.drawable.dress_6,
            R.drawable.dress_7, R.drawable.dress_8, R.drawable.dress_9,
            R.drawable.dress_10,


    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results are acted on only with RESULT_OK. The crop result (25) is
        // handled outside this check, so Woman_Dresses_Crop.cropped is read whatever the result
        // code.
        if (resultCode == RESULT_OK) {
            Uri uri;

            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            if (requestCode == GALLERY)
                if (data != null) {

                    if (data != null) {

                        uri = data.getData();
                        try {

                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                            // Scales to a fixed width of 512 pixels and keeps the aspect ratio.
                            // For example, a 2000 by 1500 photo gives nh = 1500 * 0.256 = 384, so
                            // scaled is 512 by 384.
                            int nh = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                            scaled = Bitmap.createScaledBitmap(bitmap, 512, nh, true);

                            // The scaled bitmap is left in the static scaled field; this intent
                            // carries no extras.
                            Intent intgalact = new Intent(getApplicationContext(), Woman_Dresses_Crop.class);
                            startActivityForResult(intgalact, 25);

                        } catch (IOException e) {

                            e.printStackTrace();
                            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            if (requestCode == 2) {

                // The camera app writes to the file named in EXTRA_OUTPUT, so the photo is read
                // back from theimgpath; if that file does not exist, nothing further happens.
                File imgFile = new File(theimgpath);
                if (imgFile.exists()) {

                    bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    int nh = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                    scaled = Bitmap.createScaledBitmap(bitmap, 512, nh, true);

                    Intent intgalact = new Intent(getApplicationContext(), Woman_Dresses_Crop.class);
                    startActivityForResult(intgalact, 25);
                }

            }
        }

        // A null crop result leaves the current photo in place and shows a toast.
        if (requestCode == 25) {
            bitmapImage = Woman_Dresses_Crop.cropped;

            if (bitmapImage != null) {
                gallery_image.setImageBitmap(bitmapImage);
            } else {
                Toast.makeText(this, "Bitmap Is Null", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Copies image_layout's drawing cache, so the photo and overlay are captured as they currently
     * appear on screen. The copy has to be made before the cache is turned off, because turning it
     * off lets the view discard that bitmap. The same bitmap is then saved twice.
     */
    public void storeImage() {

        image_layout.setDrawingCacheEnabled(true);
        bitmap_final = Bitmap.createBitmap(image_layout.getDrawingCache());
        image_layout.setDrawingCacheEnabled(false);

        shareImage(bitmap_final);

        myImage(bitmap_final);

    }

    private void shareImage(Bitmap bitmap_final) {

        // Writes to a fixed file name built from folder_name at the storage root, so each save
        // replaces the previous file at that path. The mkdir targets the root itself.
        String path = Environment.getExternalStorageDirectory().toString();
        OutputStream fOut = null;
        File file = new File(path + "/");
        if (!file.exists()) {
            file.mkdir();

        }
        String fname = Woman_Dresses_Ads.folder_name + ".jpg";
        this.file = new File(file, fname);
        try
        {
            fOut = new FileOutputStream(this.file);
            bitmap_final.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            // Registers the written file with the media store by its path so galleries can list
            // it. An exception in the write or the insert shows a "Failed!" toast.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, this.file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, this.file.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(
                    Uri.parse("file://" + this.file.getPath()), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
        }
        finally
        {
            // This close repeats the one in the try. It covers the case where compress or flush
            // throws before that close runs, and any IOException it raises is ignored.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                }
            }
        }

    }

    private void myImage(Bitmap bitmap_final) {

        // Saves a second copy inside a folder named folder_name, which a single mkdir creates if
        // it is missing. The file name carries the current time in milliseconds, so these copies
        // do not overwrite each other. Because this runs after shareImage, this.file ends up
        // pointing at this copy.
        String path = Environment.getExternalStorageDirectory().toString();
        OutputStream fOut = null;
        File file = new File(path + "/" + Woman_Dresses_Ads.folder_name);
        if (!file.exists()) {
            file.mkdir();
        }

        String fname = "Image" + System.currentTimeMillis() + ".jpg";
        this.file = new File(file, fname);

        try {
            fOut = new FileOutputStream(this.file);
            bitmap_final.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, this.file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, this.file.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(
                    Uri.parse("file://" + this.file.getPath()), null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Writes at JPEG quality 100 to picture plus a timestamp under the same folder, creating
     * parent folders with mkdirs. The timestamp pattern stops at seconds, so two saves in the same
     * second share a name and the older file is deleted first. Failures are only logged.
     */
    void saveImageToExternalStorage(Bitmap finalBitmap) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        String formattedData = sdf.format(new Date());
        String root = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Woman_Dresses_Ads.folder_name;
        FileOutputStream out = null;
        try {

            File myDir = new File(root);
            if (!myDir.exists()){
                myDir.mkdirs();
            }

            File myFile = new File(root, "picture" + formattedData + ".jpg");
            if (myFile.exists())
                myFile.delete();
            myFile.createNewFile();
            out = new FileOutputStream(myFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns to the option screen, reusing it if it is already in the task, and finishes this
     * editor.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent inthomere = new Intent(getApplicationContext(), Woman_Dresses_Select_Option.class);
        inthomere.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inthomere.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(inthomere);
        finish();
    }
}
