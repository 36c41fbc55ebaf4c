package com.nortalio.freegalmusic.models;

/**
 * A language the app can be shown in: its name for the language list and its code, which is
 * stored in the preferences and sent with every request.
 */
public class LanguageEntity {

    private String language;
    private String languageCode;

    /**
     * The code, not the name, is what gets stored and sent; the name is display text only.
     */
    public LanguageEntity(String language, String languageCode) {
        this.language = language;
        this.languageCode = languageCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
