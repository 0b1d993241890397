package app.article.resource;

import net.dratelin.core.R;

/**
 * Raw resource ids (R.raw), read whole with AppUtils.getRawData.
 */
public final class RawResources {

    public static final int ERROR_PAGE = R.raw.error_page;
    public static final int INTERVIEW_SCRIPT = R.raw.interview_script;
    public static final int LIVE_REPORT_SCRIPT = R.raw.live_report_script;
}
