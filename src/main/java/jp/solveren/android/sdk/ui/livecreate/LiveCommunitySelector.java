/*
 * Spinner whose items are LiveCommunity objects, shown by their toString name. setLiveCommunities
 * installs a fresh adapter and hides the spinner for an empty list. With nothing selected,
 * getCurrentLiveCommunity returns null, and the empty-list test sees that null passed to
 * createLive.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

import jp.solveren.android.sdk.model.api.live.community.LiveCommunity;

/**
 * 生放送を行うコミュニティの選択. コミュニティが1つ以上あるときだけ表示する.
 */
public class LiveCommunitySelector extends Spinner {
    public LiveCommunitySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setLiveCommunities(List<LiveCommunity> communities) {
        setAdapter(new ArrayAdapter<LiveCommunity>(getContext(), android.R.layout.simple_spinner_item, communities));
        setVisibility(communities.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * @return 選択中のコミュニティ. なければnull
     */
    public LiveCommunity getCurrentLiveCommunity() {
        return (LiveCommunity) getSelectedItem();
    }
}
