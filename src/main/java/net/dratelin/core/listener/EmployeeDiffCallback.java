/*
 * Compares an old and a new Article list for RecyclerView's DiffUtil, so an adapter can dispatch
 * only the rows that changed.
 */
package net.dratelin.core.listener;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import net.dratelin.core.model.Article;

public class EmployeeDiffCallback extends DiffUtil.Callback {
    private final List<Article> mOldEmployeeList;
    private final List<Article> mNewEmployeeList;

    public EmployeeDiffCallback(List<Article> mOldEmployeeList, List<Article> mNewEmployeeList) {
        this.mOldEmployeeList = mOldEmployeeList;
        this.mNewEmployeeList = mNewEmployeeList;
    }

    @Override
    public int getOldListSize() {
        return mOldEmployeeList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewEmployeeList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Item identity is reference equality. An article rebuilt with the same content counts as
        // a removal plus an insertion, not as a move or a change.
        return mOldEmployeeList.get(oldItemPosition) == mNewEmployeeList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Relies on Article.equals, and a null element in the old list throws here.
        return mOldEmployeeList.get(oldItemPosition).equals(mNewEmployeeList.get(newItemPosition));
    }


    /**
     * Defers to DiffUtil's default, which returns null, so changed rows are rebound in full with
     * no partial payload.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
