/*
 * Follows two deep links of the app's own scheme into RegistrationActivity. The register link,
 * whose path names a library, shows that library's name, takes the typed card details and answers
 * with the activate-your-card message. The activate link then carries a subscriptionId and shows
 * the server's confirmation.
 */
package com.nortalio.freegalmusic.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalio.freegalmusic.AppStart;
import com.nortalio.freegalmusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Test
    public void aRegistrationLinkRegistersACardThatItsActivationLinkActivates() {
        // The ACTION_VIEW intent is launched as the system would deliver the link, and next picks
        // up the RegistrationActivity the launch started.
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("com.nortalio.freegalmusic://riverside/register")));
        RegistrationActivity registration = AppStart.next(RegistrationActivity.class).get();
        TextView libraryName = registration.findViewById(R.id.tvLibraryName);
        // The library name is filled in after the server answers, so its text is empty until then.
        AppStart.waitUntil(() -> libraryName.getText().length() > 0);
        assertEquals("Riverside Public Library", libraryName.getText().toString());

        ((EditText) registration.findViewById(R.id.etCardNumber)).setText("1901");
        ((EditText) registration.findViewById(R.id.etPin)).setText("1901");
        ((EditText) registration.findViewById(R.id.etFirstName)).setText("Ivy");
        ((EditText) registration.findViewById(R.id.etEmail)).setText("ivy@example.org");
        registration.findViewById(R.id.btnRegister).performClick();
        TextView message = registration.findViewById(R.id.tvMessage);
        // Registering is also a request to the server, so the message is read only once it has
        // text.
        AppStart.waitUntil(() -> message.getText().length() > 0);
        assertEquals(registration.getString(R.string.str_registered_activate_your_card), message.getText().toString());

        // The subscriptionId ends in 1901, the card registered above, so this activation depends
        // on the registration step earlier in the same test.
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("com.nortalio.freegalmusic://riverside/activate?subscriptionId=101-1901")));
        RegistrationActivity activation = AppStart.next(RegistrationActivity.class).get();
        TextView activated = activation.findViewById(R.id.tvMessage);
        AppStart.waitUntil(() -> activated.getText().length() > 0);
        assertEquals("Card activated", activated.getText().toString());
    }
}
