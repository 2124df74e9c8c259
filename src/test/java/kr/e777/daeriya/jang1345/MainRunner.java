/*
 * Starts MainActivity against whatever server answers at the configured address. It waits until
 * the total is filled and the call label is longer than four characters. It then prints the entry
 * name and text of the total, area, location and call label views. Last it prints whether the
 * latest dialog is showing and lists every area grid cell. Nothing is asserted; the output is for
 * reading.
 */
package kr.e777.daeriya.jang1345;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import kr.e777.daeriya.jang1345.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the app against stubs/server.py on the configured address,
 * printing what the main screen shows. Not in the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRunner {

    @Test
    public void run() {
        MainActivity main = Launch.startMain(new Intent()).get();
        TextView total = main.findViewById(R.id.total_money);
        Launch.waitFor(() -> total.length() > 0);
        Launch.waitFor(() -> ((TextView) main.findViewById(R.id.daeri_call_txt)).length() > 4);

        for(int id : new int[]{R.id.total_money, R.id.my_area, R.id.my_location, R.id.daeri_call_txt}) {
            System.out.println(main.getResources().getResourceEntryName(id) + ": " + ((TextView) main.findViewById(id)).getText());
        }
        GridView grid = Launch.areaGrid();
        System.out.print("area dialog " + (ShadowDialog.getLatestDialog().isShowing() ? "showing" : "closed") + ":");
        for(int i = 0; i < grid.getCount(); i++) System.out.print(" [" + grid.getAdapter().getItem(i) + "]");
        System.out.println();
    }
}
