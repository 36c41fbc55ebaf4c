package com.nortalio.freegalmusic.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortalio.freegalmusic.models.ShuffleStateEntity;

import java.util.ArrayList;

/**
 * Remembers which song groups (an album, audiobook or playlist id, or a fixed id for a song list)
 * play shuffled. The states are kept as a JSON list of ShuffleStateEntity in SharedPreferences, so
 * they survive a restart.
 */
public class ShufflePreferences {

    private static final String PREFERENCES_NAME = "shuffle_preferences";
    private static final String KEY_SHUFFLE_STATES = "shuffle_states";

    private final SharedPreferences mPreferences;

    public ShufflePreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Turns shuffle on for the group.
     */
    public void addShuffleEntity(Context context, long groupId) {
        ArrayList<ShuffleStateEntity> states = getShuffleStates();
        // Dropping any old entry first keeps at most one entry per group, so the loop in
        // checkShuffleEnable meets each group once.
        removeGroup(states, groupId);
        states.add(new ShuffleStateEntity(groupId, true));
        saveShuffleStates(states);
    }

    /**
     * Turns shuffle off for the group.
     */
    public void removeShuffleEntity(Context context, long groupId) {
        ArrayList<ShuffleStateEntity> states = getShuffleStates();
        // Turning shuffle off deletes the entry instead of storing false; a group with no entry
        // reads as off.
        removeGroup(states, groupId);
        saveShuffleStates(states);
    }

    public boolean checkShuffleEnable(long groupId) {
        for (ShuffleStateEntity state : getShuffleStates()) {
            if (state.getGroupId() == groupId) {
                return state.isShuffleState();
            }
        }
        // A group that was never stored, or was turned off, reads as not shuffled.
        return false;
    }

    private void removeGroup(ArrayList<ShuffleStateEntity> states, long groupId) {
        // Walking backwards means remove(i) shifts only indexes that have already been visited.
        for (int i = states.size() - 1; i >= 0; i--) {
            if (states.get(i).getGroupId() == groupId) {
                states.remove(i);
            }
        }
    }

    private ArrayList<ShuffleStateEntity> getShuffleStates() {
        String json = mPreferences.getString(KEY_SHUFFLE_STATES, null);
        // Nothing has been saved yet, so an empty list is returned, which the callers may add to
        // and save.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<ShuffleStateEntity>>() {
        }.getType());
    }

    private void saveShuffleStates(ArrayList<ShuffleStateEntity> states) {
        // The whole list is rewritten on every change, and apply() makes it visible to the next
        // read at once.
        mPreferences.edit().putString(KEY_SHUFFLE_STATES, new Gson().toJson(states)).apply();
    }
}
