package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import base.BaseSwipeView;

import contract.SwipeChecker;

@SuppressLint("ViewConstructor")
public class SwipeChildView extends BaseSwipeView implements SwipeChecker {

    public SwipeChildView(View contentView) {
        super(contentView);
    }

    @Override
    public boolean canSwipe(boolean forward) {
        return contentView instanceof SwipeChecker && ((SwipeChecker) contentView).canSwipe(forward);
    }
}
