/*
 * When run, passes its stored text to the owning LiveCreateView's listener if one is set, then
 * ends editing on that view whether or not a listener exists.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.ActionTask;

final class PendingActionTask extends ActionTask {
    final LiveCreateView owner;
    final String text;

    PendingActionTask(LiveCreateView owner, ActionTask.Listener actionListener, String text) {
        super(actionListener);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected final void run() {
        if (owner.listener != null) {
            owner.listener.onMessage(text);
        }
        owner.endEditing();
    }
}
