/*
 * Drives the vendor side from the launcher's menu against the server that ServerTest starts.
 * openLogin() and profile() bring a test to the logged-in profile, with its fields and both
 * spinners loaded. The tests then cover login checks, the stored mobile, spinner picks, saving
 * edits, field and server errors, leaving during a save, and logout. MOBILE is the number the
 * server accepts; "9000000000" is one it refuses.
 */
package com.jalvonor.kalyani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalvonor.kalyani.Customer.Activity.WendersActivity;
import com.jalvonor.kalyani.Vendor.Activity.VendorHomeActivity;
import com.jalvonor.kalyani.Vendor.Activity.VendorLoginActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VendorSideTest extends ServerTest {
    static final String MOBILE = "9876543210";

    static VendorLoginActivity openLogin() throws Exception {
        shadowOf(launch()).clickMenuItem(R.id.vendor_login);
        return follow(VendorLoginActivity.class);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getError returns null when no error is set.
     */
    static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** Logs in from the launcher and waits until the profile and both spinners' lists have loaded. */
    static VendorHomeActivity profile() throws Exception {
        VendorLoginActivity login = openLogin();
        type(login, R.id.mobile, MOBILE);
        login.findViewById(R.id.login).performClick();
        // The login screen finishes only after a "1" reply, so this waits for the server's answer.
        waitFor(login::isFinishing);
        VendorHomeActivity profile = follow(VendorHomeActivity.class);
        // Waits until the name, the 2 cities and the 3 categories have loaded and the loader is
        // hidden, so each test starts from a settled screen.
        waitFor(() -> text(profile, R.id.name).equals("Lens Studio")
                && spinner(profile, R.id.spin_city).getItems().size() == 2
                && spinner(profile, R.id.spin_category).getItems().size() == 3
                && profile.findViewById(R.id.loader).getVisibility() == View.GONE);
        return profile;
    }

    static MaterialSpinner spinner(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Picks item 1: the dropdown leaves out the selected item 0, so item 1 is its first row. */
    static void pickSecond(Activity screen, int id) {
        spinner(screen, id).getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void loginKeepsTheMobileAndOpensTheVendorHome() throws Exception {
        // profile() only returns once login succeeded, and success is also when the mobile is
        // stored.
        profile();
        assertEquals(MOBILE, RuntimeEnvironment.getApplication()
                .getSharedPreferences("Vender_Login", Context.MODE_PRIVATE).getString("Vender_Mobile", ""));
    }

    @Test
    public void loginChecksTheMobileAndToastsARefusal() throws Exception {
        VendorLoginActivity login = openLogin();
        // An empty field gives the first error. "98765" has 5 characters, below 10, and gives the
        // second. Neither starts a request.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter Your Mobile Number", error(login, R.id.mobile));
        type(login, R.id.mobile, "98765");
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter Valid Mobile Number", error(login, R.id.mobile));

        type(login, R.id.mobile, "9000000000");
        login.findViewById(R.id.login).performClick();
        // "9000000000" passes the length check but the server refuses it: the toast shows, the
        // screen stays and nothing is started.
        waitFor(() -> "Mobile Number Not Registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheVendorAndSpinnersToastThePick() throws Exception {
        VendorHomeActivity profile = profile();
        assertEquals("lens@example.com", text(profile, R.id.email));
        assertEquals(MOBILE, text(profile, R.id.mobile));
        assertEquals("12 MG Road", text(profile, R.id.address));
        assertEquals("Wedding shoots", text(profile, R.id.services));
        assertEquals("15000", text(profile, R.id.min_price));
        assertEquals("Half in advance", text(profile, R.id.payment_policy));
        // Experience shows here as the bare number, without the suffix the customer detail screen
        // adds.
        assertEquals("5", text(profile, R.id.exp));
        assertEquals("Photographers since 2019", text(profile, R.id.about_work));
        assertEquals("[Pune, Mumbai]", spinner(profile, R.id.spin_city).getItems().toString());
        assertEquals("[Photography, Catering, Decoration]", spinner(profile, R.id.spin_category).getItems().toString());

        // Each pick shows a toast with the chosen item's text.
        pickSecond(profile, R.id.spin_city);
        assertEquals("You Selected Mumbai", ShadowToast.getTextOfLatestToast());
        pickSecond(profile, R.id.spin_category);
        assertEquals("You Selected Catering", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitSavesTheEditAndTheReloadAndVendorListShowIt() throws Exception {
        VendorHomeActivity profile = profile();
        // The loaded category and city stand as picked, and the email is saved with the rest.
        type(profile, R.id.email, "studio@example.com");
        profile.findViewById(R.id.submit).performClick();
        // The loader shows as soon as submit is tapped and hides once the reply has been handled.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loader).getVisibility());
        waitFor(() -> profile.findViewById(R.id.loader).getVisibility() == View.GONE);
        assertEquals("studio@example.com", text(profile, R.id.email));

        // Picking Mumbai and Catering, then saving, makes the reload show Catering.
        pickSecond(profile, R.id.spin_city);
        pickSecond(profile, R.id.spin_category);
        type(profile, R.id.services, "Wedding and birthday shoots");
        profile.findViewById(R.id.submit).performClick();
        waitFor(() -> profile.findViewById(R.id.loader).getVisibility() == View.GONE);

        // The reload selects the saved category by its id.
        assertEquals("Catering", spinner(profile, R.id.spin_category).getText().toString());
        assertEquals("Wedding and birthday shoots", text(profile, R.id.services));
        // Category "2" now holds 2 vendors, and the first has the saved city, Mumbai.
        Intent vendors = new Intent(RuntimeEnvironment.getApplication(), WendersActivity.class).putExtra("ID", "2");
        RecyclerView list = Robolectric.buildActivity(WendersActivity.class, vendors).setup().get().findViewById(R.id.vendors);
        assertEquals("Mumbai", text(item(list, 2, 0), R.id.location));
    }

    @Test
    public void submitShowsFieldErrorsThenUnknownMobileWentWrong() throws Exception {
        VendorHomeActivity profile = profile();
        type(profile, R.id.name, "");
        profile.findViewById(R.id.submit).performClick();
        // An empty name stops submit before any request, so the loader stays hidden.
        assertEquals("Enter Your Name", error(profile, R.id.name));
        assertEquals(View.GONE, profile.findViewById(R.id.loader).getVisibility());

        type(profile, R.id.name, "Lens Studio");
        type(profile, R.id.mobile, "9000000000");
        profile.findViewById(R.id.submit).performClick();
        // A well-formed mobile that the server does not know gets the generic failure toast.
        waitFor(() -> "Something Want Wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheProfileBeforeASaveIsAnsweredDropsTheAnswer() throws Exception {
        VendorHomeActivity profile = profile();
        type(profile, R.id.mobile, "9000000000");
        profile.findViewById(R.id.submit).performClick();
        // The pause lets the request reach the server before the profile is destroyed. The test
        // passes if idling afterwards throws nothing.
        Thread.sleep(300);
        // followed is the VendorHomeActivity controller from profile()'s last follow().
        followed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutConfirmsToastsAndReturnsToLogin() throws Exception {
        VendorHomeActivity profile = profile();
        profile.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog must show a toast, start the login screen and finish the profile.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Logout Done!!!", ShadowToast.getTextOfLatestToast());
        follow(VendorLoginActivity.class);
        assertTrue(profile.isFinishing());
    }
}
