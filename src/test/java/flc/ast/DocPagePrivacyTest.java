/*
 * Checks the privacy folder's PIN flow through its chain of dialogs. First comes a security
 * question and answer, then a new PIN; after that the PIN opens the folder, and the right answer
 * allows a new PIN. Each step reads Robolectric's latest dialog and asserts its exact class and
 * that it is showing, so a dialog out of order fails the test. Digits are entered by tapping the
 * number pad's child views in turn.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flc.ast.activity.doc.FolderDetailActivity;
import flc.ast.dialog.InputPwdDialog;
import flc.ast.dialog.InputQuestionDialog;
import flc.ast.dialog.SetPwdDialog;
import gzry.qnsmj.juhns.R;

/** The privacy folder of the documents page: a PIN with a security question, opened by the PIN, reset by the answer. */
@RunWith(RobolectricTestRunner.class)
public class DocPagePrivacyTest {

    @Test
    public void setOpenAndResetPin() throws Exception {
        HomeActivity home = privacyFolderWithPin("1234", "Rex");
        String[] questions = home.getResources().getStringArray(R.array.question_arr);

        AppFlow.tap(home, R.id.llPrivacyFolder);
        pin(dialog(InputPwdDialog.class), "1234");
        FolderDetailActivity folder = AppFlow.next(home, FolderDetailActivity.class);
        assertEquals(home.getString(R.string.privacy_folder_title), ((TextView) folder.findViewById(R.id.tvBack)).getText().toString());

        AppFlow.tap(home, R.id.llPrivacyFolder);
        dialog(InputPwdDialog.class).findViewById(R.id.tvForget).performClick();
        AppFlow.idle();
        Dialog verify = dialog(InputQuestionDialog.class);
        // When the PIN is forgotten, the question chosen during setup (the last one) is the one
        // asked.
        assertEquals(questions[questions.length - 1], text(verify, R.id.tvQuestion));
        answer(verify, "Rex");
        pin(dialog(SetPwdDialog.class), "5678");
        // A correct answer leads to a new PIN and a success toast, and the new PIN opens the
        // folder below.
        assertEquals(home.getString(R.string.password_modify_success_tips), AppFlow.toast());

        AppFlow.tap(home, R.id.llPrivacyFolder);
        pin(dialog(InputPwdDialog.class), "5678");
        AppFlow.next(home, FolderDetailActivity.class);
    }

    @Test
    public void wrongPinAndWrongAnswerAreRefused() throws Exception {
        HomeActivity home = privacyFolderWithPin("1234", "Rex");

        AppFlow.tap(home, R.id.llPrivacyFolder);
        Dialog pad = dialog(InputPwdDialog.class);
        pin(pad, "9999");
        // A wrong PIN changes the pad's title and keeps the pad open, and no screen is started.
        assertEquals(home.getString(R.string.pwd_error_please_again_tips), text(pad, R.id.tvTitle));
        assertTrue(pad.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        pad.findViewById(R.id.tvForget).performClick();
        AppFlow.idle();
        answer(dialog(InputQuestionDialog.class), "Cat");
        assertEquals(home.getString(R.string.answer_no_equals_tips), AppFlow.toast());
        // A wrong answer never leads on to the new-PIN dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SetPwdDialog);

        // The original PIN still works after the failed tries.
        AppFlow.tap(home, R.id.llPrivacyFolder);
        pin(dialog(InputPwdDialog.class), "1234");
        AppFlow.next(home, FolderDetailActivity.class);
    }

    /** From home: the documents page, the privacy row, the last question picked and answered, the PIN typed. */
    private static HomeActivity privacyFolderWithPin(String pin, String answer) throws Exception {
        HomeActivity home = AppFlow.home();
        AppFlow.tap(home, R.id.tvDoc);
        AppFlow.tap(home, R.id.llPrivacyFolder);
        Dialog question = dialog(InputQuestionDialog.class);
        String[] questions = home.getResources().getStringArray(R.array.question_arr);
        assertEquals(questions[0], text(question, R.id.tvQuestion));
        // The change button steps through the questions; length minus 1 taps move from question 0
        // to the last, so 4 questions take 3 taps.
        for (int i = 1; i < questions.length; i++) {
            question.findViewById(R.id.ivChange).performClick();
            AppFlow.idle();
        }
        assertEquals(questions[questions.length - 1], text(question, R.id.tvQuestion));
        answer(question, answer);
        pin(dialog(SetPwdDialog.class), pin);
        assertEquals(home.getString(R.string.password_set_success_tips), AppFlow.toast());
        return home;
    }

    private static Dialog dialog(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires an exact class match, so even a subclass fails.
        assertEquals(type, dialog.getClass());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void answer(Dialog question, String answer) {
        ((EditText) question.findViewById(R.id.etQuestion)).setText(answer);
        question.findViewById(R.id.tvNext).performClick();
        AppFlow.idle();
    }

    /** Taps the digits on the number pad (keys 1-9, a gap, 0, delete). */
    private static void pin(Dialog dialog, String digits) {
        ViewGroup pad = dialog.findViewById(R.id.pin_lock_view);
        for (char c : digits.toCharArray()) {
            // Maps each digit to a child index: '1' to '9' go to 0 to 8, and '0' goes to 10,
            // skipping the gap at 9; for example, "1234" taps children 0, 1, 2 and 3.
            pad.getChildAt(c == '0' ? 10 : c - '1').performClick();
        }
        AppFlow.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
