package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import base.BaseSwipeView;

import contract.SwipeMarker;

@SuppressLint("ViewConstructor")
public class PlainSwipeView extends BaseSwipeView implements SwipeMarker {

    public PlainSwipeView(View contentView) {
        super(contentView);
    }

}
