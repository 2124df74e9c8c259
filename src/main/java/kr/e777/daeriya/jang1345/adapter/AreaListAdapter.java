/*
 * Feeds a grid one plain text cell per area name. The cell at the selected position is shown on
 * yellow and every other cell on white. The list and the selection are fixed once the adapter is
 * built.
 */
package kr.e777.daeriya.jang1345.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.e777.daeriya.jang1345.R;

/**
 * The area grid's cells. The selected area is shown on yellow.
 */
public class AreaListAdapter extends BaseAdapter {

    private Context mCtx;
    private ArrayList<String> arrayList;
    /**
     * A value outside 0..size-1, such as -1, highlights no cell.
     */
    private int selected;

    public AreaListAdapter(Context context, ArrayList<String> arrayList, int selected) {
        this.mCtx = context;
        this.arrayList = arrayList;
        this.selected = selected;
    }

    @Override
    public int getCount() { return arrayList.size(); }

    @Override
    public Object getItem(int i) { return arrayList.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are reused as they are, so each call resets padding, text and background.
        // Without the white branch, a reused cell would keep an old highlight.
        TextView textView = view == null ? new TextView(mCtx) : (TextView) view;
        textView.setPadding(24, 24, 24, 24);
        textView.setText(arrayList.get(i));
        textView.setBackgroundResource(i == selected ? R.color.yellow : R.color.white);
        return textView;
    }
}
