/*
 * Holds the ad settings from the recommend API in final fields: whether inline ads and the ad menu
 * are on, how often inline ads appear, and the list of ads. It is built either from the API's
 * JSON, where flags are the string "1" and missing values take defaults, or from plain values
 * through the second constructor. Builder uses that second constructor to copy an existing value
 * while changing the inline settings or the ad list. The nested AdValue holds one ad's id, texts,
 * image URLs, package name and link, and both classes are Serializable.
 */
package com.melvodor.lobi.libnakamap.value;

import com.melvodor.lobi.libnakamap.utils.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAdValue implements Serializable {

    /**
     * Serialized instances can be read back only while this value stays the same.
     */
    private static final long serialVersionUID = 2171439152411761895L;

    /**
     * Ad inline enabled.
     */
    private final boolean mInlineEnabled;

    /**
     * Ad inline interval.
     */
    private final int mInlineInterval;

    /**
     * AdValueのList.
     */
    private final List<AdValue> mAds;

    /**
     * Admenu enabled.
     */
    private final boolean mAdmenuEnabled;

    /**
     * Constructor.
     * 
     * @param json
     *            api response.
     */
    public RecommendAdValue(final JSONObject json) {
        final JSONObject inline = json.optJSONObject("inline");
        // Enabled only for the exact string "1"; "0", "true" or any other text gives false.
        final String inlineEnabled = JSONUtil.getString(inline, "enabled", "0");
        mInlineEnabled = inlineEnabled.equals("1");
        // The interval defaults to "10". Integer.parseInt throws NumberFormatException for
        // non-numeric text such as "" or "ten", and that exception leaves the constructor.
        final String interval = JSONUtil.getString(inline, "interval", "10");
        mInlineInterval = Integer.parseInt(interval);

        // Adメニュー
        final JSONObject admenu = json.optJSONObject("admenu");
        // The ad menu flag follows the same rule: only "1" enables it.
        final String isAdmenuEnabled = JSONUtil.getString(admenu, "enabled", "0");
        mAdmenuEnabled = isAdmenuEnabled.equals("1");

        // AdList
        final JSONArray ads = json.optJSONArray("ads");
        // A missing ads array gives an empty list, never null. Entries that are not JSON objects
        // are skipped, so [{…}, 5, {…}] yields two ads.
        mAds = new ArrayList<RecommendAdValue.AdValue>();
        if (ads != null) {
            final int adsCount = ads.length();
            for (int i = 0; i < adsCount; i++) {
                final JSONObject adsJSON = ads.optJSONObject(i);
                if (adsJSON != null) {
                    mAds.add(new AdValue(ads.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param inlineEnabled
     *            {@code true} if inline is enabled.
     * @param interval
     *            inline interval.
     * @param isAdmenuEnabled
     *            {@code true} if admenu is enabled.
     * @param ads
     *            list of ad info.
     */
    public RecommendAdValue(final boolean inlineEnabled, final int interval, final Boolean isAdmenuEnabled,
            final List<AdValue> ads) {
        // The list is stored as given, with no copy and no null check.
        mInlineEnabled = inlineEnabled;
        mInlineInterval = interval;
        // A null Boolean throws NullPointerException here when it is unboxed.
        mAdmenuEnabled = isAdmenuEnabled;
        mAds = ads;
    }

    /**
     * 広告情報を取得.
     * 
     * @return 広告情報のリスト
     */
    public List<AdValue> getAds() {
        // Returns the internal list itself, so changes made by the caller are seen by this object
        // and by any Builder created from it.
        return mAds;
    }

    /**
     * インライン広告が表示される間隔.
     * 
     * @return 広告が表示される間隔
     */
    public int getInlineInterval() {
        return mInlineInterval;
    }

    /**
     * Adメニューを表示するかを取得.
     * 
     * @return {@code true} Adメニューを表示する
     */
    public boolean isAdmenuEnabled() {
        return mAdmenuEnabled;
    }

    /**
     * インライン広告を表示するかを取得.
     * 
     * @return {@code true}インライン広告を表示
     */
    public boolean isInlineEnabled() {
        return mInlineEnabled;
    }

    /**
     * 広告情報.
     */
    public static class AdValue implements Serializable {

        private static final long serialVersionUID = 8498310162309796872L;

        /**
         * 広告ID.
         */
        private final String mId;

        /**
         * 広告が新しいか.
         */
        private final int mIsNew;

        /**
         * 広告名.
         */
        private final String mName;

        /**
         * 会社名.
         */
        private final String mCompany;

        /**
         * アイコンURL.
         */
        private final String mIcon;

        /**
         * 広告説明文.
         */
        private final String mDescription;

        /**
         * バナーURL.
         */
        private final String mBanner;

        /**
         * パッケージ名.
         */
        private final String mPackageName;

        /**
         * リンクURL.
         */
        private final String mLinkUrl;

        /**
         * Stores every argument as given, with no checks.
         */
        public AdValue(String id, int isNew, String name, String company, String icon,
                String description, String banner, String packageName, String linkUrl) {
            this.mId = id;
            this.mIsNew = isNew;
            this.mName = name;
            this.mCompany = company;
            this.mIcon = icon;
            this.mDescription = description;
            this.mBanner = banner;
            this.mPackageName = packageName;
            this.mLinkUrl = linkUrl;
        }

        public AdValue(final JSONObject json) {
            // Text fields use null as their default, so an absent key can leave any of them null.
            this.mId = JSONUtil.getString(json, "ad_id", null);
            final String isNew = JSONUtil.getString(json, "is_new", "0");
            // is_new defaults to "0", and an empty string also becomes 0; "1" gives 1, and any
            // other non-integer text throws NumberFormatException.
            this.mIsNew = Integer.parseInt((isNew.length() == 0 ? "0" : isNew));
            this.mName = JSONUtil.getString(json, "name", null);
            this.mCompany = JSONUtil.getString(json, "company", null);
            this.mIcon = JSONUtil.getString(json, "icon", null);
            this.mDescription = JSONUtil.getString(json, "description", null);
            this.mBanner = JSONUtil.getString(json, "banner", null);
            this.mPackageName = JSONUtil.getString(json, "package", null);
            this.mLinkUrl = JSONUtil.getString(json, "link_url", null);
        }

        /**
         * バナーURLを取得.
         * 
         * @return バナーURL
         */
        public String getBanner() {
            return mBanner;
        }

        /**
         * 会社名を取得.
         * 
         * @return 会社名
         */
        public String getCompany() {
            return mCompany;
        }

        /**
         * 広告の説明文を取得.
         * 
         * @return 広告説明文
         */
        public String getDescription() {
            return mDescription;
        }

        /**
         * アイコンのURLを取得.
         * 
         * @return アイコンのURL
         */
        public String getIcon() {
            return mIcon;
        }

        /**
         * 広告IDを取得.
         * 
         * @return 広告ID
         */
        public String getId() {
            return mId;
        }

        /**
         * Ad is new?.
         * 
         * @return 1/0
         */
        public int getIsNew() {
            return mIsNew;
        }

        /**
         * 広告リンクURLを取得.
         * 
         * @return 広告リンクURL
         */
        public String getLinkUrl() {
            return mLinkUrl;
        }

        /**
         * 広告名を取得.
         * 
         * @return 広告名
         */
        public String getName() {
            return mName;
        }

        /**
         * 広告主のアプリパッケージ名を取得.
         * 
         * @return 広告主の広告パッケージ名
         */
        public String getPackageName() {
            return mPackageName;
        }
    }

    /**
     * RecommendAdValue Builder.
     */
    public static final class Builder {
        /**
         * Inline ad enabled.
         */
        private boolean mInlineEnabled;

        /**
         * Inline ad interval.
         */
        private int mInlineInterval;

        /**
         * Admenu ad enabled.
         */
        private boolean mAdmenuEnabled;

        /**
         * Ad list.
         */
        private List<AdValue> mAds;

        /**
         * Constructor.
         */
        public Builder() {

        }

        /**
         * Constructor.
         * 
         * @param recommend
         *            Origin
         */
        public Builder(final RecommendAdValue recommend) {
            // Copies the flags and the interval, but the ad list is the same list object, not a
            // copy.
            mInlineEnabled = recommend.isInlineEnabled();
            mInlineInterval = recommend.getInlineInterval();
            mAdmenuEnabled = recommend.isAdmenuEnabled();
            mAds = recommend.getAds();
        }

        /**
         * Build.
         * 
         * @return Recommend ad value
         */
        public RecommendAdValue build() {
            // Fields never set keep Java defaults: false, 0 and a null ad list after the
            // no-argument constructor. The admenu flag has no setter, so it is false unless it was
            // copied from an existing value.
            return new RecommendAdValue(mInlineEnabled, mInlineInterval, mAdmenuEnabled, mAds);
        }

        /**
         * Set Ad List.
         * 
         * @param ads
         *            List of ad info
         */
        public void setAds(final List<AdValue> ads) {
            mAds = ads;
        }

        /**
         * Inline interval set.
         * 
         * @param interval
         *            Inline interval
         */
        public void setInterval(final int interval) {
            mInlineInterval = interval;
        }

        /**
         * Is inline enabled.
         * 
         * @param enabled
         *            {@code true} if inline is enabled
         */
        public void setIsEnabled(final boolean enabled) {
            // Sets only the inline flag; the admenu flag is not touched.
            mInlineEnabled = enabled;
        }
    }
}
