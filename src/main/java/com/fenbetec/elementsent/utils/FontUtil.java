/*
 * Lazily loads typefaces from app assets into one shared FontUtil and picks a face from the
 * language stored by PreferenceUtil2 or from a requested Ubuntu style. Each private getter loads
 * its asset on first use and keeps it in a field, so later calls reuse that object and ignore the
 * Context passed. The getTypeface variants choose among English, "zh_hk" and other Chinese faces;
 * getTypefaceUbuntu maps an ElementsTextView.Type to a style. isLight and isBold read raw android
 * XML attributes.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fenbetec.elementsent.ui.view.ElementsTextView;

public class FontUtil {

    public static final String EN_LIGHT = "font/Ubuntu-Light.ttf";

    public static final String ZH_LIGHT = "font/MHeiHK-Light.OTF";
    public static final String EN_MEDIUM = "font/Ubuntu-Regular.ttf";

    public static final String EN_UBUN_REGULAR = "font/Ubuntu-Regular.ttf";
    public static final String EN_UBUN_BOLD = "font/Ubuntu-Bold.ttf";


    /**
     * Both Chinese paths name the same file as EN_MEDIUM, so getTfEn, getTfZh and getTfZhCn load
     * that one asset into three separately cached Typefaces.
     */
    public static final String ZH_MEDIUM = "font/Ubuntu-Regular.ttf";
    public static final String ZH_CN_MEDIUM = "font/Ubuntu-Regular.ttf";

    public static final String EN_UBUN_MEDIUM = "font/Ubuntu-Medium.ttf";
    public static final String EN_UBUN_ITALIC = "font/Ubuntu-Italic.ttf";
    public static final String EN_UBUN_LIGHT = "font/Ubuntu-Light.ttf";
    public static final String EN_UBUN_LIGHTITALIC = "font/Ubuntu-LightItalic.ttf";

    /**
     * Created on the first getInstance() call; the Typeface fields below serve as its per-font
     * cache.
     */
    private static FontUtil instance;
    private Typeface tfEnLt;
    private Typeface tfZhLt;
    private Typeface tfEn;
    private Typeface tfZh;
    private Typeface tfZhCn;
    private Typeface tfZhCnLt;

    private Typeface tfUbunEn;
    private Typeface tfUbunRegular;
    private Typeface tfUbunMedium;
    private Typeface tfUbunItalic;
    private Typeface tfUbunLight;
    private Typeface tfUbunLightItalic;


    public enum FontType {
    }

    protected FontUtil() {

    }

    public static FontUtil getInstance() {
        if (instance == null)
            instance = new FontUtil();

        return instance;
    }

    /**
     * Any language for which isEng is false gets getTfZh, including the "zh_cn" setting.
     */
    public Typeface getTypeface(Context mContext) {
        if (!PreferenceUtil2.isEng(mContext))
            return getTfZh(mContext);
        else
            return getTfEn(mContext);
    }

    /**
     * Light text checks English first; regular text checks "zh_hk" first, then sends any other
     * non-English language to the mainland face. For example, "zh_cn" without a light fontFamily
     * returns getTfZhCn.
     */
    public Typeface getTypeface(Context context, AttributeSet attrs) {
        if (isLight(attrs)) {
            if (PreferenceUtil2.isEng(context))
                return getTfEnLt(context);
            else if ("zh_hk".equals(PreferenceUtil2.getLanguage(context))) {
                return getTfZh(context);
            } else {
                return getTfZhCn(context);
            }
        } else {
            if ("zh_hk".equals(PreferenceUtil2.getLanguage(context))) {
                return getTfZh(context);
            } else if (!PreferenceUtil2.isEng(context)) {
                return getTfZhCn(context);
            } else {
                return getTfEn(context);
            }
        }
    }

    /**
     * Same selection as the AttributeSet overload, with the light flag passed in instead of read
     * by isLight.
     */
    public Typeface getTypeface(Context context, boolean isLight) {
        if (isLight) {
            if (PreferenceUtil2.isEng(context)) {
                return getTfEnLt(context);
            } else if ("zh_hk".equals(PreferenceUtil2.getLanguage(context))) {
                return getTfZh(context);
            } else {
                return getTfZhCn(context);
            }
        } else {
            if ("zh_hk".equals(PreferenceUtil2.getLanguage(context))) {
                return getTfZh(context);
            } else if (!PreferenceUtil2.isEng(context)) {
                return getTfZhCn(context);
            } else {
                return getTfEn(context);
            }
        }
    }

    /**
     * attrs must not be null, because switching on a null enum throws. Types not listed, including
     * regular, fall to the Ubuntu Regular face.
     */
    public Typeface getTypefaceUbuntu(Context context, ElementsTextView.Type attrs) {
        Typeface tfUbun = null;
        switch (attrs) {
            case elUbuntuBold:
                tfUbun = getTfUbunEnBold(context);
                break;
            case elUbuntuMedium:
                tfUbun = getTfUbunEnMedium(context);
                break;
            case elUbuntuLight:
                tfUbun = getTfUbunEnLight(context);
                break;
            case elUbuntuLightItalic:
                tfUbun = getTfUbunEnLightItalic(context);
                break;
            case elUbuntuItalic:
                tfUbun = getTfUbunEnItalic(context);
                break;
            default:
                tfUbun = getTfUbunEnRegular(context);
                break;
        }
        // The language-based fallback runs only if the chosen getter returned null.
        if (tfUbun == null)
            if (PreferenceUtil2.isEng(context)) {
                tfUbun = getTfUbunEnRegular(context);
            } else if ("zh_hk".equals(PreferenceUtil2.getLanguage(context))) {
                tfUbun = getTfZh(context);
            } else {
                tfUbun = getTfZhCn(context);
            }
        return tfUbun;
    }


    /**
     * Reads android:fontFamily as raw text and is true only if it contains lowercase "thin" or
     * "light"; a missing or empty attribute gives false.
     */
    public static boolean isLight(AttributeSet attrs) {
        if (attrs == null)
            return false;
        String fontFamily
                = attrs.getAttributeValue("http://schemas.android.com/apk/res/android"
                , "fontFamily");

        return !TextUtils.isEmpty(fontFamily) && (fontFamily.contains("thin") || fontFamily.contains("light"));
    }



    /**
     * Only the exact textStyle value "bold" matches, so a combined value such as "bold|italic"
     * returns false.
     */
    public static boolean isBold(AttributeSet attrs) {
        if (attrs == null)
            return false;
        String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
        Logger.Rlog().d(FontUtil.class.getSimpleName(), "textStyle = " + textStyle);

        return !TextUtils.isEmpty(textStyle) && "bold".equals(textStyle);
    }


    private Typeface getTfEn(Context mContext) {
        if (tfEn == null) {
            Logger.Rlog().d("singleton getTfEn openEventPopUp");
            tfEn = Typeface.createFromAsset(mContext.getAssets(), EN_MEDIUM);
        }
        return tfEn;
    }

    private Typeface getTfEnLt(Context mContext) {
        if (tfEnLt == null) {
            Logger.Rlog().d("singleton getTfEnLt openEventPopUp");
            tfEnLt = Typeface.createFromAsset(mContext.getAssets(), EN_LIGHT);
        }
        return tfEnLt;
    }

    private Typeface getTfZh(Context mContext) {
        if (tfZh == null) {
            Logger.Rlog().d("singleton getTfZh openEventPopUp");
            tfZh = Typeface.createFromAsset(mContext.getAssets(), ZH_MEDIUM);
        }
        return tfZh;
    }

    private Typeface getTfZhCn(Context mContext) {
        if (tfZhCn == null) {
            Logger.Rlog().d("singleton getTfZhCn openEventPopUp");
            tfZhCn = Typeface.createFromAsset(mContext.getAssets(), ZH_CN_MEDIUM);
        }
        return tfZhCn;
    }

    /**
     * The bold face is cached in tfUbunEn, which is not otherwise used.
     */
    private Typeface getTfUbunEnBold(Context mContext) {
        if (tfUbunEn == null) {
            tfUbunEn = Typeface.createFromAsset(mContext.getAssets(), EN_UBUN_BOLD);
        }
        return tfUbunEn;
    }

    private Typeface getTfUbunEnRegular(Context mContext) {
        if (tfUbunRegular == null) {
            tfUbunRegular = Typeface.createFromAsset(mContext.getAssets(), EN_UBUN_REGULAR);
        }
        return tfUbunRegular;
    }

    private Typeface getTfUbunEnMedium(Context mContext) {
        if (tfUbunMedium == null) {
            tfUbunMedium = Typeface.createFromAsset(mContext.getAssets(), EN_UBUN_MEDIUM);
        }
        return tfUbunMedium;
    }

    private Typeface getTfUbunEnItalic(Context mContext) {
        if (tfUbunItalic == null) {
            tfUbunItalic = Typeface.createFromAsset(mContext.getAssets(), EN_UBUN_ITALIC);
        }
        return tfUbunItalic;
    }

    private Typeface getTfUbunEnLight(Context mContext) {
        if (tfUbunLight == null) {
            tfUbunLight = Typeface.createFromAsset(mContext.getAssets(), EN_UBUN_LIGHT);
        }
        return tfUbunLight;
    }

    private Typeface getTfUbunEnLightItalic(Context mContext) {
        if (tfUbunLightItalic == null) {
            tfUbunLightItalic = Typeface.createFromAsset(mContext.getAssets(), EN_UBUN_LIGHTITALIC);
        }
        return tfUbunLightItalic;
    }
}
