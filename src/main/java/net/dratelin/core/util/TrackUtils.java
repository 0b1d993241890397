package net.dratelin.core.util;

import android.content.Context;
import android.net.Uri;

import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.model.RequestName;

public class TrackUtils {

    /**
     * @param siteId       : site id
     * @param sourceId     : video id
     * @param machineName  : client platform name
     * @param errorMessage : network error
     */
    public static void trackVideoError(Context context, int siteId, int sourceId, String machineName, String errorMessage) {
        // Stays 0 when the message is null or has neither code. When both codes appear, 416 wins
        // because it is checked last.
        int errorState = 0;

        if (errorMessage != null) {
            if (errorMessage.contains("302")) {
                errorState = 302;
            }

            if (errorMessage.contains("416")) {
                errorState = 416;
            }
        }

        // Text values are percent-encoded before they are appended. A null errorMessage becomes the text "null".
        String base = ApiAdapter.getUrl(context, RequestName.LOG_VIDEO_ERROR);
        final String url = (base != null ? base : "https://video-log.example/errorlog") + "?env=102&pid=" + System.currentTimeMillis() + "&sid=" + siteId + "&vid=" + sourceId +
                "&m=" + Uri.encode(machineName) + "&t=0" +
                "&faid=0&fcou=vn&fisp=0&floc=0&dev=1" + "&em=" + Uri.encode(errorMessage) + "&e=" + errorState;

        // The request runs off the calling thread, since Android rejects network calls on the main
        // thread. The result is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = AppUtils.stringFromHttpGet(url);

                    LogUtils.error("TRACKING_VIDEO_ERROR", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
