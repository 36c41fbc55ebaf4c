package com.nortalio.freegalmusic.interfaces;

/**
 * Called with the number of the sort option the user picked in a sort dialog or sheet.
 */
public interface SortingSelectionListener {

    /**
     * option is the number of the picked entry; the dialog or sheet sets its meaning.
     */
    void onSortingSelected(int option);
}
