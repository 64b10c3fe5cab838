/*
 * Robolectric tests for LiveCreateView that record, in one ordered list, every createLive and
 * onMessage call and the class name of each task the action listener hears of. show builds and
 * displays the form with a given option setting and community list. fill sets the title and the
 * description, then as many of four switches as it is given, and submit taps the submit button.
 * Comparing whole lists pins both the values passed and the order of the calls.
 */
package jp.solveren.android.sdk.ui.livecreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.SdkEnvironment;
import jp.solveren.android.sdk.SdkSettings;
import jp.solveren.android.sdk.model.api.live.audience.AudienceLevel;
import jp.solveren.android.sdk.model.api.live.community.LiveCommunity;
import jp.solveren.android.sdk.ui.ActionTask;

@RunWith(RobolectricTestRunner.class)
public class LiveCreateViewTest {
    /**
     * Its name, Community, is what appears in the expected strings, since Arrays.asList prints its
     * elements with toString.
     */
    private static final LiveCommunity COMMUNITY = new LiveCommunity("co1", "Community");

    private Activity activity;
    private LiveCreateView view;
    /** What reaches the listeners, in order. */
    private final List<String> calls = new ArrayList<String>();

    private final LiveCreateView.Listener listener = new LiveCreateView.Listener() {
        @Override
        public void createLive(LiveCommunity community, String title, String description, List<AudienceLevel> audienceLevels,
                boolean useTimeShift, boolean useCamera, boolean useOption, boolean communitySelectable) {
            calls.add("createLive " + Arrays.asList(community, title, description, audienceLevels, useTimeShift, useCamera, useOption,
                    communitySelectable));
        }

        @Override
        public void onMessage(String message) {
            calls.add("onMessage " + message);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(boolean optionAvailable, List<LiveCommunity> communities) {
        view = new LiveCreateView(activity, new SdkEnvironment(new SdkSettings(optionAvailable)), communities, new ActionTask.Listener() {
            @Override
            public void onActionExecuted(ActionTask task) {
                calls.add(task.getClass().getSimpleName());
            }
        });
        view.setListener(listener);
        activity.setContentView(view);
    }

    private void fill(String title, String description, boolean... switches) {
        ((EditText) view.findViewById(R.id.livenicoandroid_sdk_create_live_title_edit)).setText(title);
        view.descriptionEdit.setText(description);
        // The switch order for fill's flags is audience, time shift, camera, option; switches
        // without a flag are left as they are.
        int[] ids = { R.id.niconico_sdk_prefix_livecreateview_permitted_audience_switch, R.id.niconico_sdk_prefix_livecreateview_use_timeshift_switch,
                R.id.nicoandroid_sdk_create_live_camera_toggle, R.id.niconico_sdk_prefix_livecreateview_option_switch };
        for (int i = 0; i < switches.length; i++) {
            ((CompoundButton) view.findViewById(ids[i])).setChecked(switches[i]);
        }
    }

    private void submit() {
        view.findViewById(R.id.niconico_sdk_prefix_livecreateview_submit_button).performClick();
    }

    @Test
    public void submitCreatesTheLiveThenASecondTapIsPending() {
        show(true, Collections.singletonList(COMMUNITY));
        fill("Title", "Description", true, true, true, true);
        submit();
        // A valid submit leaves the loading view shown, so the next tap takes the pending branch.
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
        submit();
        // The checked audience switch gives [COMMUNITY_MEMBER], and createLive comes before
        // SubmitLiveTask is reported. The second tap adds only the message and PendingActionTask,
        // with no second createLive.
        assertEquals(Arrays.asList("createLive [Community, Title, Description, [COMMUNITY_MEMBER], true, true, true, true]", "SubmitLiveTask",
                "onMessage The live is being created.", "PendingActionTask"), calls);
    }

    @Test
    public void audienceAndOptionFollowTheSwitchesAndSettings() {
        show(false, Collections.<LiveCommunity>emptyList());
        fill("Title", "Description", false, false, false, true);
        submit();
        // No community gives null and communitySelectable false, and the unchecked audience switch
        // gives [NICONICO_USER]. useOption stays false despite the checked switch because the
        // settings disallow options.
        assertEquals("createLive [null, Title, Description, [NICONICO_USER], false, false, false, false]", calls.get(0));
    }

    @Test
    public void emptyOrBlankInputShowsTheErrorAndCreatesNothing() {
        show(true, Collections.singletonList(COMMUNITY));
        // One input has an empty title, the other a description of only a space, which trim treats
        // as blank.
        String[][] inputs = { { "", "Description" }, { "Title", " " } };
        for (String[] input : inputs) {
            // fill gets no flags here, so the switches are left alone.
            fill(input[0], input[1]);
            submit();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(input[0].isEmpty() ? "Enter a title." : "Enter a description.", shadowOf(dialog).getMessage());
            dialog.dismiss();
        }
        assertEquals(View.GONE, view.loadingView.getVisibility());
        // A failed validation still reports SubmitLiveTask to the action listener but makes no
        // createLive call.
        assertEquals(Arrays.asList("SubmitLiveTask", "SubmitLiveTask"), calls);
    }

    @Test
    public void withoutAListenerNothingHappens() {
        show(true, Collections.singletonList(COMMUNITY));
        view.setListener(null);
        submit();
        // The fields are left empty, yet no error dialog appears and the loading view stays
        // hidden.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, view.loadingView.getVisibility());
    }
}
