package com.calvaza.epathmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvaza.location.epathmap.model.parse.AndroidLSR;
import com.calvaza.location.epathmap.model.parse.Background;
import com.calvaza.location.epathmap.model.parse.LocationShare;
import com.calvaza.location.epathmap.model.parse.NavigationPhoto;
import com.calvaza.location.epathmap.model.parse.POI;
import com.calvaza.location.epathmap.model.parse.POIGenre;
import com.calvaza.location.epathmap.model.parse.Project;
import com.calvaza.location.epathmap.model.parse.Synonym;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * The SDK's start. The host calls init once, with its application context, the Parse Server its
 * data lives on, its Mixpanel token and its share handlers.
 */
public class EpathMapSDK {

    /**
     * Shares to WeChat through the host's own WeChat client.
     */
    public interface ShareCallback {
        void shareToWechat(String title, String text, String url, Bitmap thumbnail);
    }

    /**
     * Set when the host can share a location-share group; without it the share button is hidden.
     */
    public interface ShareListener {
    }

    private static Context context;
    private static String mixpanelToken;
    private static ShareCallback shareCallback;
    private static ShareListener shareListener;

    public static void init(Context context, String applicationId, String serverUrl, String mixpanelToken,
                            ShareCallback shareCallback, ShareListener shareListener) {
        EpathMapSDK.context = context.getApplicationContext();
        EpathMapSDK.mixpanelToken = mixpanelToken;
        EpathMapSDK.shareCallback = shareCallback;
        EpathMapSDK.shareListener = shareListener;
        ParseObject.registerSubclass(POI.class);
        ParseObject.registerSubclass(POIGenre.class);
        ParseObject.registerSubclass(Synonym.class);
        ParseObject.registerSubclass(NavigationPhoto.class);
        ParseObject.registerSubclass(LocationShare.class);
        ParseObject.registerSubclass(AndroidLSR.class);
        ParseObject.registerSubclass(Background.class);
        ParseObject.registerSubclass(Project.class);
        Parse.initialize(new Parse.Configuration.Builder(EpathMapSDK.context)
                .applicationId(applicationId)
                .server(serverUrl)
                .build());
    }

    public static Context getContext() {
        return context;
    }

    public static String getMixpanelToken() {
        return mixpanelToken;
    }

    public static ShareCallback getShareCallback() {
        return shareCallback;
    }

    public static ShareListener getShareListener() {
        return shareListener;
    }
}
