/*
 * Immutable flag; when it is false, LiveCreateViewTest shows createLive getting useOption false
 * even with the option switch checked.
 */
package jp.solveren.android.sdk;

/**
 * SDKの設定.
 */
public class SdkSettings {
    private final boolean optionAvailable;

    /**
     * @param optionAvailable 生放送のオプションを使えるか
     */
    public SdkSettings(boolean optionAvailable) {
        this.optionAvailable = optionAvailable;
    }

    public boolean isOptionAvailable() {
        return optionAvailable;
    }
}
