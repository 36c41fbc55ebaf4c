/*
 * The switches come from two parallel tables, SETTING_SWITCHES and SETTING_NAMES. The same
 * positions set the order in which saveNotificationSettings reads the switches and setLabels
 * labels them, so all of these must change together. onCreate sets the labels, then asks for the
 * patron's details and notification settings. Replies from UserManager and NotificationManager go
 * to the UI thread and are routed in onManagerSuccessResponse by the request object and the
 * reply's type. Each switch change saves through one shared listener. showSettings detaches that
 * listener while it writes the server's values, so loading them does not send them back.
 */
package com.nortalio.freegalmusic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.customviews.EmailNotificationDialog;
import com.nortalio.freegalmusic.customviews.LanguageSelectionPopup;
import com.nortalio.freegalmusic.customviews.ShowPrivacyPolicyDialog;
import com.nortalio.freegalmusic.customviews.ShowTermsAndConditionsDialog;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.NotificationManager;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.FAQDetailRequest;
import com.nortalio.freegalmusic.models.LanguageEntity;
import com.nortalio.freegalmusic.models.NotificationSettingsRequest;
import com.nortalio.freegalmusic.models.SupportRequest;
import com.nortalio.freegalmusic.models.UnsubscribeEmailRequest;
import com.nortalio.freegalmusic.models.UserDetailRequest;
import com.nortalio.freegalmusic.responses.authentication.SupportResponse;
import com.nortalio.freegalmusic.responses.notificationsettings.NotificationSettingsResponse;
import com.nortalio.freegalmusic.servicemanager.RestWebServiceManager;
import com.nortalio.freegalmusic.utils.Utility;

