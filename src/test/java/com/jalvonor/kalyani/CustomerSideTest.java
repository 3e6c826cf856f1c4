/*
 * Drives the customer screens through the launcher against the server that ServerTest starts for
 * each test. Each test launches the manifest's launcher activity and waits with item() until a
 * list holds the expected rows. It then clicks and starts the next screen with follow(), which
 * checks its class. The geocoder shadow makes the location line show the coordinates it received.
 * Together the tests cover the menu, the location text, banner and service taps, search, the
 * vendor list and detail screen, and the show-more toggle.
 */
package com.jalvonor.kalyani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.jalvonor.kalyani.Customer.Activity.HomeActivity;
import com.jalvonor.kalyani.Customer.Activity.WendersActivity;
import com.jalvonor.kalyani.Customer.Fragment.HelpCenterFragment;
import com.jalvonor.kalyani.Vendor.Activity.VendorDetailActivity;
import com.jalvonor.kalyani.Vendor.Activity.VendorLoginActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The shadow applies to every test in this class, so every Geocoder lookup returns the coordinate
 * line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomerSideTest.CoordinatesGeocoder.class)
public class CustomerSideTest extends ServerTest {

    @Test
    public void launcherShowsHomeAndMenuOpensHelpCenterAndVendorLogin() throws Exception {
        AppCompatActivity home = (AppCompatActivity) launch();
        assertTrue(home instanceof HomeActivity);
        // launch() has already run setup(), so the Home fragment is attached and visible.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Home").isVisible());

        shadowOf(home).clickMenuItem(R.id.help_center);
        // The fragment transaction is committed asynchronously; idling the main looper runs it
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment help = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(help instanceof HelpCenterFragment && help.isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Home").isHidden());
        // Popping the back stack reverses both the add and the hide, so Home is visible again.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Home").isVisible());

        shadowOf(home).clickMenuItem(R.id.vendor_login);
        follow(VendorLoginActivity.class);
    }

    @Test
    public void locationShowsTheGeocodedAddressLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant GPSTracker returns before it asks any provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        // simulateLocation makes this fix the GPS provider's last known location, which GPSTracker
        // reads.
        shadowOf(manager).simulateLocation(location);

        // 18.52 and 73.85 reach the shadow and come back as the single line "18.52,73.85".
        assertEquals("18.52,73.85", text(launch(), R.id.location_txt));
    }

