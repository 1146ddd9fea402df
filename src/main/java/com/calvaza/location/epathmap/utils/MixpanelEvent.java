/*
 * Each public method names an event and passes alternating key and value arguments to track. track
 * builds a JSON properties object from them and sends it through the MixpanelAPI instance for the
 * SDK's context and token.
 */
package com.calvaza.location.epathmap.utils;

import com.calvaza.epathmap.EpathMapSDK;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events, tracked for the Mixpanel token the SDK was started with.
 */
public class MixpanelEvent {

    public static void search(String keyword, int resultCount, String source) {
        track("Search", "Keyword", keyword, "Result Count", resultCount, "Source", source);
    }

    public static void locShare(String channel, String type) {
        track("Location Share", "Channel", channel, "Type", type);
    }

    private static void track(String event, Object... properties) {
        JSONObject json = new JSONObject();
        try {
            // Steps by two over the key and value pairs, so callers pass each key followed by its
            // value; a key must be a String for the cast.
            for (int i = 0; i < properties.length; i += 2) {
                json.put((String) properties[i], properties[i + 1]);
            }
        } catch (JSONException e) {
            L.e("MixpanelEvent", e.toString());
        }
        // The event is still sent when building the properties failed, carrying whatever pairs
        // were added before the error.
        MixpanelAPI.getInstance(EpathMapSDK.getContext(), EpathMapSDK.getMixpanelToken()).track(event, json);
    }
}
