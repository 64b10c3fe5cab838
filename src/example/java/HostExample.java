/*
 * Drives the ad plug-ins, the billing plug-in and two SDK screens inside one Robolectric activity,
 * calling them as a Unity game and its host app would, and prints what comes back. run points
 * UnityPlayer.currentActivity at the activity first. It then shows and taps a banner from three ad
 * plug-ins, buys and consumes a product, and sets the announce screen and then the live-creation
 * form as content. Messages bound for Unity pile up in UnityPlayer.messages, and printMessages
 * prints and empties them after each banner and after the purchase, so each batch belongs to the
 * step just run.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.SdkEnvironment;
import jp.solveren.android.sdk.SdkSettings;
import jp.solveren.android.sdk.model.api.live.audience.AudienceLevel;
import jp.solveren.android.sdk.model.api.live.community.LiveCommunity;
import jp.solveren.android.sdk.model.nicoad.NicoadData;
import jp.solveren.android.sdk.ui.ActionTask;
import jp.solveren.android.sdk.ui.announce.AnnounceView;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateView;
import net.jp.sorairo.ad.AdPlugin;
import net.jp.sorairo.ad.AdPluginAdMobMediation;
import net.jp.sorairo.ad.AdPluginImobile;
import net.jp.sorairo.ad.AdPluginNend;
import net.jp.sorairo.ad.AdPluginSorairo;
import net.jp.sorairo.billing.IABPlugin;
import net.jp.sorairo.billing.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: under Robolectric it does the part of the Unity game that loads the plug-ins and of
 * the host app that shows the SDK screens, and prints what reaches them. Run it with
 * {@code mvn -q test -Dtest=HostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	/**
	 * Set at the start of run, and read by showBanner to find the plug-in's container in the
	 * content view.
	 */
	private Activity activity;

	@Test
	public void run() throws Exception {
		// setup takes the activity through creation and resume, so it has a window and content
		// view for banners and screens to attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Unity plug-in code reaches the activity through this static field, so it is set before
		// any plug-in is built.
		UnityPlayer.currentActivity = activity;

		AdPluginAdMobMediation adMob = new AdPluginAdMobMediation("AdMobBanner", false);
		// Each ad plug-in gets its parameters after construction and before showBanner creates its
		// banner.
		adMob.setParameter("ca-app-pub-0000000000000000/0000000000");
		showBanner(adMob);
		AdPluginImobile imobile = new AdPluginImobile("ImobileBanner", false);
		imobile.setParameter("publisher", "media", "spot");
		showBanner(imobile);
		AdPluginNend nend = new AdPluginNend("NendBanner", false);
		nend.setParameter("api-key", 3172);
		showBanner(nend);
		// Checked once for this app's own package and once for a name no installed app uses, so
		// the two answers are printed side by side.
		System.out.println("isInstalledApp(" + activity.getPackageName() + ") = " + AdPluginSorairo.isInstalledApp(activity.getPackageName()));
		System.out.println("isInstalledApp(com.example.missing) = " + AdPluginSorairo.isInstalledApp("com.example.missing"));

		// init takes a Base64 RSA public key: getEncoded gives the key's X.509 form, and
		// Base64.encode puts it on one line.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		IABPlugin.createInstance(activity);
		IABPlugin.getInstance().init(Base64.encode(generator.generateKeyPair().getPublic().getEncoded()), false);
		IABPlugin.getInstance().purchaseProduct("coin");
		// Printed before consuming, so the list holds only what the purchase sent.
		printMessages();
		System.out.println("consumeProduct(coin) = " + IABPlugin.getInstance().consumeProduct("coin"));

		// buildUrl is overridden so the page address comes from the data's id, 42 here, just as
		// AnnounceViewTest builds it.
		AnnounceView announce = new AnnounceView(activity, new NicoadData(42)) {
			@Override
			protected String buildUrl(NicoadData nicoadData) {
				return "https://example.org/nicoad/" + nicoadData.getId();
			}
		};
		activity.setContentView(announce);
		WebView webView = (WebView) announce.findViewById(R.id.niconico_sdk_prefix_announceview);
		System.out.println("AnnounceView loaded " + shadowOf(webView).getLastLoadedUrl());

		// Options are available and there is one community; the action listener prints each task's
		// class name after the task runs.
		LiveCreateView liveCreate = new LiveCreateView(activity, new SdkEnvironment(new SdkSettings(true)),
				Arrays.asList(new LiveCommunity("co1", "Example community")), new ActionTask.Listener() {
					@Override
					public void onActionExecuted(ActionTask task) {
						System.out.println("LiveCreateView ran " + task.getClass().getSimpleName());
					}
				});
		liveCreate.setListener(new LiveCreateView.Listener() {
			@Override
			public void createLive(LiveCommunity community, String title, String description, List<AudienceLevel> audienceLevels,
					boolean useTimeShift, boolean useCamera, boolean useOption, boolean communitySelectable) {
				System.out.println("createLive(community=" + community.getId() + ", title=" + title + ", description=" + description
						+ ", audience=" + audienceLevels + ", timeShift=" + useTimeShift + ", camera=" + useCamera + ", option=" + useOption
						+ ", communitySelectable=" + communitySelectable + ")");
			}

			@Override
			public void onMessage(String message) {
				System.out.println("onMessage(" + message + ")");
			}
		});
		// Replaces the announce screen as content, then fills the title and description and checks
		// the audience switch, which LiveCreateViewTest shows yields the audience
		// [COMMUNITY_MEMBER].
		activity.setContentView(liveCreate);
		((EditText) liveCreate.findViewById(R.id.livenicoandroid_sdk_create_live_title_edit)).setText("Example live");
		((EditText) liveCreate.findViewById(R.id.niconico_sdk_prefix_livecreateview_description_edit)).setText("Playing the example game");
		((CompoundButton) liveCreate.findViewById(R.id.niconico_sdk_prefix_livecreateview_permitted_audience_switch)).setChecked(true);
		// The first tap passes the form to createLive and shows the loading view; the second tap
		// finds the loading view visible and runs PendingActionTask, which reports that creation
		// is under way.
		liveCreate.findViewById(R.id.niconico_sdk_prefix_livecreateview_submit_button).performClick();
		liveCreate.findViewById(R.id.niconico_sdk_prefix_livecreateview_submit_button).performClick();
	}

	/** A banner as a Unity script shows it, and a tap on it. */
	private void showBanner(AdPlugin plugin) {
		plugin.createBanner(1);
		plugin.reloadBanner();
		// The plug-in's container is the last view added over the content; the banner is in it.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		container.getChildAt(0).performClick();
		plugin.destroyBanner();
		printMessages();
	}

	private static void printMessages() {
		for (String message : UnityPlayer.messages) {
			System.out.println("Unity <- " + message);
		}
		// Emptied only after the loop, so the list is not changed while it is being iterated.
		UnityPlayer.messages.clear();
	}
}
