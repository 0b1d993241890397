/*
 * Dialog that shows a SheetAdapter's rows as a list pinned to the bottom of the screen. The
 * constructor hands the adapter a reference to the dialog, anchors the window at the bottom, and
 * adds a white ListView with no dividers, sized from the adapter's total height. show builds and
 * displays it in one call.
 */
package net.dratelin.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.dratelin.core.R;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.view.model.SheetAdapter;

public class BottomSheetView extends Dialog {

    private BottomSheetView(Context context, SheetAdapter adapter) {
        super(context, R.style.BottomSheetDialog);

        if (adapter != null) {
            adapter.setSheetView(this);
        }

        // Without a window the constructor stops here, so show() displays a dialog with no list.
        if (getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        setTitle(null);
        setOnCancelListener(null);

        ListView listView = new ListView(context);
        listView.setPadding(0, AppUtils.dp2px(12), 0, AppUtils.dp2px(12));
        listView.setBackgroundColor(Color.WHITE);
        listView.setDividerHeight(0);
        listView.setDivider(null);

        // Passed as the width argument below: the screen height in landscape, the screen width
        // otherwise.
        int listHeight;
        boolean isLandscape = DeviceUtils.isLandscape(context);
        if (isLandscape) {
            listHeight = (int) AppUtils.getScreenHeight();
        } else {
            listHeight = (int) AppUtils.getScreenWidth();
        }

        // Height is the adapter total plus dp2px(24), matching the 12 top and 12 bottom list
        // padding.
        addContentView(listView, new LinearLayout.LayoutParams(listHeight, (adapter != null ? adapter.getTotalHeight() : 0) + AppUtils.dp2px(24)));
        // A null adapter is allowed; the list then has only its padding height.
        listView.setAdapter(adapter);
    }

    public static void show(Context context, SheetAdapter adapter) {
        new BottomSheetView(context, adapter).show();
    }

}
