/*
 * Throws on the first blank field and checks the title first, so with both fields blank only the
 * title message comes out. Blank means empty after trim, which strips characters up to the space,
 * so a lone space fails; a null input throws NullPointerException from trim.
 */
package jp.solveren.android.sdk.ui.livecreate;

/**
 * 生放送のタイトルと説明文の入力チェック.
 */
final class LiveInputValidator {
    /**
     * 入力が正しくないときに投げられる.
     */
    static final class ValidationException extends Exception {
        private static final long serialVersionUID = 1L;

        ValidationException(String errorMessage) {
            super(errorMessage);
        }

        String getErrorMessage() {
            return getMessage();
        }
    }

    private LiveInputValidator() {
    }

    /**
     * @throws ValidationException タイトルか説明文が空か空白だけの場合
     */
    static void validate(String title, String description) throws ValidationException {
        if (title.trim().isEmpty()) {
            throw new ValidationException("Enter a title.");
        }
        if (description.trim().isEmpty()) {
            throw new ValidationException("Enter a description.");
        }
    }
}
