/*
 * Every getter opens the named file with getSharedPreferences and returns defValue when anything
 * throws, whether from a null context or a key holding another type. Every writer and removeKey
 * lets exceptions reach the caller and saves through commit(), whose boolean result is dropped.
 * Files are reopened by name on each call; the class keeps no instance or cached state.
 */
package com.gallano.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrappers over private (MODE_PRIVATE) SharedPreferences files, with file-name and key constants.
 * init reads and writes device_id in "ui_parameter", and reads y_id, uid and debug from
 * "fyzb_cookie".
 */
public class SharedPreferenceUtil
{
    /**
     * Each file name selects its own preferences file, so the same key in two files holds two
     * separate values.
     */
    public static final String FILE_BRIEF_DATA = "brief_data";
    public static final String FILE_HISTORY = "fyzb_history";
    public static final String FILE_SEARCH = "fyzb_search";
    public static final String FILE_SETTING = "fyzb_setting_data";
    public static final String FILE_SUBSCRIBER = "fyzb_subscriber";
    public static final String FILE_SYNC_RECORD = "sync_record";
    public static final String FILE_USER_DATA = "fyzb_user_data";
    public static final String FILE_WATCHED_PROGRAMS = "fyzb_watched_programs";
    public static final String FILE_DAQUAN_CHANNELS = "fyzb_channels";
    public static final String FILE_ALL_CHANNELS = "fyzb_all_channels";
    public static final String FILE_USER_CHANNELS = "fyzb_user_channels";
    /**
     * GlobalConfig.init passes the literals "ui_parameter" and "fyzb_cookie" rather than these
     * constants, so changing either value here splits the two apart.
     */
    public static final String FILE_UI_PARAMETER = "ui_parameter";
    public static final String FILE_COOKIE = "fyzb_cookie";
    public static final String FILE_REQUEST_RECORD = "request_record_";
    /**
     * Key names used within those files; changing a value leaves data stored under the old key
     * unread.
     */
    public static final String KEY_OTHERS_CLIENT_VERSION_NUMBER = "key_others_client_version_number";
    public static final String KEY_CLICK_CYCLE = "clickCycle";
    public static final String KEY_CLICK_NEXT_CYCLE = "nextClickCycle";
    public static final String KEY_CLICK_ERROR = "clickError";
    public static final String KEY_CLICK_VERSION = "clickVersion";
    public static final String KEY_SHOW_COPYRIGHT = "show_copyright";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_UI_USER_GUIDER_FIRST_TIME = "user_guider_first_time";
    public static final String KEY_LAST_VERSION = "last_version";
    public static final String KEY_LAST_OPEN_VERSION = "last_open_version";
    public static final String KEY_NEW_VERSION = "new_version";
    public static final String KEY_NEW_VERSION_INFO = "new_version_info";
    public static final String KEY_SETTINGS_PLAYER_RATIO = "player_ratio";
    public static final String KEY_SETTINGS_PLAYER_ONLY_INWIFI_PLAY = "player_onlyinwifiplay";
    public static final String KEY_SETTINGS_PLAYER_ENABLE_ADVANCED_PLAYER = "player_enable_advanced_player";
    public static final String KEY_SETTINGS_REBOOT = "reboot";
    public static final String KEY_SETTINGS_USE_MOBILE_NETWORK = "use_mobile_network";
    public static final String KEY_SETTINGS_DANMAKU_ENABLE_DISPLAY = "danmaku_enable_display";
    public static final String KEY_SETTINGS_DANMAKU_DISPLAY_REGION = "danmaku_enable_display_region";
    public static final String KEY_SETTINGS_DANMAKU_TEXT_SPEED = "danmaku_enable_speed";
    public static final String KEY_SETTINGS_DANMAKU_ENABLE_BIGTEXT = "danmaku_enable_bigtext";
    public static final String KEY_SETTINGS_DANMAKU_ENABLE_SHADOW = "danmaku_enable_shadow";
    public static final String KEY_SETTINGS_DANMAKU_ENABLE_NICKNAME = "danmaku_enable_nickname";
    public static final String KEY_SETTINGS_IMAGE = "image_setting";
    public static final String KEY_SYNC_TIME_CHECK_UPDATE = "check_update_sync_time";
    public static final String KEY_SYNC_TIME_HISTORY_RECORD = "history_sync_time";
    public static final String KEY_DATA_HISTORY_RECORD = "history_data";
    public static final String KEY_DATA_WATCHED_PROGRAMS = "watched_programs_data";
    public static final String KEY_SYNC_TIME_SUB_CATEGORY = "sub_category_sync_time";
    public static final String KEY_SUB_CATEGORY_ID = "sub_category_id";
    public static final String KEY_SUB_CATEGORY_NAME = "sub_category_name";
    public static final String KEY_SUB_CATEGORY_DATA = "sub_category_data";
    public static final String KEY_SYNC_TIME_ALL_CHANNELS = "all_channels_sync_time";
    public static final String KEY_DATA_ALL_CHANNELS = "all_channels_data";
    public static final String KEY_SYNC_TIME_SUBSCRIBER = "subscriber_sync_time";
    public static final String KEY_DATA_SUBSCRIBER = "subscriber_data";
    public static final String KEY_DATA_SEARCH_RECORD = "search_data";
    public static final String KEY_SYNC_TIME_FEEDBACK = "feedback_sync_time";
    public static final String KEY_USER_DATA_CONFIG = "user_data_config";
    /**
     * These four end with "_" and two pairs differ only in word order (prefix_sync_time_ vs
     * key_prefix_sync_time_, key_prefix_data_ vs prefix_data_), so they are distinct keys and not
     * interchangeable.
     */
    public static final String KEY_SYNC_TIME_PREFIX = "prefix_sync_time_";
    public static final String KEY_PREFIX_SYNC_TIME = "key_prefix_sync_time_";
    public static final String KEY_PREFIX_DATA = "key_prefix_data_";
    public static final String KEY_DATA_PREFIX = "prefix_data_";

