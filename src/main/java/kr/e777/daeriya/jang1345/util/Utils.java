/*
 * Static helpers the screens share for toasts, money text, dialing, sharing, GPS prompts and
 * reading the phone number. None of them keeps state. Each needs a Context that can start
 * activities, and the GPS prompt needs one that can show a dialog.
 */
package kr.e777.daeriya.jang1345.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.Locale;

import kr.e777.daeriya.jang1345.R;

public class Utils {

    /**
     * 12345 gives "12,345원".
     */
    public static String moneyFormatToWon(Context context, int money) {
        // The money_won resource supplies the pattern, and Locale.KOREA fixes how its digits are
        // written.
        return String.format(Locale.KOREA, context.getString(R.string.money_won), money);
    }

    public static void toastShowing(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void callTel(Context context, String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * True with GPS on. Else asks the user to turn it on in the location settings and returns false.
     */
    public static boolean chkGpsService(final Context context, LocationManager locationManager) {
        // Shows no dialog when GPS is on. On false the caller should stop, because the settings
        // screen opens only if the user taps OK, and the caller is never told when GPS comes on.
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return true;

        new AlertDialog.Builder(context)
                .setMessage(R.string.gps_on)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return false;
    }

    public static void shareRecommend(Context context, String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // A null title leaves the chooser's default heading.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The device's number, "" when unknown or not permitted.
     */
    public static String getPhoneNumber(Context context) {
        // Either permission is enough. It returns empty only when both are missing.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        return number == null ? "" : number;
    }
}
