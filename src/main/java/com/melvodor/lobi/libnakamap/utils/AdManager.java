/*
 * Caches the recommended-ad settings at three levels: the static sRecommendAdValue, the copy in
 * TransactionDatastore, and a network fetch through CoreAPI.getAdRecommends. getRecommendAdValue
 * answers from the first level that has a value and fetches only when both caches are empty.
 * saveCache fills both caches and stamps sLastUpdateDate. updateAdRecommend clears both caches and
 * fetches again when isRefreshAdValue reports that no update has happened or a day has passed. The
 * cache and timestamp are static, so all callers share them.
 */
package com.melvodor.lobi.libnakamap.utils;

import android.content.Context;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastore;
import com.melvodor.lobi.libnakamap.net.APIRes;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.value.RecommendAdValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static final long UPDATE_INTERVAL = 1000 * 60 * 60 * 24;

    /**
     * 最終更新日時
     */
    public static Date sLastUpdateDate;

    /**
     * 取得した広告の情報
     */
    public static RecommendAdValue sRecommendAdValue;

    /**
     * Created lazily by getInstance; all cached data lives in static fields, not in the instance.
     */
    public static AdManager instance;

    /**
     * インスタンス生成
     * 
     * @return AdManager
     */
    public static AdManager getInstance() {
        // Creates the instance on the first call; later calls return that same object.
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Constructor.
     */
    private AdManager() {
    }

    /**
     * 広告情報を取得する
     * 
     * @param context
     *            コンテキスト
     * @param callback
     *            完了後のコールバック
     */
    public void getRecommendAdValue(final Context context, final GetRecommendAdValueCallback callback) {

        // A missing callback or context means no work is done and no callback fires.
        if (callback == null || context == null) {
            return;
        }

        // The memory cache comes first. A datastore hit is copied into memory, so the next call
        // stops at this check.
        if (sRecommendAdValue != null) {
            callback.onRecommendAdValue(sRecommendAdValue);
            return;
        }

        final RecommendAdValue v = TransactionDatastore.getChatAdValue();
        if (v != null) {
            sRecommendAdValue = v;
            callback.onRecommendAdValue(v);
            return;
        }

        // The API is reached only when both caches are empty. After the default error handling,
        // errors reach callback.onError; a success is cached and then delivered.
        startAdRecommendsAPI(new CoreAPI.DefaultAPICallback<APIRes.GetAdRecommends>(context) {
            @Override
            public void onError(final int resultCode, final String errorMessage) {
                super.onError(resultCode, errorMessage);
                callback.onError();
            }

            @Override
            public void onError(final Throwable error) {
                super.onError(error);
                callback.onError();
            }

            @Override
            public void onResponse(final APIRes.GetAdRecommends res) {
                // saveCache ignores a null value, so a response without ad data is still passed to
                // the callback but leaves the caches empty.
                saveCache(res.recommendAdValue);
                callback.onRecommendAdValue(res.recommendAdValue);
            }
        });
    }

    /**
     * 設定した時間よりも大きく超えているかを返す.
     * 
     * @return {@code true} インターバル時間よりも時間がすぎている場合
     */
    public boolean isRefreshAdValue() {
        // True when there has been no update or at least UPDATE_INTERVAL ms have passed. An update
        // at time T keeps this false until T + 86,400,000 ms. The timestamp lives only in memory,
        // so it is null again in each new process.
        return sLastUpdateDate == null || new Date().getTime() - sLastUpdateDate.getTime() >= UPDATE_INTERVAL;
    }

    /**
     * 広告情報を更新させる.
     * 
     * @param context
     *            コンテキスト
     */
    public void updateAdRecommend(final Context context) {
        // Unlike getRecommendAdValue, a null context is treated as an error here.
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }

        if (sLastUpdateDate == null || isRefreshAdValue()) {
            // Both caches are dropped before the request, so until the response arrives
            // getRecommendAdValue finds nothing cached and starts its own request.
            sRecommendAdValue = null;
            TransactionDatastore.deleteChatAdValue();
            startAdRecommendsAPI(new CoreAPI.DefaultAPICallback<APIRes.GetAdRecommends>(context) {
                @Override
                public void onResponse(final APIRes.GetAdRecommends res) {
                    saveCache(res.recommendAdValue);
                }
            });
        }
    }

    /**
     * 広告情報をキャッシュする.
     * 
     * @param recommendAdValue
     *            取得した広告情報
     */
    private void saveCache(final RecommendAdValue recommendAdValue) {
        if (recommendAdValue != null) {
            // Memory, datastore and timestamp are updated together and only for a non-null value,
            // so an empty response leaves the timestamp unchanged.
            sRecommendAdValue = recommendAdValue;
            
            TransactionDatastore.setChatAdValue(recommendAdValue);
            
            sLastUpdateDate = new Date();
        }
    }

    private void startAdRecommendsAPI(CoreAPI.DefaultAPICallback<APIRes.GetAdRecommends> callback) {
        if (callback != null) {
            Map<String, String> params = new HashMap<String, String>();
            // Needs a current user for its token, and every request sends inline=1; a null
            // callback sends nothing.
            params.put("token", AccountDatastore.getCurrentUser().getToken());
            params.put("inline", "1");
            CoreAPI.getAdRecommends(params, callback);
        }
    }

    /**
     * 広告情報取得用コールバック.
     */
    public interface GetRecommendAdValueCallback {
        /**
         * 取得完了通知.
         * 
         * @param recommendAdValue
         *            取得した広告情報の値
         */
        void onRecommendAdValue(RecommendAdValue recommendAdValue);

        /**
         * 通信エラー発生通知.
         */
        void onError();
    }
}
