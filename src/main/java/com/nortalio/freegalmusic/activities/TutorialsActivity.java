/*
 * Fills one tutorial screen from its intent's extras, reports the tutorial's start to Firebase
 * Analytics when both a type and the shared analytics instance exist, and closes itself when Got
 * it is tapped, returning no result to the screen that opened it.
 */
package com.nortalio.freegalmusic.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.utils.AppConstants;

/**
 * The tutorial of a Home or Browse tab, opened from its help icon. The extras: TUTORIAL_PARAM (the
 * AppConstants.TutorialsType, logged as the tutorial begun), TITLE and MESSAGE (texts) and
 * TUTORIAL_IMAGE (the picture's resource id, as text).
 */
public class TutorialsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);

        // A missing TUTORIAL_PARAM yields null and only skips the analytics event; the texts and
        // image below still show.
        AppConstants.TutorialsType tutorialType = (AppConstants.TutorialsType) getIntent().getSerializableExtra("TUTORIAL_PARAM");
        if (tutorialType != null && FreegalNovaApplication.mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tutorialType.name());
            FreegalNovaApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);
        }

        TextView tvTitle = findViewById(R.id.tvTutorialTitle);
        tvTitle.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        // A missing TITLE or MESSAGE extra gives null, which TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        TextView tvMessage = findViewById(R.id.tvTutorialMessage);
        tvMessage.setTypeface(FreegalNovaApplication.getSourceSansProRegular());
        tvMessage.setText(getIntent().getStringExtra("MESSAGE"));
        String image = getIntent().getStringExtra("TUTORIAL_IMAGE");
        // The resource id arrives as text such as "2131230890" and goes through Integer.parseInt,
        // which throws NumberFormatException on non-numeric text; a null or empty value leaves the
        // layout's own image in place.
        if (image != null && !image.isEmpty()) {
            ((ImageView) findViewById(R.id.ivTutorialImage)).setImageResource(Integer.parseInt(image));
        }
        findViewById(R.id.tvGotIt).setOnClickListener(view -> finish());
    }
}