/**
 * Settings, opened from the Browse and Featured screens: the patron's details (pull down to reload
 * them), the notification email and switches, the app language, the terms and privacy policy, the
 * FAQ, a message to support, and logout.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, ManagerResponseListener {

    private static final String TAG = "SettingsActivity";

    /**
     * The notification switches, in the order of SETTING_NAMES.
     */
    private static final int[] SETTING_SWITCHES = {R.id.swPushNotification, R.id.swPushWeeklyDownloads,
            R.id.swEmailNotification, R.id.swEmailNewsletter, R.id.swEmailSurvey, R.id.swEmailSuggestedMusic,
            R.id.swEmailWeeklyDownloads, R.id.swEmailMajorReleases, R.id.swEmailSoftwareInformation};
    /**
     * The switches' names in the settings reply, as NotificationSettingsRequest sends them.
     */
    private static final String[] SETTING_NAMES = {"push_notification_status", "push_weekly_downloads",
            "email_notification_status", "email_fregal_music_newsletter", "email_survey_and_feedback",
            "email_suggested_music", "email_weekly_downloads", "email_major_release_updates",
            "email_important_software_information"};

    /**
     * Package-private, like getUserDetails, so other classes in this package can reach it.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvUserName, tvCardNumber, tvLibraryName, tvUserEmail;
    /**
     * Filled in onCreate in the order of SETTING_SWITCHES. Index i always means the switch whose
     * reply key is SETTING_NAMES[i].
     */
    private final SwitchCompat[] settingSwitches = new SwitchCompat[SETTING_SWITCHES.length];
    private UserManager userManager;
    private NotificationManager notificationManager;
    private FreegalNovaPreferences novaPreferences;
    private CustomLoader customLoader;

    /**
     * Saves a switch as soon as the patron turns it; not called while the switches are set from
     * the server's reply.
     */
    private final CompoundButton.OnCheckedChangeListener settingChangeListener = (button, checked) -> saveNotificationSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        userManager = new UserManager(this);
        notificationManager = new NotificationManager(this);
        novaPreferences = new FreegalNovaPreferences(this);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SettingsRefreshListener(this));
        tvUserName = findViewById(R.id.tvUserName);
        tvCardNumber = findViewById(R.id.tvCardNumber);
        tvLibraryName = findViewById(R.id.tvLibraryName);
        tvUserEmail = findViewById(R.id.tvUserEmail);
        // The listener is attached after inflation, so the layout's initial checked states cause
        // no save.
        for (int i = 0; i < SETTING_SWITCHES.length; i++) {
            settingSwitches[i] = findViewById(SETTING_SWITCHES[i]);
            settingSwitches[i].setOnCheckedChangeListener(settingChangeListener);
        }
        // All nine tappable rows share onClick, which branches on the view id.
        for (int id : new int[]{R.id.ibBack, R.id.tvNotificationEmail, R.id.tvUnsubscribeEmail, R.id.tvLanguage,
                R.id.tvTermsOfUse, R.id.tvPrivacyPolicy, R.id.tvFaq, R.id.tvSupport, R.id.tvLogout}) {
            findViewById(id).setOnClickListener(this);
        }
        // The labels are set first. The two requests only fill values in later, when their replies
        // arrive.
        setLabels();
        getUserDetails();
        getNotificationSettings();
    }

    /**
     * Asks the server for the patron's details; the reply fills the account section.
     */
    void getUserDetails() {
        // Offline, this shows the internet popup, while getNotificationSettings stays silent.
        // Opening the screen offline therefore gives one popup, not two.
        if (Utility.isNetworkAvailable(this)) {
            userManager.getUserDetails(new UserDetailRequest(), this);
        } else {
            Utility.showInternetPopup(this);
        }
    }

    private void getNotificationSettings() {
        // The request type is left at its default here, which makes this the read. The save sets
        // NOTIFICATION_PUT.
        if (Utility.isNetworkAvailable(this)) {
            NotificationSettingsRequest request = new NotificationSettingsRequest();
            request.setDeviceId(Utility.getAndroidID(this));
            notificationManager.getNotificationSettings(request, this);
        }
    }

    /**
     * Every change sends the state of all nine switches, not only the one turned. Offline, the
     * switch keeps its new position but nothing is sent.
     */
    private void saveNotificationSettings() {
        if (!Utility.isNetworkAvailable(this)) {
            Utility.showInternetPopup(this);
            return;
        }
        NotificationSettingsRequest request = new NotificationSettingsRequest();
        request.setRequestType(NotificationSettingsRequest.NOTIFICATION_PUT);
        request.setDeviceId(Utility.getAndroidID(this));
        // The indices follow SETTING_SWITCHES. For example, index 2 is swEmailNotification, whose
        // key in the reply is email_notification_status.
        request.setPush_notification_status(settingSwitches[0].isChecked());
        request.setPush_weekly_downloads(settingSwitches[1].isChecked());
        request.setEmail_notification_status(settingSwitches[2].isChecked());
        request.setEmail_fregal_music_newsletter(settingSwitches[3].isChecked());
        request.setEmail_survey_and_feedback(settingSwitches[4].isChecked());
        request.setEmail_suggested_music(settingSwitches[5].isChecked());
        request.setEmail_weekly_downloads(settingSwitches[6].isChecked());
        request.setEmail_major_release_updates(settingSwitches[7].isChecked());
        request.setEmail_important_software_information(settingSwitches[8].isChecked());
        notificationManager.updateNotificationSettings(request, this);
    }

    /**
     * Sets the texts of the current language (again after the patron picks another language).
     */
    private void setLabels() {
        ((TextView) findViewById(R.id.tvWindowTitle)).setText(R.string.str_settings);
        ((TextView) findViewById(R.id.tvAccountHeader)).setText(R.string.str_your_account);
        ((TextView) findViewById(R.id.tvNotificationsHeader)).setText(R.string.str_notifications);
        ((TextView) findViewById(R.id.tvNotificationEmail)).setText(R.string.str_notification_email);
        ((TextView) findViewById(R.id.tvUnsubscribeEmail)).setText(R.string.str_unsubscribe_email);
        // Must follow the order of SETTING_SWITCHES. The loop is bounded by
        // settingSwitches.length, so a shorter array here would throw.
        int[] switchLabels = {R.string.str_push_notifications, R.string.str_push_weekly_downloads, R.string.str_email_notifications,
                R.string.str_email_newsletter, R.string.str_email_survey, R.string.str_email_suggested_music,
                R.string.str_email_weekly_downloads, R.string.str_email_major_releases, R.string.str_email_software_information};
        for (int i = 0; i < settingSwitches.length; i++) {
            settingSwitches[i].setText(switchLabels[i]);
        }
        ((TextView) findViewById(R.id.tvMoreHeader)).setText(R.string.str_more);
        // Starts as the raw code, so a code matching no listed language is shown as the code
        // itself. The loop does not stop at a match, so the last match wins.
        String languageName = novaPreferences.getLanguageCode();
        for (LanguageEntity language : Utility.getLanguageList()) {
            if (language.getLanguageCode().equalsIgnoreCase(novaPreferences.getLanguageCode())) {
                languageName = language.getLanguage();
            }
        }
        ((TextView) findViewById(R.id.tvLanguage)).setText(getString(R.string.str_language, languageName));
        ((TextView) findViewById(R.id.tvTermsOfUse)).setText(R.string.str_terms_of_use);
        ((TextView) findViewById(R.id.tvPrivacyPolicy)).setText(R.string.privacy_policy);
        ((TextView) findViewById(R.id.tvFaq)).setText(R.string.str_faq);
        ((TextView) findViewById(R.id.tvSupport)).setText(R.string.str_contact_support);
        ((TextView) findViewById(R.id.tvLogout)).setText(R.string.str_logout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tvNotificationEmail:
                EmailNotificationDialog emailDialog = new EmailNotificationDialog(this);
                // The dialog reports from the network thread once the server has the address.
                emailDialog.setOnActionDoneListener(() -> runOnUiThread(this::getUserDetails));
                // After the dialog reports, getUserDetails reloads the account section, which
                // shows the patron's email.
                emailDialog.show();
                break;
            case R.id.tvUnsubscribeEmail:
                if (Utility.isNetworkAvailable(this)) {
                    // The loader is closed by hideLoader in either callback.
                    showLoader();
                    notificationManager.unsubscribeEmail(new UnsubscribeEmailRequest(), this);
                } else {
                    Utility.showInternetPopup(this);
                }
                break;
            case R.id.tvLanguage:
                LanguageSelectionPopup languagePopup = new LanguageSelectionPopup();
                // The popup reports a code and a name, which onLanguageChanged checks before
                // anything changes.
                languagePopup.setOnChangeLanguage(this::onLanguageChanged);
                languagePopup.show(getSupportFragmentManager(), "language");
                break;
            case R.id.tvTermsOfUse:
                new ShowTermsAndConditionsDialog(this, android.R.style.Theme_Translucent_NoTitleBar).show();
                break;
            case R.id.tvPrivacyPolicy:
                new ShowPrivacyPolicyDialog(this, android.R.style.Theme_Translucent_NoTitleBar).show();
                break;
            case R.id.tvFaq:
                if (Utility.isNetworkAvailable(this)) {
                    showLoader();
                    userManager.getFAQListDetails(new FAQDetailRequest(), this);
                } else {
                    Utility.showInternetPopup(this);
                }
                break;
            case R.id.tvSupport:
                showSupportDialog();
                break;
            case R.id.tvLogout:
                logout();
                break;
        }
    }

    /**
     * A chosen language (languageName is empty when none was chosen) becomes the whole app's: the
     * tab screens of MainActivity relabel on the language broadcast.
     */
    private void onLanguageChanged(String languageCode, String languageName) {
        // An empty name means the popup closed without a choice, and nothing is changed.
        if (languageName.isEmpty()) {
            return;
        }
        Utility.changeLanguage(languageCode, this);
        // appContext is static and stays null until a main screen has been created. Both contexts
        // need the new locale for their later getString calls.
        if (MainActivity.appContext != null) {
            Utility.changeLanguage(languageCode, MainActivity.appContext);
        }
        // The action string must match the one the tab screens' receivers register for, or they
        // keep their old labels.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("language_change_action"));
        // This screen is not recreated, so its texts are set again in the new language.
        setLabels();
    }

    private void showSupportDialog() {
        // Built in code for the dialog. The Send lambda reads it when tapped.
        final EditText edtMessage = new EditText(this);
        edtMessage.setHint(R.string.str_support_hint);
        edtMessage.setMinLines(3);
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_contact_support)
                .setView(edtMessage)
                .setPositiveButton(R.string.str_send, (dialog, which) -> {
                    // The builder's button closes the dialog in every case. After an empty or
                    // offline attempt, the patron must reopen it and type again.
                    String message = edtMessage.getText().toString().trim();
                    if (message.isEmpty()) {
                        Utility.showMessage(this, getString(R.string.str_field_cannot_empty));
                    } else if (!Utility.isNetworkAvailable(this)) {
                        Utility.showInternetPopup(this);
                    } else {
                        SupportRequest request = new SupportRequest();
                        request.setMessage(message);
                        showLoader();
                        userManager.sendSupport(request, this);
                    }
                })
                .setNegativeButton(R.string.label_cancel, null)
                .show();
    }

    private void logout() {
        // Checked here so that an offline logout keeps the session instead of clearing it half
        // way.
        if (!Utility.isNetworkAvailable(this)) {
            Utility.showInternetPopup(this);
            return;
        }
        // Stops the player, signs out on the server, unregisters the device, clears the session
        // and opens the library finder.
        new RestWebServiceManager(this).logout();
    }

    private void showLoader() {
        // A new loader with no text is created for each request, and hideLoader closes only the
        // last one created.
        customLoader = new CustomLoader(this, "");
        customLoader.show();
    }

    private void hideLoader() {
        // Still null if no loader was ever shown. The details and settings replies also reach
        // hideLoader, and neither shows a loader.
        if (customLoader != null && customLoader.isShowing()) {
            customLoader.dismiss();
        }
    }

    private void showUserDetails(JsonObject details) {
        // text() gives "" for a missing or null key. With only firstName "Ann", the name reads
        // "Ann " with a trailing space.
        tvUserName.setText(text(details, "firstName") + " " + text(details, "lastName"));
        tvCardNumber.setText(getString(R.string.str_card_number, text(details, "cardNumber")));
        tvLibraryName.setText(text(details, "libraryName"));
        tvUserEmail.setText(text(details, "email"));
    }

    private void showSettings(JsonObject settings) {
        for (int i = 0; i < SETTING_NAMES.length; i++) {
            JsonElement value = settings.get(SETTING_NAMES[i]);
            settingSwitches[i].setOnCheckedChangeListener(null);
            // A key that is absent from the reply, or JSON null, reads as off.
            settingSwitches[i].setChecked(value != null && !value.isJsonNull() && value.getAsBoolean());
            settingSwitches[i].setOnCheckedChangeListener(settingChangeListener);
        }
    }

    private void showFaq(JsonElement faq) {
        StringBuilder text = new StringBuilder();
        // The reply is read as an object holding an "items" array of question and answer pairs.
        // Each pair is followed by a blank line, and the final trim removes the trailing one.
        JsonArray items = faq.getAsJsonObject().getAsJsonArray("items");
        for (JsonElement item : items) {
            text.append(text(item.getAsJsonObject(), "question")).append("\n")
                    .append(text(item.getAsJsonObject(), "answer")).append("\n\n");
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_faq)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.text_ok, null)
                .show();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // The common guard for every field read here: a missing key or JSON null becomes "".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public void onManagerSuccessResponse(Object response, Object request) {
        // hideLoader runs before the isFinishing check, so the loader closes even for a reply that
        // arrives after the screen is closing.
        runOnUiThread(() -> {
            hideLoader();
            if (isFinishing()) {
                return;
            }
            if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                // Code 4040 is never shown, as on the sign-in screen.
                if (errorResponse.getErrorCode() != 4040) {
                    Utility.showMessage(this, errorResponse.getErrorMessage());
                }
            } else if (request instanceof UserDetailRequest && response instanceof JsonObject) {
                showUserDetails((JsonObject) response);
            } else if (request instanceof NotificationSettingsRequest && response instanceof NotificationSettingsResponse) {
                NotificationSettingsResponse settingsResponse = (NotificationSettingsResponse) response;
                if (settingsResponse.getData() != null) {
                    showSettings(settingsResponse.getData());
                }
            } else if (request instanceof UnsubscribeEmailRequest) {
                // Any reply type is shown via String.valueOf. The details are reloaded after it
                // because the account section shows the email.
                Utility.showMessage(this, String.valueOf(response));
                getUserDetails();
            } else if (request instanceof FAQDetailRequest && response instanceof JsonElement) {
                showFaq((JsonElement) response);
            } else if (request instanceof SupportRequest && response instanceof SupportResponse) {
                Utility.showMessage(this, ((SupportResponse) response).getResponseMessage());
            }
        });
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object request) {
        // Logged with the ErrorResponse's own string form before the UI is touched, because this
        // callback runs off the UI thread.
        Log.e(TAG, "Settings request failed: " + errorResponse);
        runOnUiThread(() -> {
            hideLoader();
            // 4040 is suppressed here too, so the loader still closes but no message appears.
            if (errorResponse.getErrorCode() != 4040) {
                Utility.showMessage(this, errorResponse.getErrorMessage());
            }
        });
    }
}
