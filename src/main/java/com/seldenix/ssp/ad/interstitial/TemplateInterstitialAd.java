/*
 * Loads and displays a template interstitial ad. The constructor starts a request at once. The
 * first returned ad is kept, its image is downloaded, and only then are the price recorded and
 * load success reported. A later show builds the layout chosen by the template id and puts the
 * image into it. It then opens the layout in a dialog that only the close button can dismiss.
 * Show, close and click events go to the content object's interaction listener and to the
 * reporter.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.callback.AdLoadListener;
import com.seldenix.ssp.ad.core.AdController;
import com.seldenix.ssp.ad.core.AdReporter;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.request.AdRequestAction;
import com.seldenix.ssp.ad.util.AdTypeChecker;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.view.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class TemplateInterstitialAd extends InterstitialAdTask {

    public ImageView closeButton = null;
    public RoundedImageView contentImage = null;
    public ImageView logoImage = null;

    public Dialog dialog = null;
    public SAAllianceAdData adData = null;
    public InterstitialAdContent adObject = null;
    public Bitmap bitmap = null;
    /**
     * Empty until the image loads; getPrice returns this string.
     */
    public String price = "";

    public TemplateInterstitialAd(int localAdType, WeakReference<Activity> activity, SAAllianceAdParams params,
            SAInterstitialAdLoadListener loadListener, AdController controller) {
        // Passes empty ids and no request callback, and registers this instance as the
        // controller's current ad before any response can arrive.
        super(localAdType, activity, "", "", params, loadListener, null, controller);
        controller.currentAd = this;
        // The request starts here, so constructing the object alone begins loading.
        loadAd(params);
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        showAd(activity);
    }

    /**
     * @return 素材加载成功时记录的广告价格
     */
    public String getPrice() {
        return price;
    }

    public final void loadAd(SAAllianceAdParams params) {
        LogX.i(this, "LocalAdType:" + adType + " appId:" + DeviceUtil.getSSPAppId() + " posId: " + params.getPosId());
        AdRequestAction adRequestAction = new AdRequestAction(params, adType, 0, new AdLoadListener<SAAllianceEngineData>() {
            @Override
            public void onSuccess(SAAllianceEngineData saAllianceEngineData) {
                try {
                    // Null data, an empty list and any thrown exception all fail with the same
                    // no-fill text. Only a null list passes on the server's message.
                    if (saAllianceEngineData == null) {
                        LogX.e(TemplateInterstitialAd.this, "data:");
                        notifyLoadFailed("无填充");
                        return;
                    }

                    List<SAAllianceAdData> adDataList = saAllianceEngineData.getData();
                    if (adDataList == null) {
                        notifyLoadFailed(saAllianceEngineData.getMessage());
                        return;
                    }

                    if (adDataList.isEmpty()) {
                        LogX.e(TemplateInterstitialAd.this, "data is null:");
                        notifyLoadFailed("无填充");
                        return;
                    }

                    // One interstitial shows one ad: only the first entry is stored and its image
                    // downloaded.
                    adData = adDataList.get(0);
                    // A fresh content object per load. It is what notifyLoadSuccess hands out, and
                    // its interaction listener is the one the view callbacks below use.
                    adObject = new InterstitialAdContent();
                    loadMaterial(adData);
                } catch (Exception e) {
                    LogX.e(TemplateInterstitialAd.this, "e:" + e);
                    notifyLoadFailed("无填充");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogX.e(TemplateInterstitialAd.this, "没填充或广告加载失败: code:" + errorCode + " message:" + errorMessage);
                notifyLoadFailed(errorMessage);
            }
        });
        adRequestAction.execute();
    }

    public void loadMaterial(final SAAllianceAdData adData) {
        final Material material = adData.getMaterial();
        // The material's adm value is used as the image URL for the download.
        LogX.e("ADallianceLog", material.getAdm());
        ImageLoader.getInstance().load(material.getAdm(), new ImageLoader.ImageLoadCallback() {

            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                TemplateInterstitialAd.this.bitmap = bitmap;
                // The price is taken only once the bitmap is in hand. A failed image download
                // reports a load failure and leaves the price unchanged.
                price = adData.getPrice();
                notifyLoadSuccess(adObject);
            }

            @Override
            public void onError(String url, Exception e) {
                notifyLoadFailed("素材加载失败");
            }
        });
    }

    public final void showAd(Activity activity) {
        // adData and bitmap are both set only after a full load, so calling show before load
        // success ends in a show failure.
        if (adData == null || bitmap == null || activity == null) {
            notifyShowFailed("Show failure");
            return;
        }
        int resType = adData.getRestype();
        final Material material = adData.getMaterial();

        String templateId = material.getTempid();
        // createView also fills closeButton, contentImage and logoImage, which the steps below
        // read.
        View templateView = createView(templateId, resType);
        if (templateView == null) {
            notifyShowFailed("Show failure");
            return;
        }

        // Show callbacks and reports fire when the view reaches a window, that is when the dialog
        // displays it, not when the view is built.
        templateView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (adObject != null && adObject.getInteractionListener() != null) {
                    adObject.getInteractionListener().onAdShow();
                }

                TemplateInterstitialAd.this.reportShow("", "", adData);
                AdReporter.getInstance().report(7, 1, 0, String.valueOf(System.currentTimeMillis()), adData);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });

        // The dialog is created and shown only when the layout contains the content image view.
        if (contentImage != null) {
            contentImage.setImageBitmap(bitmap);
            contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
            dialog = createDialog(activity);
            dialog.setContentView(templateView);
            dialog.show();
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Clearing the reference makes repeat taps skip dismissal, while the
                        // dismiss callback and report still run on each tap.
                        dialog = null;
                    }

                    if (adObject != null && adObject.getInteractionListener() != null) {
                        adObject.getInteractionListener().onAdDismiss();
                    }

                    AdReporter.getInstance().report(8, 1, 2, String.valueOf(System.currentTimeMillis()),
                            adData);
                }
            });
        }

        // A tap on the template notifies onAdClick first, then passes the material and ad data to
        // handleClick.
        templateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adObject != null && adObject.getInteractionListener() != null) {
                    adObject.getInteractionListener().onAdClick();
                }

                handleClick(material, adData);
            }
        });
    }

    public final View createView(String templateId, int resType) {
        View view = null;
        // Template id 16 inflates the landscape layout and 17 the portrait one, compared ignoring
        // case. Any other id yields null, and showAd then reports a show failure. Inflation uses
        // the weakly held activity, not the one passed to show.
        if ("16".equalsIgnoreCase(templateId)) {
            view = LayoutInflater.from(weakActivity.get()).inflate(
                    R.layout.layout_nmssp_interstitial_landscape_1280_720, null, false);
        } else if ("17".equalsIgnoreCase(templateId)) {
            view = LayoutInflater.from(weakActivity.get()).inflate(
                    R.layout.layout_nmssp_interstitial_portrait_720_1280, null, false);
        }

        if (view == null) {
            return null;
        }

        closeButton = view.findViewById(R.id.iv_nm_interstitial_close);
        contentImage = view.findViewById(R.id.iv_nm_interstitial_content);
        logoImage = view.findViewById(R.id.iv_nm_logo);

        // The ad mark follows the resource type: a text mark, a logo mark, or otherwise whatever
        // the layout already holds.
        if (AdTypeChecker.isTextMarkType(resType)) {
            logoImage.setImageResource(R.drawable.nmadssp_text_ad);
        } else if (AdTypeChecker.isLogoMarkType(resType)) {
            logoImage.setImageResource(R.drawable.nmadssp_logo_ad);
        }

        return view;
    }

    public final Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity) {

            // 屏蔽返回键，只能通过关闭按钮关闭
            @Override
            public void onBackPressed() {

            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With outside touches ignored and the back key suppressed, the close button is the only
        // way to leave the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
