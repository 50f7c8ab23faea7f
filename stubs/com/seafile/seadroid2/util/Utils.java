// Stand-in for the helpers of the seadroid2 library, which no registry reached here serves.
package com.seafile.seadroid2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalbenix.stickerline.StickerLineApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /** True while the app's context reports a connected network. */
    public static boolean isNetworkOn() {
        ConnectivityManager manager = (ConnectivityManager) StickerLineApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The JSON object in the text, or null where the text holds no object. */
    public static JSONObject parseJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
