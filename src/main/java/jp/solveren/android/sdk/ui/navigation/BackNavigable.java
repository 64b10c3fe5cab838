package jp.solveren.android.sdk.ui.navigation;

/**
 * ホストのバックキーで戻れる画面.
 */
public interface BackNavigable {
    /**
     * @return 戻れた場合true. falseならバックキーは消費されていない
     */
    boolean goBack();
}