    /**
     * Also returns defValue when the stored value is not a boolean, since SharedPreferences throws
     * ClassCastException then and the catch absorbs it.
     */
    public static boolean getBoolean(Context context, String file, String key, boolean defValue)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, defValue);
        }
        catch (Exception exception)
        {
            return defValue;
        }
    }

    /**
     * No type conversion happens: 3 saved with saveInt throws ClassCastException here, so the
     * caller gets defValue rather than 3.0.
     */
    public static float getFloat(Context context, String file, String key, float defValue)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return sharedPreferences.getFloat(key, defValue);
        }
        catch (Exception exception)
        {
            return defValue;
        }
    }

    /**
     * A null context also yields defValue, because the NullPointerException lands in the same
     * catch.
     */
    public static int getInt(Context context, String file, String key, int defValue)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return preferences.getInt(key, defValue);
        }
        catch (Exception exception)
        {
            return defValue;
        }
    }

    /**
     * defValue may be null, as GlobalConfig.init passes, so a missing key returns null and callers
     * must check.
     */
    public static String getString(Context context, String file, String key, String defValue)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return preferences.getString(key, defValue);
        }
        catch (Exception exception)
        {
            return defValue;
        }
    }

    /**
     * Lower-case l in getlong and savelong; pair them when reading and writing a long.
     */
    public static long getlong(Context context, String file, String key, long defValue)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return preferences.getLong(key, defValue);
        }
        catch (Exception exception)
        {
            return defValue;
        }
    }

    /**
     * Removes only this key from file. Unlike the getters, a null context throws to the caller.
     */
    public static void removeKey(Context context, String file, String key)
    {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * commit writes to disk before returning, so a call on the main thread blocks that thread for
     * the write.
     */
    public static void saveBoolean(Context context, String file, String key, boolean value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Overwrites any earlier value under key whatever its type; read it back with getFloat only.
     */
    public static void saveFloat(Context context, String file, String key, float value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * An int written here is read by getInt; getlong on the same key gives its default.
     */
    public static void saveInt(Context context, String file, String key, int value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A null value removes the key, as putString treats null like remove; GlobalConfig.init stores
     * device_id here.
     */
    public static void saveString(Context context, String file, String key, String value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The long counterpart of saveInt; values beyond the int range need this and getlong.
     */
    public static void savelong(Context context, String file, String key, long value)
    {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
