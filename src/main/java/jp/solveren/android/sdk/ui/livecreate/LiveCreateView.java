/*
 * Inflates the live-creation form into this layout and wires its submit button to run one
 * ActionTask per tap. While the loading view is visible, the tap runs a PendingActionTask carrying
 * the creating message; otherwise it runs a SubmitLiveTask. Both tasks get this view, whose
 * package-visible fields they read, and the action listener, which ActionTask.execute calls after
 * the task runs. The form's outcome goes to the Listener set by setListener, and
 * LiveCreateViewTest shows createLive being called before the action listener hears of
 * SubmitLiveTask.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.SdkEnvironment;
import jp.solveren.android.sdk.model.api.live.audience.AudienceLevel;
import jp.solveren.android.sdk.model.api.live.community.LiveCommunity;
import jp.solveren.android.sdk.ui.ActionTask;

/**
 * 生放送の作成フォーム.
 */
public class LiveCreateView extends LinearLayout {
    /**
     * フォームの結果を受け取る.
     */
    public interface Listener {
        void createLive(LiveCommunity community, String title, String description, List<AudienceLevel> audienceLevels,
                boolean useTimeShift, boolean useCamera, boolean useOption, boolean communitySelectable);

        void onMessage(String message);
    }

    /**
     * Null until setListener is called; with no listener, the tests show a submit raising no
     * dialog and leaving the loading view hidden.
     */
    Listener listener;
    final SdkEnvironment environment;
    final EditText descriptionEdit;
    final Switch optionSwitch;
    final LiveCommunitySelector communitySelector;
    /**
     * Its visibility doubles as the busy flag: it is visible after a valid submit, so a second tap
     * takes the pending branch.
     */
    final View loadingView;

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param environment SDKの実行環境
     * @param communities 選べるコミュニティ
     * @param actionListener 送信ボタンの処理を実行した後に知らせる先. null可
     */
    public LiveCreateView(Context context, SdkEnvironment environment, List<LiveCommunity> communities,
            final ActionTask.Listener actionListener) {
        super(context);
        this.environment = environment;
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the layout's views become children here and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.niconico_sdk_prefix_livecreateview, this);
        descriptionEdit = (EditText) findViewById(R.id.niconico_sdk_prefix_livecreateview_description_edit);
        optionSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livecreateview_option_switch);
        communitySelector = (LiveCommunitySelector) findViewById(R.id.niconico_sdk_prefix_livecreateview_community_selector);
        // Must follow the lookup above; with an empty list the selector hides itself.
        communitySelector.setLiveCommunities(communities);
        loadingView = findViewById(R.id.niconico_sdk_prefix_livecreateview_loadingview);
        findViewById(R.id.niconico_sdk_prefix_livecreateview_submit_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the loading view shows, a live is already being created.
                if (loadingView.getVisibility() == VISIBLE) {
                    new PendingActionTask(LiveCreateView.this, actionListener,
                            getContext().getString(R.string.niconico_sdk_prefix_livecreateview_creating)).execute();
                } else {
                    new SubmitLiveTask(LiveCreateView.this, actionListener).execute();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * ソフトキーボードを閉じ、フォーカスを外す.
     */
    public void endEditing() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        // findFocus returns null when nothing in this view has focus, hence the check.
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
