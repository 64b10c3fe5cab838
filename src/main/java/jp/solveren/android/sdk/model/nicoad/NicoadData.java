/*
 * Immutable long id, from which announce screens build their page address.
 */
package jp.solveren.android.sdk.model.nicoad;

/**
 * 告知ページが扱うデータ.
 */
public class NicoadData {
    private final long id;

    public NicoadData(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
