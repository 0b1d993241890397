package header;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: the classic header whose second line tells when the list was
 * last updated.
 */
public class LoadingHeader extends ClassicsHeader {

    public LoadingHeader(Context context) {
        super(context);
    }

    @Override
    public LoadingHeader setLastUpdateText(CharSequence text) {
        super.setLastUpdateText(text);
        return this;
    }

    /**
     * Same as setLastUpdateText.
     */
    public LoadingHeader setText(String text) {
        return setLastUpdateText(text);
    }
}
