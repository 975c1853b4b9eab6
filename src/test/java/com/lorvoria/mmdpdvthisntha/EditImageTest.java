/*
 * Robolectric checks of Woman_Dresses_Edit_Image and of the crop and result screens it starts,
 * which pass bitmaps through static fields that the checks seed or read directly. Robolectric
 * records started activities but does not run them. So a check takes the recorded intent from the
 * shadow and builds that screen, or answers a request with receiveResult, moving each step of a
 * flow by hand. Native graphics mode gives bitmaps real sizes and pixels, which the size checks
 * and saved file lengths rely on.
 */
package com.lorvoria.mmdpdvthisntha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageTest {

    private Woman_Dresses_Edit_Image edit;

    @Before
    public void startEditing() {
        Woman_Dresses_Select_Image.bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // setup() takes the screen through create, start, resume and visible, so its views are
        // attached before any click.
        edit = Robolectric.buildActivity(Woman_Dresses_Edit_Image.class).setup().get();
    }

    /**
     * With granted false nothing is granted and the edit screen asks for permissions; either way
     * the option is clicked in the latest dialog, the one change_image opened.
     */
    private void choose(int button, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        edit.findViewById(R.id.change_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable and fails with a ClassCastException otherwise.
     */
    static Bitmap shown(Activity screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Builds one event from x,y pairs with pointer ids 0, 1 and so on; an odd last value is
     * dropped by the integer division. Handed straight to the view, the event's raw coordinates
     * equal its x and y.
     */
    private static void touch(View view, int action, float... points) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dressTextTogglesTheStrip() {
        View strip = edit.findViewById(R.id.mustache_h1);
        assertEquals(View.INVISIBLE, strip.getVisibility());
        edit.findViewById(R.id.mustache).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        edit.findViewById(R.id.mustache).performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void thumbnailsPutADressOnAndTheLastTakesItOff() {
        ImageView dress = edit.findViewById(R.id.mustache_image);
        edit.findViewById(R.id.mustache3).performClick();
        assertEquals(R.drawable.dress_3, shadowOf(dress.getBackground()).getCreatedFromResId());
        edit.findViewById(R.id.mustache11).performClick();
        assertNull(dress.getBackground());
    }

    @Test
    public void oneFingerDragsAndTwoFingersScale() {
        View photo = edit.findViewById(R.id.gallery_image);
        // One finger moves from (10,10) to (30,40), so the photo shifts by (20,30).
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, photo.getTranslationY(), 0.01f);

        // The second finger goes down at (130,40), with pointer index 1 packed into the action, so
        // the starting distance is 100.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 40, 130, 40);
        // Spreading to 200 doubles the distance, so the scale goes from 1 to 2.
        touch(photo, MotionEvent.ACTION_MOVE, 30, 40, 230, 40);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);

        // When one finger lifts, the one left drags on from where it is, with no jump.
        touch(photo, MotionEvent.ACTION_POINTER_UP, 30, 40, 230, 40);
        // After the lift, this first move only takes (230,40) as the new start; the next move adds
        // 10 to the earlier 20, giving 30.
        touch(photo, MotionEvent.ACTION_MOVE, 230, 40);
        touch(photo, MotionEvent.ACTION_MOVE, 240, 40);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
    }

    @Test
    public void galleryPhotoIsScaledCroppedWholeAndShown() {
        choose(R.id.gallery, true);
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));

        // Robolectric's MediaStore answers with a picture of its own size.
        Bitmap picked = Woman_Dresses_Edit_Image.bitmap;
        // The width is brought to 512 and the height keeps the ratio, truncated: a 1024x768 pick
        // would give 512x384.
        assertEquals(512, Woman_Dresses_Edit_Image.scaled.getWidth());
        assertEquals((int) (picked.getHeight() * 512.0 / picked.getWidth()), Woman_Dresses_Edit_Image.scaled.getHeight());
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // Built from the edit screen's own request; done is clicked with no mark, so the whole
        // picture comes back.
        Woman_Dresses_Crop cropScreen = Robolectric.buildActivity(Woman_Dresses_Crop.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.done_button).performClick();
        // Only the result code is relayed, with no data, as the crop travels in
        // Woman_Dresses_Crop.cropped.
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);

        assertEquals(512, Woman_Dresses_Crop.cropped.getWidth());
        assertSame(Woman_Dresses_Crop.cropped, shown(edit, R.id.gallery_image));
    }

    @Test
    public void cropKeepsTheMarkedRegion() {
        // The picture is 512x256, and scale repeats CropView's fit factor so the touches land on
        // picture pixels (200,100) and (50,20).
        Woman_Dresses_Edit_Image.scaled = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
        Woman_Dresses_Crop crop = Robolectric.buildActivity(Woman_Dresses_Crop.class).setup().get();
        View picture = crop.findViewById(R.id.crop_view);
        float scale = Math.min(picture.getWidth() / 512f, picture.getHeight() / 256f);
        touch(picture, MotionEvent.ACTION_DOWN, 200 * scale, 100 * scale);
        // Dragging up and to the left still gives the region (50,20)-(200,100), 150x80; the delta
        // of 1 allows for int truncation when scale is not whole.
        touch(picture, MotionEvent.ACTION_MOVE, 50 * scale, 20 * scale);
        crop.findViewById(R.id.done_button).performClick();

        assertEquals(150, Woman_Dresses_Crop.cropped.getWidth(), 1);
        assertEquals(80, Woman_Dresses_Crop.cropped.getHeight(), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    /** The device's media scanner, which the platform asks about a file:// camera output. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraCaptureIsScaledAndCropped() throws Exception {
        // Registered under MediaStore's authority for this check only, so calls to that authority
        // during the camera flow reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        choose(R.id.camera, true);
        IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
        File output = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg"), output);
        // Plays the camera: makes the folder and writes a 300x400 PNG where the output uri points.
        output.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data comes back, so the edit screen has to read the picture from the output file.
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(512, Woman_Dresses_Edit_Image.scaled.getWidth());
        // 400 * 512 / 300 = 682.67, truncated to 682.
        assertEquals(682, Woman_Dresses_Edit_Image.scaled.getHeight());
        assertEquals(25, shadowOf(edit).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void deniedPermissionsOfferTheAppSettings() {
        // Without grants, even the gallery choice asks for both camera and storage access.
        choose(R.id.gallery, false);
        PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Storage is denied while the camera is granted: one refusal is enough to bring up the
        // dialog.
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Permissions", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a posted message, so the main looper has to
        // run before the settings intent exists.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(edit).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lorvoria.mmdpdvthisntha", settings.getDataString());
    }

    @Test
    public void cropThatReturnsNothingKeepsThePhoto() {
        // Set here so the outcome does not depend on what earlier checks left in the static field.
        Woman_Dresses_Crop.cropped = null;
        // Calls the result handler directly with request 25 and no data, as when the crop screen
        // is left without done.
        shadowOf(edit).callOnActivityResult(25, Activity.RESULT_CANCELED, null);
        assertEquals("Bitmap Is Null", ShadowToast.getTextOfLatestToast());
        assertSame(Woman_Dresses_Select_Image.bitmap, shown(edit, R.id.gallery_image));
    }

    /**
     * Needs a non-empty <folder_name>.jpg at the storage root and a non-empty Image<digits>.jpg
     * inside <folder_name>. Only the folder's first entry is looked at, and a missing folder gives
     * null and a NullPointerException.
     */
    private static void assertSavedTwice() {
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, Woman_Dresses_Ads.folder_name + ".jpg").length() > 0);
        File[] inFolder = new File(root, Woman_Dresses_Ads.folder_name).listFiles();
        assertTrue(inFolder[0].getName().matches("Image\\d+\\.jpg") && inFolder[0].length() > 0);
    }

    @Test
    public void savingThePhotoFromTheSelectScreenWritesTwiceAndShowsTheResult() {
        edit.findViewById(R.id.save).performClick();

        assertSavedTwice();
        // Two inserts reach the content resolver, as many as the files written.
        assertEquals(2, shadowOf(edit.getContentResolver()).getInsertStatements().size());
        assertTrue(edit.isFinishing());
        // The result screen is built from the intent the edit screen started and must show
        // bitmap_final itself.
        Woman_Dresses_Result_Image result = Robolectric.buildActivity(Woman_Dresses_Result_Image.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        assertSame(Woman_Dresses_Edit_Image.bitmap_final, shown(result, R.id.result_image));
    }

    @Test
    public void savingWithNoPhotoChosenStillWritesButAsksForOne() {
        Woman_Dresses_Select_Image.bitmap = null;
        edit = Robolectric.buildActivity(Woman_Dresses_Edit_Image.class).setup().get();
        edit.findViewById(R.id.save).performClick();
        assertSavedTwice();
        assertEquals("Please select your image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void backGoesToTheExistingHomeScreen() {
        edit.onBackPressed();
        Intent home = shadowOf(edit).getNextStartedActivity();
        assertEquals(Woman_Dresses_Select_Option.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings forward the home screen already in the task, dropping the screens above
        // it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(edit.isFinishing());
    }
}
