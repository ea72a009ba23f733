/*
 * Drives the SignIn activity under Robolectric against the server held by the test base. Each test
 * types a name, company and voucher and clicks the button. Once idle() returns, it checks the
 * toast or dialog text, the voucher kept in the app's shared preferences and what the server
 * stored. The cases are a voucher the server accepts, one it refuses, and no active network.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {
    private SignIn fill(String voucher) {
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) activity.findViewById(R.id.SiEtFName)).setText("Maria");
        ((EditText) activity.findViewById(R.id.SiEtLName)).setText("Rossi");
        ((EditText) activity.findViewById(R.id.SiEtCompany)).setText("Acme");
        ((EditText) activity.findViewById(R.id.SiEtVoucher)).setText(voucher);
        activity.findViewById(R.id.button1).performClick();
        idle();
        return activity;
    }

    private static String storedVoucher() {
        Context c = RuntimeEnvironment.getApplication();
        // Reads the preferences file named after the app_name string; a missing VoucherCode key
        // yields the empty string.
        return c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE).getString("VoucherCode", "");
    }

    @Test
    public void listedVoucherIsRedeemed() {
        SignIn activity = fill("AB12CD34");
        assertEquals("Welcome Maria, your voucher is redeemed.", ShadowToast.getTextOfLatestToast());
        assertEquals("AB12CD34", storedVoucher());
        assertEquals(3, Globals.gActExec);
        assertTrue(activity.isFinishing());
        // The server keys its stored card by voucher and uses its own field names, last_name and
        // company, not the form's.
        assertEquals("Rossi", server.redeemed.get("AB12CD34").get("last_name"));
        assertEquals("Acme", server.redeemed.get("AB12CD34").get("company"));
    }

    @Test
    public void refusedVoucherResetsStoredOne() {
        SignIn activity = fill("XX00XX00");
        assertEquals("The voucher XX00XX00 is not valid.", dialogMessage());
        // The refused voucher is not kept: the preference holds the <nd> marker instead.
        assertEquals("<nd>", storedVoucher());
        assertEquals(0, Globals.gActExec);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void offlineSavesButDoesNotRedeem() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection; the voucher is
        // still stored, but the server records no redemption.
        shadowOf(cm).setActiveNetworkInfo(null);
        fill("AB12CD34");
        assertEquals("No Internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals("AB12CD34", storedVoucher());
        assertTrue(server.redeemed.isEmpty());
    }
}
