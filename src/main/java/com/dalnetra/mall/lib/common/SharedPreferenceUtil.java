package com.dalnetra.mall.lib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file. Values are read and written with the type of the given object.
 */
public class SharedPreferenceUtil {

    private SharedPreferences sp;

    public SharedPreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value typed like defaultObject (Integer, Boolean, otherwise String).
     */
    public Object getData(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * Stores an Integer, a Boolean, or otherwise a String (null removes the key).
     */
    public void saveData(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.commit();
    }

}
