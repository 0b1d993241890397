package callback;

import android.view.View;

/**
 * Click listener of a binding: forwards each click to the binding together with the id it was
 * created with, so one binding method can serve several views.
 */
public final class ClickHandler implements View.OnClickListener {
    private final OnClickHandler mListener;
    private final int mSourceId;

    public ClickHandler(OnClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.onTabClick(mSourceId, view);
    }

    public interface OnClickHandler {
        void onTabClick(int sourceId, View view);
    }
}
