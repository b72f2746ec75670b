package jp.maru.scorecenter;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the leaderboard SDK: show() tells that the leaderboard opens. */
public final class ScoreCenter {

    private static final ScoreCenter INSTANCE = new ScoreCenter();

    private Context mContext;

    private ScoreCenter() {
    }

    public static ScoreCenter getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        mContext = context;
    }

    public void setKeepViewCacheEnable(boolean enable) {
    }

    public void hello() {
    }

    public void show() {
        Toast.makeText(mContext, "Leaderboard", Toast.LENGTH_SHORT).show();
    }
}
