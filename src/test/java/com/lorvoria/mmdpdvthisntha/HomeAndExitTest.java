/*
 * Robolectric checks of the home screen Woman_Dresses_Select_Option, the route from it through the
 * picker to the edit screen, and the exit screen Woman_Dresses_Exit. Robolectric only records
 * started activities. So each hop takes the intent the previous screen started, checks through
 * start that it names the expected class, and builds that screen from it.
 */
package com.lorvoria.mmdpdvthisntha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndExitTest {

    /**
     * Fails when the intent names another class, so a wrong route is caught before the screen is
     * built.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeStartsThePickerAndThePickedPhotoOpensTheEditScreen() {
        Woman_Dresses_Select_Option home = Robolectric.buildActivity(Woman_Dresses_Select_Option.class).setup().get();
        home.findViewById(R.id.start_button).performClick();
        Woman_Dresses_Select_Image select = start(Woman_Dresses_Select_Image.class, shadowOf(home).getNextStartedActivity());

        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Robolectric's MediaStore turns the content uri into a bitmap, so the select screen goes
        // on to the edit screen.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertNotNull(Woman_Dresses_Select_Image.bitmap);
        assertTrue(select.isFinishing());
        Woman_Dresses_Edit_Image edit = start(Woman_Dresses_Edit_Image.class, shadowOf(select).getNextStartedActivity());
        // The edit screen shows the very bitmap the select screen decoded.
        assertSame(Woman_Dresses_Select_Image.bitmap, EditImageTest.shown(edit, R.id.gallery_image));
    }

    private Woman_Dresses_Exit exitFromHome() {
        Woman_Dresses_Select_Option home = Robolectric.buildActivity(Woman_Dresses_Select_Option.class).setup().get();
        home.onBackPressed();
        // Home stays alive below the exit screen, which homeReturnsToTheExistingHomeScreen relies
        // on.
        assertFalse(home.isFinishing());
        return start(Woman_Dresses_Exit.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void exitScreenShowsTheWallAndItsButtonsAfterTwoSecondsAndIgnoresBack() {
        Woman_Dresses_Exit exit = exitFromHome();
        View buttons = exit.findViewById(R.id.button_layout);
        // Online, the wall strip holds one child view.
        assertEquals(1, ((LinearLayout) exit.findViewById(R.id.appwall_layout)).getChildCount());
        assertEquals(View.INVISIBLE, buttons.getVisibility());

        // One second is not enough; after the second one the buttons show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, buttons.getVisibility());

        exit.onBackPressed();
        // Back leaves the exit screen where it is.
        assertFalse(exit.isFinishing());
    }

    @Test
    public void exitScreenOfflineHasNoWall() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen counts as offline and adds nothing to the strip.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, ((LinearLayout) exitFromHome().findViewById(R.id.appwall_layout)).getChildCount());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        Woman_Dresses_Exit exit = exitFromHome();
        exit.findViewById(R.id.rate_button).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market uri carries this app's own package name.
        assertEquals("market://details?id=com.lorvoria.mmdpdvthisntha", store.getDataString());
    }

    @Test
    public void homeReturnsToTheExistingHomeScreen() {
        Woman_Dresses_Exit exit = exitFromHome();
        exit.findViewById(R.id.home_button).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(Woman_Dresses_Select_Option.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP brings back the waiting home instance through onNewIntent
        // instead of making a new one; the flags must be exactly these two.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitEndsTheApp() {
        Woman_Dresses_Exit exit = exitFromHome();
        exit.findViewById(R.id.exit_button).performClick();
        assertTrue(exit.isFinishing());
        Woman_Dresses_Exit_Dialog dialog = Robolectric.buildActivity(Woman_Dresses_Exit_Dialog.class,
                shadowOf(exit).getNextStartedActivity()).create().get();
        assertTrue(dialog.isFinishing());
    }
}
