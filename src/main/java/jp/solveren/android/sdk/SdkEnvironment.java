/*
 * Holds one SdkSettings, fixed at construction, which screens read through getSettings.
 */
package jp.solveren.android.sdk;

/**
 * SDKの実行環境.
 */
public class SdkEnvironment {
    private final SdkSettings settings;

    public SdkEnvironment(SdkSettings settings) {
        this.settings = settings;
    }

    public SdkSettings getSettings() {
        return settings;
    }
}
