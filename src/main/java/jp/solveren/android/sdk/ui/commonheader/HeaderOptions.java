/*
 * Uninstantiable holder of the CancelButton enum, whose one value is CLOSE.
 */
package jp.solveren.android.sdk.ui.commonheader;

/**
 * 共通ヘッダーの表示オプション.
 */
public final class HeaderOptions {
    /** キャンセルボタンの形. */
    public enum CancelButton {
        /** 画面を閉じるボタン. */
        CLOSE,
    }

    private HeaderOptions() {
    }
}
