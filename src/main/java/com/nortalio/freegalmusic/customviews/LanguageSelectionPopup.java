package com.nortalio.freegalmusic.customviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.models.LanguageEntity;
import com.nortalio.freegalmusic.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Bottom sheet dialog for choosing one of the available languages for the app.
 */
public class LanguageSelectionPopup extends BottomSheetDialogFragment {
    private Context mContext;
    private FreegalNovaPreferences novaPreferences;
    private TextView lblChooseLanguage;
    private TextView tvCancel;
    private RecyclerView languageList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<LanguageEntity> languageData;
    private String languageName = "";

    /**
     * Listener notified when the pop up is dismissed.
     */
    private onChangeLanguage onChangeLanguage;

    /**
     * Set on change language listener
     *
     * @param onChangeLanguage listener notified with the selected language when the pop up is dismissed
     */
    public void setOnChangeLanguage(LanguageSelectionPopup.onChangeLanguage onChangeLanguage){
        this.onChangeLanguage = onChangeLanguage;
    }

    /**
     * Creates the dialog and sets the bottom sheet's peek height to 80% of the screen height once shown
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Example: a 2000 px tall screen gives a peek height of 1600 px.
            int screenHeight = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.80);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(screenHeight);
            }
        });
        return dialog;
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set up the dialog, inflate the layout and customize the bottom sheet behavior
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with a null parent because the dialog adds it through setContentView below.
        View contentView = View.inflate(getContext(), R.layout.layout_language_selection, null);
        // mContext is taken here, so changeLanguage and sendLanguageChangeBroadcast depend on
        // setupDialog having run.
        mContext = getContext();
        novaPreferences = new FreegalNovaPreferences(mContext);
        languageData = Utility.getLanguageList();

        lblChooseLanguage = contentView.findViewById(R.id.lblChooseLanguage);
        lblChooseLanguage.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvCancel.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        tvCancel.setOnClickListener(view -> dismiss());

        languageList = contentView.findViewById(R.id.languageList);
        mLayoutManager = new LinearLayoutManager(mContext);
        languageList.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        languageList.addItemDecoration(mDividerItemDecoration);
        languageList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CustomAdapter();
        languageList.setAdapter(mAdapter);

        dialog.setContentView(contentView);

        // bottomSheet is not used afterwards; the behavior is reached through the parent of
        // contentView instead.
        FrameLayout bottomSheet = dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);

        // contentView's parent is the design bottom sheet only after setContentView above, so this
        // lookup must stay after it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
            // This peek height applies at setup; the show listener in onCreateDialog later sets
            // 80% of the screen height, which takes over once the dialog is shown.
            bottomSheetBehavior.setPeekHeight((int) getResources().getDimension(R.dimen._400sdp));
        }
    }

    /**
     * The callback for the bottom sheet to dismiss the dialog.
     * Ensure the dialog dismisses only when the bottom sheet is hidden, not just slid down
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dismissing only on STATE_HIDDEN lets the user drag the sheet down to its peek height
            // without closing it.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Handling the callback when the dialog dismisses
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onChangeLanguage != null) {
            // This runs on every dismissal, including Cancel, swipe-away and after a tap on the
            // current language; the listener then gets the unchanged saved code and an empty name.
            onChangeLanguage.onLanguageChanged(novaPreferences.getLanguageCode(), languageName);
        }
    }

    /**
     * A custom adapter for the RecyclerView to display a list of available languages
     * It includes the logic for handling item selection and updating the language
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);

            ViewHolder viewHolder = new ViewHolder(v);
            // Rows start tagged as selected; onBindViewHolder always overwrites the tag before any
            // click can read it.
            viewHolder.layout.setTag(true);
            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvLanguage.setText(languageData.get(position).getLanguage());

            // Comparison ignores case, so a saved "EN" matches a list entry "en".
            if (novaPreferences.getLanguageCode().equalsIgnoreCase(languageData.get(position).getLanguageCode())) {
                viewHolder.tvSelectionImage.setVisibility(View.VISIBLE);
                viewHolder.layout.setTag(true);
            } else {
                viewHolder.tvSelectionImage.setVisibility(View.GONE);
                viewHolder.layout.setTag(false);
            }

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag marks the row of the language already saved; tapping that row does
                    // nothing, so re-selecting the current language neither rebroadcasts nor
                    // closes the sheet.
                    if (!(boolean) viewHolder.layout.getTag()) {
                        viewHolder.tvSelectionImage.setVisibility(View.VISIBLE);
                        viewHolder.layout.setTag(true);
                        // The code is saved before changeLanguage and the broadcast, so receivers
                        // reading the preference already see the new value.
                        novaPreferences.setLanguageCode(languageData.get(position).getLanguageCode());
                        // Rebinding every row moves the check mark and resets each row's tag from
                        // the saved code, so only one row ends up marked.
                        notifyDataSetChanged();
                        changeLanguage(languageData.get(position).getLanguageCode());
                        // languageName is set here before dismiss() so that onDismiss passes it to
                        // the listener; if the sheet closes any other way it stays the empty
                        // string.
                        languageName = languageData.get(position).getLanguage();
                        sendLanguageChangeBroadcast();
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list comes from Utility.getLanguageList() in setupDialog; an empty list shows no
            // rows and the sheet can only be cancelled.
            return languageData.size();
        }

    }

    /**
     * Update the UI if the language has changed by sending broadcast
     */
    public void sendLanguageChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("language_change_action");
        // Only receivers registered with LocalBroadcastManager for "language_change_action" in
        // this process receive this; it carries no extras.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Set the default locale to the given language code and update the resources
     */
    public void changeLanguage(String languageCode){
        // The locale has no country part.
        Locale myLocale = new Locale(languageCode);
        // Setting the default affects Locale-dependent formatting across the process, not just
        // this screen.
        Locale.setDefault(myLocale);
        Resources res = mContext.getResources();
        // The configuration is copied so the update does not change the object held by the current
        // resources before updateConfiguration applies it.
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * Provide a reference to the views for this data item
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLanguage;
        public ImageView tvSelectionImage;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            tvLanguage = layout.findViewById(R.id.tvLanguageTitle);
            tvSelectionImage = layout.findViewById(R.id.ivLanguageSelection);
        }
    }

    /**
     * Interface for handling the language change event.
     */
    public interface onChangeLanguage {
        /**
         * languageName is empty when the sheet was closed without choosing a different language.
         */
        void onLanguageChanged(String languageCode, String languageName);
    }
}
