/*
 * Keeps browser settings in one private SharedPreferences file, "browser_settings", behind a
 * lazily created singleton. Getters read a key with a fixed default, and setters write through
 * putInt2, which applies changes asynchronously.
 */
package com.ss.android.article.browser.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.ss.android.article.browser.constants.BrowserDefaults;
import com.ss.android.common.app.AbsApplication;

public class PreferenceManager {

    private static PreferenceManager instance;

    /**
     * The first call creates the instance from the application context, so that context must
     * already be available.
     */
    public static PreferenceManager getInstance () {
        if (instance == null) {
            synchronized (PreferenceManager.class) {
                if (instance == null) {
                    instance = new PreferenceManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public final SharedPreferences prefs;

    private PreferenceManager () {
        this.prefs = AbsApplication.getAppContext().getSharedPreferences("browser_settings", Context.MODE_PRIVATE);
    }

    public final void putInt2(@NonNull final String s, final int value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putInt(s, value).apply();
    }

    @NonNull
    public final Suggestion getSearchSuggestion() {
        Suggestion suggestion;
        try {
            // The constant's name is stored; a missing key gives the first constant, and a stored
            // name that no constant matches makes valueOf throw, which falls back to
            // SUGGESTION_NONE.
            suggestion = Suggestion.valueOf(prefs.getString("searchSuggestions", Suggestion.SUGGESTION_GOOGLE.name()));
        } catch (IllegalArgumentException e) {
            suggestion = Suggestion.SUGGESTION_NONE;
        }
        return suggestion;
    }

    @NonNull
    public final String getDownloadLocation() {
        return prefs.getString("downloadLocation", BrowserDefaults.DEFAULT_DOWNLOAD_LOCATION);
    }

    public final int getSearchMode() {
        return prefs.getInt("search", 0);
    }

    /** The search engine index: the same stored "search" value as getSearchMode. */
    public final int getSearchChoice() {
        // Reads and writes the same "search" key as getSearchMode, defaulting to 0.
        return getSearchMode();
    }

    public final void setSearchChoice(int choice) {
        putInt2("search", choice);
    }

    public final void setTextSize(int size) {
        putInt2("textsize", size);
    }

    public final void clearData() {
        // Removes every key, so each getter then returns its default, e.g. getTextSize gives 1.
        prefs.edit().clear().apply();
    }

    public final boolean isTextReflow() {
        return prefs.getBoolean("textreflow", false);
    }

    public final int getTextSize() {
        return prefs.getInt("textsize", 1);
    }

    /**
     * Looked up by name, so renaming a constant turns previously stored values into
     * SUGGESTION_NONE.
     */
    public enum Suggestion {
        SUGGESTION_GOOGLE,
        SUGGESTION_DUCK,
        SUGGESTION_BAIDU,
        SUGGESTION_NONE
    }
}
