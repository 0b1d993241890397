/*
 * Wraps an existing view as a refresh header through SimpleComponent and adds no behaviour of its
 * own.
 */
package app.swipe;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class PlainSwipeView extends SimpleComponent implements RefreshHeader {

    public PlainSwipeView(View contentView) {
        super(contentView);
    }

}
