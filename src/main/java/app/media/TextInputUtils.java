/*
 * Small static helpers for text entry, sharing no state and callable in any order. One replaces
 * the current selection of an EditText with the given text. The others use the system input method
 * service to hide the soft keyboard for a list of views, or to focus an EditText and show the
 * keyboard for it.
 */
package app.media;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 文本输入工具类
 */
public class TextInputUtils {

    /**
     * 在光标插入输入的文字
     */
    public static void insertText(EditText editText, String textInput) {
        // A null field or empty text returns at once, so no replace call is made.
        if (editText == null || TextUtils.isEmpty(textInput)) {
            return;
        }

        //得到光标开始和结束位置
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        Editable editable = editText.getText();
        // The start of a selection can lie after its end when the user selected backwards, so min
        // and max put the range in order. With no selection both values equal the cursor and the
        // text is simply inserted there. For example, start 7 and end 3 replace characters 3 to 6
        // with the input.
        editable.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), textInput, 0, textInput.length());

    }

    public static void hideKeyboard(Context context, List<View> viewList) {
        if (viewList == null) {
            return;
        }

        // Any exception, such as one from a null context, is caught and dropped, so this method
        // never throws.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            for (View view : viewList) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch(Exception e) {
            // ignore
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        try {
            // Focus is requested first because showSoftInput acts on the view that holds input
            // focus.
            editText.requestFocus();

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        } catch(Exception e) {
            // ignore
        }
    }

    /**
     * Takes the same steps as showKeyboard: focus the field, make a SHOW_IMPLICIT request, and
     * drop any exception.
     */
    public static void showKeyboardForView(Context context, EditText editText) {
        try {
            editText.requestFocus();

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        } catch(Exception e) {
            // ignore
        }
    }
}
