/*
 * Lets a user apply to be a designer by entering Facebook and Instagram names and sending them
 * out. onCreateView inflates the layout, and onViewCreated calls setupInputs, which wires both
 * buttons and opens the keyboard on the Facebook field. The email button saves the names, then
 * sends them with the user id to the remotely configured office address through an app chooser.
 * The WhatsApp path sends a similar text to a configured number and copies it to the clipboard.
 * Errors are swallowed on the email path and logged on the WhatsApp path.
 */
package app.designer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;

import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.textchoose.EmotionPickerDialog;

import logging.Logger;

public class DesignerFragment extends BaseFragment {
    private void setupInputs(View view) {
        EditText fb_input = view.findViewById(R.id.fb_input);
        EditText ins_input = view.findViewById(R.id.ins_input);
        // Both listeners read the fields at click time, not at setup.
        view.findViewById(R.id.email_btn).setOnClickListener(v -> onEmailClick(fb_input, ins_input, v));
        view.findViewById(R.id.wa_btn).setOnClickListener(v -> onWhatsAppClick(fb_input, ins_input, v));
        // The WhatsApp button keeps its listener but is hidden, so only the email action is
        // offered on screen.
        view.findViewById(R.id.wa_btn).setVisibility(View.GONE);
        // getActivity() may be null or the keyboard request may fail, and either case is ignored.
        try {
            fb_input.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(fb_input, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    private void onEmailClick(EditText fb_input, EditText ins_input, View v) {
        // Saves the names before launching, so they are stored even if no mail app opens.
        EmotionPickerDialog.saveSocialNames(fb_input.getText().toString(), ins_input.getText().toString());
        launchEmail(fb_input.getText().toString(), ins_input.getText().toString());
    }

    private void launchEmail(String fbText, String insText) {
        // Returns early if the fragment is detached, since getString and startActivity need an
        // attached activity.
        if (getActivity() == null) {
            return;
        }
        try {
            EventTracker.logEvent("Designer_Mail_Click");
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            final String subject = getString(R.string.designer_title);
            final String appName = getString(R.string.app_name);
            StringBuilder msg = new StringBuilder("I want to be the designer for " + appName);
            msg.append("\nUser Id: ").append(UserManager.getInstance().getUserId());
            if (!StringUtils.isEmpty(fbText)) {
                msg.append("\nFacebook name: ").append(fbText);
            }
            if (!StringUtils.isEmpty(insText)) {
                msg.append("\nInstagram name: ").append(insText);
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL
                    , new String[]{RemoteConfigManager.getInstance().getOfficeEmail()});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg.toString());
            // If no app can handle the intent, the exception is caught and nothing is shown.
            getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {
        }
    }

    private void launchWhatsApp(String fbText, String insText) {
        if (getActivity() == null) {
            return;
        }
        try {
            final String appName = getString(R.string.app_name);
            Uri uri = UriUtils.parse("smsto:" + RemoteConfigManager.getInstance().getOfficeWhatsapp());
            // Unlike the email body, this one omits the user id and adds a blank line after the
            // first sentence.
            StringBuilder msg = new StringBuilder("I want to be the designer for " + appName + "\n");
            if (!StringUtils.isEmpty(fbText)) {
                msg.append("\nFacebook name: ").append(fbText);
            }
            if (!StringUtils.isEmpty(insText)) {
                msg.append("\nInstagram name: ").append(insText);
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", msg.toString());
            // Restricted to WhatsApp; if it is not installed, startActivity throws, the error is
            // logged, and the clipboard and toast steps are skipped.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, msg.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The text is also put on the clipboard so the user can paste it if the prefilled text
            // does not appear.
            ClipData myClip = ClipData.newPlainText("designer_text", msg.toString());
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(myClip);
            ToastUtils.showLong(getActivity(), "Paste the text and send me");
        } catch (Exception e) {
            Logger.e("DesignerFragment", "sendWA: ", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the fragment system, not the inflater, attaches the view.
        return inflater.inflate(R.layout.fragment_designer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the view exists, so findViewById in setupInputs can find the inputs.
        setupInputs(view);
    }

    private void onWhatsAppClick(EditText fb_input, EditText ins_input, View v) {
        launchWhatsApp(fb_input.getText().toString(), ins_input.getText().toString());
    }
}
