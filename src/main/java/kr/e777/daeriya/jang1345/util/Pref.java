/*
 * Wraps one private preferences file, named pref, with typed getters and setters. Each setter
 * writes with apply, so a read on the same store sees the value at once, though it may not be on
 * disk yet. Getters supply a default for any absent key.
 */
package kr.e777.daeriya.jang1345.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class Pref {

    private SharedPreferences pref;

    public Pref(Context context) {
        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    // notice
    public boolean isNoticeState() { return pref.getBoolean("notice_state", true); }
    public void setNoticeState(boolean state) { pref.edit().putBoolean("notice_state", state).apply(); }
    public String getNoticeContent() { return pref.getString("notice_content", ""); }
    /**
     * Putting null removes the key, so a notice missing from the server reads back as the empty
     * default.
     */
    public void setNoticeContent(String content) { pref.edit().putString("notice_content", content).apply(); }

    // daeri area: an index among the type "1" entries, -1 while none is chosen
    public int getDaeriCall() { return pref.getInt("daeri_call", -1); }
    public void setDaeriCall(int index) { pref.edit().putInt("daeri_call", index).apply(); }
    public void setDaeriCallId(String id) { pref.edit().putString("daeri_call_id", id).apply(); }
    public void setDaeriCallNumber(String number) { pref.edit().putString("daeri_call_number", number).apply(); }

    // init data
    public String getBannerUrl() { return pref.getString("banner_url", ""); }
    public void setBannerUrl(String url) { pref.edit().putString("banner_url", url).apply(); }
    public String getKakaotalkMessage() { return pref.getString("kakaotalk_message", ""); }
    public void setKakaotalkMessage(String message) { pref.edit().putString("kakaotalk_message", message).apply(); }
    public String getUserToken() { return pref.getString("user_token", ""); }
    public void setUserToken(String token) { pref.edit().putString("user_token", token).apply(); }

    // location, kept as the bits of a double; Seoul City Hall before any fix
    public double getLocationLat() { return getDouble("location_lat", 37.566535); }
    public void setLocationLat(double lat) { putDouble("location_lat", lat); }
    public double getLocationLon() { return getDouble("location_lon", 126.977969); }
    public void setLocationLon(double lon) { putDouble("location_lon", lon); }

    /**
     * The preferences store has no double type, so the value's 64 bits are kept as a long; a float
     * would lose precision. The default goes through the same conversion, so an absent key decodes
     * to exactly defValue.
     */
    private double getDouble(String key, double defValue) {
        return Double.longBitsToDouble(pref.getLong(key, Double.doubleToLongBits(defValue)));
    }

    private void putDouble(String key, double value) {
        pref.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
