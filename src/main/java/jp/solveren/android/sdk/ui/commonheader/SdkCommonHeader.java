/*
 * Builds a hidden cancel button and then a reload button, so cancel is child 0 and reload is child
 * 1, an order AnnounceViewTest relies on. setCancelButton shows the cancel button and makes it
 * fade out the enclosing screen that findScreen locates. The reload button does nothing until a
 * listener is set.
 */
package jp.solveren.android.sdk.ui.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.navigation.BackNavigable;

/**
 * 画面の共通ヘッダー. キャンセルボタンとリロードボタンを持つ.
 */
public class SdkCommonHeader extends LinearLayout {
    /** Length of the hide animation, in milliseconds. */
    private static final long HIDE_DURATION = 200;

    private final Button cancelButton;
    private final Button reloadButton;

    public SdkCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelButton = new Button(context);
        cancelButton.setVisibility(GONE);
        addView(cancelButton);
        reloadButton = new Button(context);
        reloadButton.setText(R.string.niconico_sdk_prefix_common_header_reload);
        addView(reloadButton);
    }

    /**
     * キャンセルボタンの形を決めて表示する. CLOSEのボタンは、このヘッダーの画面を短いアニメーションで隠す.
     *
     * @param cancelButtonOption ボタンの形
     */
    public void setCancelButton(HeaderOptions.CancelButton cancelButtonOption) {
        cancelButton.setText(R.string.niconico_sdk_prefix_common_header_close);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                View screen = findScreen();
                Animation hide = new AlphaAnimation(1f, 0f);
                hide.setDuration(HIDE_DURATION);
                // The screen turns GONE at once while the fade stays attached to it, so the end of
                // the fade can still be signalled to the screen.
                screen.startAnimation(hide);
                screen.setVisibility(GONE);
            }
        });
        cancelButton.setVisibility(VISIBLE);
    }

    public void setReloadButtonOnClickListener(OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }

    /** The screen this header heads: the nearest BackNavigable around it, else its parent. */
    private View findScreen() {
        ViewParent parent = getParent();
        // Stops at the first BackNavigable ancestor, or when the chain leaves the view tree, since
        // the root's parent is not a View.
        while (parent instanceof View && !(parent instanceof BackNavigable)) {
            parent = parent.getParent();
        }
        // With no BackNavigable ancestor, only the direct parent is hidden.
        return parent instanceof View ? (View) parent : (View) getParent();
    }
}
