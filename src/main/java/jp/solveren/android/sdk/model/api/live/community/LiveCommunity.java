package jp.solveren.android.sdk.model.api.live.community;

/**
 * 生放送を行うコミュニティ.
 */
public class LiveCommunity {
    private final String id;
    private final String name;

    public LiveCommunity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /** The name, as the community selector shows it. */
    @Override
    public String toString() {
        return name;
    }
}
