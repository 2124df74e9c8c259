/*
 * Common base for the app's screens. onCreate sets up the context, preferences store, REST client
 * and back-press handler, so subclasses must call super.onCreate before using them. The static
 * fields hold the init data that all screens share for as long as the process lives. The class
 * also builds the User-Agent string and compares the server's version with the installed one.
 */
package kr.e777.daeriya.jang1345.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kr.e777.daeriya.jang1345.R;
import kr.e777.daeriya.jang1345.network.DefaultRestClient;
import kr.e777.daeriya.jang1345.util.BackPressCloseHandler;
import kr.e777.daeriya.jang1345.util.Pref;
import kr.e777.daeriya.jang1345.vo.InitVO;

public class BaseActivity extends AppCompatActivity {

    /**
     * The init data that IntroActivity loads, kept for every screen.
     */
    public static InitVO initVO;
    /**
     * The direct_list entries of the init data. A screen that reads this before the init call has
     * succeeded finds null.
     */
    public static ArrayList<HashMap<String, String>> directArrayList;

    protected Context mCtx;
    protected Pref pref;
    protected DefaultRestClient defaultRestClient;
    protected LocationManager locationManager;
    protected AlertDialog dialog;
    protected BackPressCloseHandler backPressCloseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        pref = new Pref(mCtx);
        defaultRestClient = new DefaultRestClient(mCtx);
        backPressCloseHandler = new BackPressCloseHandler(this);
    }

    /**
     * The app's name and version and the device's Android version. Header values must be ASCII,
     * so the package name stands for the app's name.
     */
    public String getUserAgent() {
        return getPackageName() + "/" + getVersionCode() + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Falls back to 0 when the package lookup fails, which makes any server version count as
     * newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch(Exception e) {
            return 0;
        }
    }

    /**
     * Offers the store page when the server knows a newer version than this one.
     */
    public void versionCheck() {
        // Shows no prompt when the init data or its version is missing, or when the server version
        // is not above the installed one. A version that isn't numeric throws
        // NumberFormatException. Example: server 12 against installed 11 shows the dialog; 11
        // against 11 shows nothing.
        if(initVO == null || initVO.version == null || Integer.parseInt(initVO.version) <= getVersionCode()) return;

        new AlertDialog.Builder(mCtx)
                .setMessage(R.string.version_update)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
