/*
 * Stores a Google user's id and name as strings in one app-private SharedPreferences file, reached
 * through a lazily created singleton. getInstance opens the shared preferences handle, so it must
 * run before any getter, setter or clear. Each typed accessor passes its Keys label to the private
 * setString or getString helper.
 */
package com.jalriza.googleplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.plus.model.people.Person;

public class GoogleSharedPreferenceUtil {
    public static final String SHARED_PREF_NAME = "fetish_app";
    public static final int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static GoogleSharedPreferenceUtil _instance;
    private static SharedPreferences _pref;
    public static final String TAG = GoogleSharedPreferenceUtil.class.getName();

    /**
     * Each label is the literal preference key, so renaming a label orphans values already stored
     * under the old key.
     */
    public enum Keys {
        GOOGLE_USER_ID("googleUserID"),
        GOOGLE_USER_NAME("googleUserName"),
        GOOGLE_USER_IMAGE("googleUserImage");

        private String label;

        Keys(String label) {

            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }


    private GoogleSharedPreferenceUtil() {
    }

    /**
     * The preferences handle is opened only from the first context passed and is then reused, so
     * later contexts do not change it.
     */
    public static GoogleSharedPreferenceUtil getInstance(Context context) {
        if (_pref == null)
            _pref = context.getSharedPreferences(SHARED_PREF_NAME, PRIVATE_MODE);

        if (_instance == null)
            _instance = new GoogleSharedPreferenceUtil();
        return _instance;
    }

    public String getGoogleUserId(String def) {
        return getString(Keys.GOOGLE_USER_ID.getLabel(), def);
    }

    public void setGoogleUserId(String id) {
        setString(Keys.GOOGLE_USER_ID.getLabel(), id);
    }

    public String getGoogleUserName(String def) {
        return getString(Keys.GOOGLE_USER_NAME.getLabel(), def);
    }

    public void setGoogleUserName(String name) {
        setString(Keys.GOOGLE_USER_NAME.getLabel(), name);
    }

    public String getGoogleUserImage(Person.Image def) {
        return getImage(Keys.GOOGLE_USER_IMAGE.getLabel(), def);
    }

    public void setGoogleUserImage(Person.Image image) {
        setImage(Keys.GOOGLE_USER_IMAGE.getLabel(), image);
    }

    /**
     * Removes every key in the file, not only the Keys entries, and commit writes before it
     * returns.
     */
    public void clear() {
        SharedPreferences.Editor editor = _pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A null key or value skips the write, so passing null cannot erase a stored entry; editor
     * exceptions are logged under TAG instead of thrown.
     */
    private void setString(String key, String value) {
        try {
            if (key != null && value != null && _pref != null) {
                SharedPreferences.Editor editor = _pref.edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to set " + key + "= " + value + "in shared preference", e);
        }
    }

    private void setImage(String key, com.google.android.gms.plus.model.people.Person.Image image) {
    }

    /**
     * The contains check returns def for a key never written; for example, getGoogleUserId("none")
     * before any set gives "none".
     */
    private String getString(String key, String def) {
        return (_pref == null || key == null || !_pref.contains(key)) ? def : _pref.getString(key, def);

    }

    private String getImage(String key, Person.Image def) {
        return null;
    }
}
