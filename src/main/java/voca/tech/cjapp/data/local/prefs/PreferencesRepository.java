/*
 * Keeps the app's session state in SharedPreferences: a security key, an unfinished survey id, a
 * conversation GUID with a finished flag, and a set of used keys that survives deleteAll. Every
 * accessor reopens storage through getPrefs, which prefers an encrypted file on API 23 and above
 * and otherwise falls back to a plain private file. Writes use apply, so they update memory at
 * once and reach disk asynchronously.
 */
package voca.tech.cjapp.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import io.reactivex.Completable;

import java.util.HashSet;
import java.util.Set;

import voca.tech.cjapp.AppDelegate;

public final class PreferencesRepository {
    private static final String PREFERENCES_NAME = "crmsensor";

    private final static String SECURITY_KEY = "security_key";
    private final static String UNFINISHED_SURVEY_ID = "unfinished_survey_id";
    private final static String CONVERSATION_GUID = "conversation_guid";
    private final static String CONVERSATION_FINISHED = "conversation_finished";
    private final static String USED_KEYS = "used_keys";

    public void saveSecurityKey(String securityKey) {
        getPrefs().edit().putString(PreferencesRepository.SECURITY_KEY, securityKey).apply();
    }

    public String getSecurityKey() {
        return getPrefs().getString(PreferencesRepository.SECURITY_KEY, "");
    }

    public void setUnfinishedSurveyId(int surveyId) {
        getPrefs().edit().putInt(PreferencesRepository.UNFINISHED_SURVEY_ID, surveyId).apply();
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public int getUnfinishedSurveyId() {
        return getPrefs().getInt(PreferencesRepository.UNFINISHED_SURVEY_ID, 0);
    }

    public void saveConversationGuid(String conversationGuid) {
        getPrefs().edit().putString(PreferencesRepository.CONVERSATION_GUID, conversationGuid).apply();
    }

    public String getConversationGuid() {
        return getPrefs().getString(PreferencesRepository.CONVERSATION_GUID, "");
    }

    /**
     * Wipes every entry except the used-key set, which is read first and written back. For
     * example, with stored key A marked used, getSecurityKey afterwards returns its default but
     * isCodeUsed(A) stays true. The returned Completable is already complete because all the work
     * happens during the call.
     */
    public Completable deleteAll() {
        Set<String> used = getUsedKeys();
        getPrefs().edit().clear().apply();
        saveUsedKeys(used);
        setConversationFinished(false);
        return Completable.complete();
    }

    /**
     * Records the current security key in the used set; marking the same key twice leaves the set
     * unchanged.
     */
    public void markCodeUsed() {
        Set<String> keys = getUsedKeys();
        keys.add(getSecurityKey());
        saveUsedKeys(keys);
    }

    public boolean isCodeUsed(String key) {
        return getUsedKeys().contains(key);
    }

    public void setConversationFinished(boolean isFinished) {
        getPrefs().edit().putBoolean(PreferencesRepository.CONVERSATION_FINISHED, isFinished).apply();
    }

    public boolean isConversationFinished() {
        return getPrefs().getBoolean(PreferencesRepository.CONVERSATION_FINISHED, false);
    }

    public void saveUsedKeys(Set<String> keys) {
        getPrefs().edit().putStringSet(PreferencesRepository.USED_KEYS, keys).apply();
    }

    // Returns a copy: the set handed out by SharedPreferences must not be modified
    private Set<String> getUsedKeys() {
        return new HashSet<String>(getPrefs().getStringSet(PreferencesRepository.USED_KEYS, new HashSet<String>()));
    }

    /**
     * Builds a new instance on each call. The encrypted file and the plain file have different
     * names, so values written to one are not visible through the other if encrypted creation
     * fails on some calls and succeeds on others.
     */
    private SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final String sharedPrefsFile = "secret_shared_prefs";

                sharedPreferences = EncryptedSharedPreferences.create(sharedPrefsFile,
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        AppDelegate.getContext(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } else {
                sharedPreferences = AppDelegate.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            }
        } catch (Exception e) {
            sharedPreferences = AppDelegate.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        } catch (Throwable t) {
            sharedPreferences = AppDelegate.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }
}
