/*
 * Binding for the main screen's layout. The constructor looks up eight views of the given root by
 * id, once, and exposes them as final fields. setActivity keeps the screen's activity. No
 * expressions are bound, so the binding-cycle methods do nothing and report no pending work, and
 * the fields serve only for direct access to the views.
 */
package kr.e777.daeriya.jang1345.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import kr.e777.daeriya.jang1345.R;
import kr.e777.daeriya.jang1345.ui.MainActivity;

/**
 * Written in place of the data-binding compiler's output (none runs here) for layout activity_main.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final AutoScrollViewPager bannerList;
    public final LinearLayout daeriCallBtn;
    public final ImageView daeriCallImg;
    public final TextView daeriCallTxt;
    public final TextView myArea;
    public final TextView myLocation;
    public final Button recommendBtn;
    public final TextView totalMoney;

    protected MainActivity mActivity;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // Zero tracked observable fields, in line with onFieldChange never reacting.
        super(bindingComponent, root, 0);
        // findViewById returns null for an id the layout lacks, so any of these fields can be
        // null.
        bannerList = root.findViewById(R.id.banner_list);
        daeriCallBtn = root.findViewById(R.id.daeri_call_btn);
        daeriCallImg = root.findViewById(R.id.daeri_call_img);
        daeriCallTxt = root.findViewById(R.id.daeri_call_txt);
        myArea = root.findViewById(R.id.my_area);
        myLocation = root.findViewById(R.id.my_location);
        recommendBtn = root.findViewById(R.id.recommend_btn);
        totalMoney = root.findViewById(R.id.total_money);
    }

    public void setActivity(MainActivity activity) {
        mActivity = activity;
    }

    // the layout binds no expressions
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {}

    @Override
    public void invalidateAll() {}

    /**
     * Always false, so executePendingBindings finds nothing to run.
     */
    @Override
    public boolean hasPendingBindings() { return false; }
}
