/*
 * Bottom popup that offers share targets for a title, text, link and thumbnail. Taps on the
 * targets come back to onClick. It records an analytics event for known share types, hands the
 * content to the SDK's share callback or to the message handler, and then closes the popup. Every
 * close through dismiss while showing also fires the caller's cancel listener, so that listener
 * runs after a share as well as after cancel.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvaza.epathmap.EpathMapSDK;
import com.calvaza.epathmap.R;
import com.calvaza.epathmap.utils.ShareHandler;
import com.calvaza.location.epathmap.utils.DensityUtils;
import com.calvaza.location.epathmap.utils.MixpanelEvent;

public class ShareDialog implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private ShareHandler shareHandler;
    private Bitmap thumbnail;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String shareType;
    private View.OnClickListener cancelListener;

    public ShareDialog(Context context, String shareTitle, String shareText, String shareUrl, Bitmap thumbnail, String shareType, View.OnClickListener cancelListener) {
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.thumbnail = thumbnail;
        this.shareType = shareType;
        this.cancelListener = cancelListener;
        // With no thumbnail given, "locShare" gets its own icon and any other non-null type gets
        // the region icon. With a null type the thumbnail stays null until a WeChat share falls
        // back to the logo.
        if (this.thumbnail == null && shareType != null) {
                if(shareType.equals("locShare")){
                this.thumbnail = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_share_loc_share);
            }else
            this.thumbnail = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_share_region);
        }
        shareHandler = new ShareHandler();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        contentView.findViewById(R.id.ll_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.ll_qq).setOnClickListener(this);
        contentView.findViewById(R.id.ll_msg).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Full width and a fixed 175 dp tall. This constructor leaves the popup non-focusable,
        // unlike the full-screen popups.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 175F));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.EpathDialogBottom);
    }

    public void show(View rootView) {
        // Prevents showing the popup a second time while it is open.
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
    public boolean isShowing(){
        return  popupWindow.isShowing();
    }
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The cancel listener is called with the cancel view as its source, then the popup
            // closes; nothing happens if the popup is not showing.
            cancelListener.onClick(contentView.findViewById(R.id.tv_cancel));
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_wechat) {
            // Each known type maps to its own event label. Unknown or null types log nothing but
            // still share.
            if(shareType!=null&&shareType.equals("locRegion"))
                MixpanelEvent.locShare("Wechat","Location Region");
            else if(shareType!=null&&shareType.equals("myLocation"))
                MixpanelEvent.locShare("Wechat","Friend Location");
            else if(shareType!=null&&shareType.equals("locShare"))
            MixpanelEvent.locShare("Wechat","Location Share");
            // With no share callback registered, tapping WeChat only closes the popup.
            if (EpathMapSDK.getShareCallback() != null) {
                if(thumbnail==null)
                    thumbnail = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_logo);
               EpathMapSDK.getShareCallback().shareToWechat(shareTitle, shareText, shareUrl, thumbnail);
            }

            dismiss();
        } else if (view.getId() == R.id.ll_qq) {
            // QQ only closes the popup.
            dismiss();
        } else if (view .getId() == R.id.ll_msg) {
            // The message share receives only the title.
            shareHandler.shareToMsg(context, shareTitle);
            dismiss();
        }
    }

    public int getPopupHeight(){
        // A fixed 135 dp converted to pixels, computed separately from the 175 dp used for the
        // window itself.
        return  DensityUtils.dp2px(context,135F);//弹窗高度
    }
}
