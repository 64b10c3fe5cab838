/*
 * Subclasses put one action in run. execute runs it and then notifies the listener if there is
 * one, so the listener hears only of runs that returned normally.
 */
package jp.solveren.android.sdk.ui;

/**
 * 画面の操作1回分の処理. 実行後にリスナーへ知らせる.
 */
public abstract class ActionTask {
    /**
     * 処理が実行されたことを受け取る.
     */
    public interface Listener {
        void onActionExecuted(ActionTask task);
    }

    private final Listener listener;

    protected ActionTask(Listener listener) {
        this.listener = listener;
    }

    protected abstract void run();

    /**
     * 処理を実行し、リスナーがあれば知らせる.
     */
    public final void execute() {
        run();
        if (listener != null) {
            listener.onActionExecuted(this);
        }
    }
}
