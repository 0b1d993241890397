/*
 * Base adapter for rows shown in a BottomSheetView. Subclasses supply each row's height, and the
 * base class adds up the total and can close the attached sheet.
 */
package net.dratelin.core.view.model;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.dratelin.core.view.BottomSheetView;

public abstract class SheetAdapter extends BaseAdapter {
    private BottomSheetView sheetView;

    /**
     * Sums getItemHeight over every position, so an empty adapter gives 0.
     */
    public int getTotalHeight() {
        int height = 0;
        for (int i = 0; i < getCount(); i++) {
            height += getItemHeight(i);
        }
        return height;
    }

    /**
     * Does nothing until setSheetView has attached a sheet. Assigning it to a Dialog variable
     * requires BottomSheetView to be a Dialog subtype.
     */
    public void dismiss() {
        Dialog sheetView = this.sheetView;
        if (sheetView != null) {
            sheetView.dismiss();
        }
    }

    public abstract int getItemHeight(int location);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract int getCount();

    public abstract Object getItem(int position);

    /**
     * Item ids are the positions themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    public void setSheetView(BottomSheetView sheetView) {
        this.sheetView = sheetView;
    }

}