    /** A geocoder whose one address line is the coordinates it was given. */
    @Implements(Geocoder.class)
    public static class CoordinatesGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // Concatenation uses Double.toString, so 18.52 stays "18.52".
            address.setAddressLine(0, latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void locationWithoutPermissionOrProviderIsUnabletofind() throws Exception {
        // First launch: no permission has been granted, so there is no location.
        assertEquals("Unabletofind", text(launch(), R.id.location_txt));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Permission is granted but both providers are disabled, so canGetLocation stays false and
        // the text is unchanged.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("Unabletofind", text(launch(), R.id.location_txt));
    }

    @Test
    public void bannerTapOpensVendorsOfItsCategory() throws Exception {
        Activity home = launch();
        // The banner holds 2 items; tapping the first must open the vendor list with ID "2".
        item(home.findViewById(R.id.banner), 2, 0).performClick();
        assertEquals("2", follow(WendersActivity.class).getIntent().getStringExtra("ID"));
    }

    @Test
    public void servicesListNamesAndTapOpensVendorsOfThatService() throws Exception {
        Activity home = launch();
        RecyclerView services = home.findViewById(R.id.sarvices);
        // Waits for all 3 services and for the row at position 1 to be laid out.
        View catering = item(services, 3, 1);
        assertEquals("Photography", text(services.findViewHolderForAdapterPosition(0).itemView, R.id.name));
        assertEquals("Catering", text(catering, R.id.name));
        catering.performClick();
        assertEquals("2", follow(WendersActivity.class).getIntent().getStringExtra("ID"));
    }

    @Test
    public void searchShowsOnlyTheMatchingServices() throws Exception {
        Activity home = launch();
        RecyclerView services = home.findViewById(R.id.sarvices);
        // Waits for the full list before typing, so the filter starts from all 3 services.
        item(services, 3, 0);
        ((EditText) home.findViewById(R.id.search)).setText("deco");
        // "deco" leaves one row, "Decoration", so the match ignores letter case.
        assertEquals("Decoration", text(item(services, 1, 0), R.id.name));

        // A key typed before the last one is answered: only the newest key's services show, and
        // the keystrokes start no request threads of their own.
        long dispatchers = networkDispatchers();
        ((EditText) home.findViewById(R.id.search)).setText("a");
        ((EditText) home.findViewById(R.id.search)).setText("at");
        // Waits for the result for "at": two rows, the second one laid out.
        item(services, 2, 1);
        // The pause gives a late reply for "a" time to arrive. "a" matches all 3 services and "at"
        // only Catering and Decoration, so a count of 2 shows that only the newest key was
        // applied.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("Decoration", text(services.findViewHolderForAdapterPosition(1).itemView, R.id.name));
        assertEquals(dispatchers, networkDispatchers());
    }

    /**
     * Counts every live Volley NetworkDispatcher thread in the JVM; each started RequestQueue adds
     * its own.
     */
    static long networkDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void vendorListOpensDetailWithEveryFieldAndShowMoreToggles() throws Exception {
        // Taps the first of the 3 services, Photography.
        item(launch().findViewById(R.id.sarvices), 3, 0).performClick();
        WendersActivity list = follow(WendersActivity.class);
        RecyclerView vendors = list.findViewById(R.id.vendors);
        // That service has 2 vendors; the second row's name, location and formatted price are
        // checked.
        View second = item(vendors, 2, 1);
        assertEquals("Click Point", text(second, R.id.name));
        assertEquals("Mumbai", text(second, R.id.location));
        assertEquals("Starting Price : ₹ 9000", text(second, R.id.price));
        // Tapping the first vendor starts the detail screen with that vendor's fields as extras.
        vendors.findViewHolderForAdapterPosition(0).itemView.performClick();

        VendorDetailActivity detail = follow(VendorDetailActivity.class);
        // All 12 vendor fields travel as extras.
        assertEquals(12, detail.getIntent().getExtras().size());
        // Idling lets AboutFragment's views be filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lens Studio", text(detail, R.id.vendor_name));
        // The address row is expected on two lines, the street and then the city. Experience gains
        // a suffix, and the minimum price gets the same prefix as on the list.
        assertEquals("12 MG Road\nPune", text(detail, R.id.address));
        assertEquals("lens@example.com", text(detail, R.id.email));
        assertEquals("9876543210", text(detail, R.id.phone));
        assertEquals("5 Years Of Work Experiance", text(detail, R.id.exp));
        assertEquals("Photographers since 2019", text(detail, R.id.about));
        assertEquals("Half in advance", text(detail, R.id.payment_policy));
        assertEquals("Starting Price : ₹ 15000", text(detail, R.id.min_price));
        assertEquals("Wedding shoots", text(detail, R.id.services));

        View orderDetail = detail.findViewById(R.id.order_detail);
        // Order details start collapsed. Each tap on show flips the visibility and the label, and
        // the 1 s idle lets the change finish.
        assertEquals(View.GONE, orderDetail.getVisibility());
        detail.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, orderDetail.getVisibility());
        assertEquals("SHOW LESS", text(detail, R.id.more_less));
        detail.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, orderDetail.getVisibility());
        assertEquals("SHOW MORE", text(detail, R.id.more_less));
    }

    /**
     * Native graphics gives TextView real text measurement, so the line count and height checks
     * mean something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showMoreFitsDetailsThatWrapOverSeveralLines() {
        // 40 copies of a 37-character sentence, joined by spaces, give 1519 characters.
        String policy = String.join(" ", Collections.nCopies(40, "Half in advance, the rest on the day."));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendorDetailActivity.class)
                .putExtra("Vendor_PaymentPolicy", policy).putExtra("Vendor_Services", "Wedding shoots");
        // Only two extras are passed; the other fields are simply absent.
        VendorDetailActivity detail = Robolectric.buildActivity(VendorDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView shown = detail.findViewById(R.id.payment_policy);
        // More than 5 lines shows the text wraps, and the equal heights show the expanded view is
        // tall enough for every line.
        assertTrue(shown.getLineCount() > 5);
        assertEquals(shown.getLayout().getHeight(), shown.getHeight());
    }
}
