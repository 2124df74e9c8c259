/*
 * Maps a layout id to its binding object. Only activity_main gets one, an ActivityMainBinding over
 * the given root view. Every other lookup answers null or 0, so no other layout, multi-root view
 * or tag gets a binding.
 */
package androidx.databinding;

import android.view.View;

import kr.e777.daeriya.jang1345.R;
import kr.e777.daeriya.jang1345.databinding.ActivityMainBinding;

/**
 * Written in place of the data-binding compiler's output: the mapper that DataBindingUtil
 * creates, knowing the one bound layout, activity_main.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any other id gives null, which the caller takes to mean that the layout has no binding.
        return layoutId == R.layout.activity_main ? new ActivityMainBinding(bindingComponent, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) { return null; }

    @Override
    public int getLayoutId(String tag) { return 0; }

    @Override
    public String convertBrIdToString(int localId) { return null; }
}
