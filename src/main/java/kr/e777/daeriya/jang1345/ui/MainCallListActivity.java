/*
 * Lists the names of the shared direct_list entries whose service_type equals the type extra,
 * under the title extra. Tapping a row opens the dialer on that entry's phone.
 */
package kr.e777.daeriya.jang1345.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.e777.daeriya.jang1345.util.Utils;

/**
 * The entries of the "type" extra's service_type; a tap dials one.
 */
public class MainCallListActivity extends BaseActivity {

    /**
     * Holds the matching entries in the same order as the names shown, so a row's position indexes
     * both lists.
     */
    private ArrayList<HashMap<String, String>> callList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));

        ArrayList<String> names = new ArrayList<>();
        // Needs directArrayList already loaded by IntroActivity; if it is null, creating the
        // screen fails.
        for(HashMap<String, String> hashMap : directArrayList) {
            // An entry without service_type throws NullPointerException. A missing type extra
            // matches no entry.
            if(hashMap.get("service_type").equals(getIntent().getStringExtra("type"))) {
                callList.add(hashMap);
                names.add(hashMap.get("name"));
            }
        }
        ListView listView = new ListView(mCtx);
        listView.setAdapter(new ArrayAdapter<>(mCtx, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utils.callTel(mCtx, callList.get(i).get("phone"));
            }
        });
        setContentView(listView);
    }
}
