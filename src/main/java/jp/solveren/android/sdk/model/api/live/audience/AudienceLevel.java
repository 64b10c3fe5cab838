package jp.solveren.android.sdk.model.api.live.audience;

/**
 * 生放送を視聴できる範囲.
 */
public enum AudienceLevel {
    /** コミュニティのメンバーのみ. */
    COMMUNITY_MEMBER,
    /** ニコニコのユーザー全員. */
    NICONICO_USER,
}
