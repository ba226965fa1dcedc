package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lokiai.facetoon.R;

/**
 * Views of the sign-in sheet: intro pager, sign-in buttons, tester name/password inputs and agreement.
 */
public final class UserLoginSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView agreeCheck;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView anonymousBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout dotContainer;

  @NonNull
  public final TextView googleBtn;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView nameAnonymousBtn;

  @NonNull
  public final View nameBg;

  @NonNull
  public final TextView nameBtn;

  @NonNull
  public final TextView nameBtn2;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final View passwordBg;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView personalBtn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView signInBtn;

  @NonNull
  public final LinearLayout testerContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private UserLoginSheetBinding(@NonNull FrameLayout rootView, @NonNull ImageView agreeCheck, @NonNull TextView agreementText, @NonNull TextView anonymousBtn, @NonNull ImageView backBtn, @NonNull LinearLayout dotContainer, @NonNull TextView googleBtn, @NonNull LinearLayout loginContainer, @NonNull TextView nameAnonymousBtn, @NonNull View nameBg, @NonNull TextView nameBtn, @NonNull TextView nameBtn2, @NonNull EditText nameInput, @NonNull LinearLayout optionContainer, @NonNull View passwordBg, @NonNull EditText passwordInput, @NonNull TextView personalBtn, @NonNull ProgressBar progress, @NonNull TextView signInBtn, @NonNull LinearLayout testerContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.agreeCheck = agreeCheck;
    this.agreementText = agreementText;
    this.anonymousBtn = anonymousBtn;
    this.backBtn = backBtn;
    this.dotContainer = dotContainer;
    this.googleBtn = googleBtn;
    this.loginContainer = loginContainer;
    this.nameAnonymousBtn = nameAnonymousBtn;
    this.nameBg = nameBg;
    this.nameBtn = nameBtn;
    this.nameBtn2 = nameBtn2;
    this.nameInput = nameInput;
    this.optionContainer = optionContainer;
    this.passwordBg = passwordBg;
    this.passwordInput = passwordInput;
    this.personalBtn = personalBtn;
    this.progress = progress;
    this.signInBtn = signInBtn;
    this.testerContainer = testerContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_user_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.agree_check;
      ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.anonymous_btn;
      TextView anonymousBtn = ViewBindings.findChildViewById(rootView, id);
      if (anonymousBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dot_container;
      LinearLayout dotContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotContainer == null) {
        break missingId;
      }

      id = R.id.google_btn;
      TextView googleBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.name_anonymous_btn;
      TextView nameAnonymousBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameAnonymousBtn == null) {
        break missingId;
      }

      id = R.id.name_bg;
      View nameBg = ViewBindings.findChildViewById(rootView, id);
      if (nameBg == null) {
        break missingId;
      }

      id = R.id.name_btn;
      TextView nameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn == null) {
        break missingId;
      }

      id = R.id.name_btn2;
      TextView nameBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn2 == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.option_container;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.password_bg;
      View passwordBg = ViewBindings.findChildViewById(rootView, id);
      if (passwordBg == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.personal_btn;
      TextView personalBtn = ViewBindings.findChildViewById(rootView, id);
      if (personalBtn == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      TextView signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.tester_container;
      LinearLayout testerContainer = ViewBindings.findChildViewById(rootView, id);
      if (testerContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new UserLoginSheetBinding((FrameLayout) rootView, agreeCheck, agreementText, anonymousBtn, backBtn, dotContainer, googleBtn, loginContainer, nameAnonymousBtn, nameBg, nameBtn, nameBtn2, nameInput, optionContainer, passwordBg, passwordInput, personalBtn, progress, signInBtn, testerContainer, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
