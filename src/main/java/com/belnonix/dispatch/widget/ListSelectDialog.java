/*
 * Shows a full-screen popup anchored at the bottom of a parent view, with an animated panel that
 * lists CategotyEntity items through ListSelectAdapter. All setup and display happen inside the
 * main constructor, so building it also opens it. Row taps are forwarded to a listener supplied
 * through setItemClickListener, and tapping the background area dismisses the popup.
 */
package com.belnonix.dispatch.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.webxh.common.tool.UtilHelper;

import java.util.List;

public class ListSelectDialog extends PopupWindow implements View.OnClickListener {

    Context context;
    private Button confirmBtn;
    private Button cancelBtn;
    private AdapterView.OnItemClickListener itemClickListener;
    int layoutRes;

    /**
     * height is in dp, and title must be non-null. is_city is passed straight to ListSelectAdapter
     * to pick which field each row shows. context must be an Activity, because it is cast for the
     * adapter.
     */
    public ListSelectDialog(Context context, View parent, String title, List<CategotyEntity> list, int height, boolean is_city) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.layout_popup_list, null);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
        ViewGroup.LayoutParams lp = ll_popup.getLayoutParams();
        // height is in dp; once converted to pixels it is capped at ScreenUtils.getScreenHeight.
        lp.height = UtilHelper.dip2px(context, height) > ScreenUtils.getScreenHeight(context) ? ScreenUtils.getScreenHeight(context) : UtilHelper.dip2px(context, height);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popupwindow_image_camera));
        View v = view.findViewById(R.id.layBackground);
        // layBackground fills the area around the panel, so a tap outside the list closes the
        // popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable is set together with focusable and outside-touchable. This lets
        // the popup take key and touch events, so back presses and outside touches can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is shown before the list adapter is attached. The rows are filled in
        // afterwards, on the already visible window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();

        ListView listView = (ListView) view.findViewById(R.id.lstItem);
        ListSelectAdapter adapterItem = new ListSelectAdapter((Activity) context, list, is_city);
        listView.setAdapter(adapterItem);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Calls the stored listener directly, so setItemClickListener must have been
                // called before the first row tap.
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });

        // An empty title leaves whatever textViewTitle holds in the layout.
        if (!title.equals("")) {
            TextView lblTitle = (TextView) view.findViewById(R.id.textViewTitle);
            lblTitle.setText(title);
        }
        adapterItem.notifyDataSetChanged();
    }

    /**
     * Builds no view and shows nothing; it only records the context and a layout id.
     */
    public ListSelectDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
    }
}
