/*
 * Runs when the user submits a new live broadcast. It reads the title, the description and the
 * switches from the LiveCreateView, validates the text, then hands everything to the view's
 * listener through createLive. A validation error stops the submission and shows an error dialog;
 * otherwise editing ends and the loading view is shown before the request is passed on.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.api.live.audience.AudienceLevel;
import jp.solveren.android.sdk.model.api.live.community.LiveCommunity;
import jp.solveren.android.sdk.ui.ActionTask;
import jp.solveren.android.sdk.ui.dialog.ErrorDialog;

final class SubmitLiveTask extends ActionTask {
    final LiveCreateView view;

    SubmitLiveTask(LiveCreateView view, ActionTask.Listener actionListener) {
        super(actionListener);
        this.view = view;
    }

    @Override
    protected final void run() {
        // With no listener set the task does nothing, not even validation.
        if (view.listener != null) {
            EditText titleEdit = (EditText)view.findViewById(R.id.livenicoandroid_sdk_create_live_title_edit);
            ToggleButton toggleButton = (ToggleButton)view.findViewById(R.id.nicoandroid_sdk_create_live_camera_toggle);
            view.findViewById(R.id.nicoandroid_sdk_create_live_mic_toggle);
            Switch switchTimeShift = (Switch)view.findViewById(R.id.niconico_sdk_prefix_livecreateview_use_timeshift_switch);
            Switch switchPermitted = (Switch)view.findViewById(R.id.niconico_sdk_prefix_livecreateview_permitted_audience_switch);

            String title = titleEdit.getText().toString();
            String description = view.descriptionEdit.getText().toString();

            try {
                // On failure the dialog is shown and the method returns before editing ends or the
                // loading view appears, so the form stays editable.
                LiveInputValidator.validate(title, description);
            } catch (LiveInputValidator.ValidationException e) {
                ErrorDialog.create(view.getContext(), view.environment, e.getErrorMessage()).show();
                return;
            }

            LiveCommunity community = view.communitySelector.getCurrentLiveCommunity();
            boolean useTimeShift = switchTimeShift.isChecked();
            List<AudienceLevel> openLevel = new ArrayList<AudienceLevel>();
            boolean useCamera = toggleButton.isChecked();
            // The list always holds exactly one level: COMMUNITY_MEMBER when the permitted switch
            // is on, NICONICO_USER otherwise.
            if (switchPermitted.isChecked()) {
                openLevel.add(AudienceLevel.COMMUNITY_MEMBER);
            } else {
                openLevel.add(AudienceLevel.NICONICO_USER);
            }

            view.endEditing();
            view.loadingView.setVisibility(View.VISIBLE);

            // The option flag is true only when the environment settings allow options and
            // optionSwitch is on; the last flag reports whether the community selector is visible.
            view.listener.createLive(community, title, description, openLevel,
                    useTimeShift, useCamera,
                    view.environment.getSettings().isOptionAvailable() && view.optionSwitch.isChecked(),
                    view.communitySelector.getVisibility() == View.VISIBLE);
        }
    }
}
