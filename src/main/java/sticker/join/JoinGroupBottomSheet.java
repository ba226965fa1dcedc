/*
 * A bottom sheet that cannot be cancelled, which finds a group join link, opens it through
 * WhatsAppHelper and then dismisses itself. onViewCreated calls loadJoinLink. That method either
 * reuses a link cached in Prefs or fetches one through an RxJava Single that runs on the io
 * scheduler and is observed on the main thread. Every layer switch goes through showOnlyPage.
 * Since binding is set only in onCreateView, the page methods work only after it has run.
 */
package sticker.join;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.http.Result;
import com.bratelio.sticker.http.ResultCallback;

import animation.LoadingAnimator;

import app.binding.WagroupJoinDialogBinding;
import app.sticker.api.GroupJoinApi;
import app.session.Prefs;

import helper.WhatsAppHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class JoinGroupBottomSheet extends BottomSheetDialogFragment {

    private final Handler handler = new Handler();
    /**
     * Posted 1 s after the error page appears and cancelled by any page switch or by dismiss; all
     * it does is run stopAnimation.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };
    private WagroupJoinDialogBinding binding;
    private Disposable subscription;
    private JoinGroupBottomSheet.DismissListener listener;

    private void openLinkDelayed(String link) {
        showLoadingPage();
        View view = binding.getRoot();
        // On the cached path the successful layer shows for 1 s before the link opens, and the
        // cache is not written again.
        view.postDelayed(() -> openWhatsAppLink(link), 1000);
    }

    private void openWhatsAppLink(String link) {
        final Context context = getContext();
        WhatsAppHelper.openWhatsAppGroup(context, link);
        if (listener != null) {
            listener.onDismissed();
        }
        dismiss();
    }

    private void saveAndOpenLink(String link) {
        final Context context = getContext();
        WhatsAppHelper.openWhatsAppGroup(context, link);
        // Cache the link for one day
        Prefs.getInstance().putWithExpiry("WAGROUP_JOIN_LINK", 86400000L, link);
        if (listener != null) {
            listener.onDismissed();
        }
        dismiss();
    }

    private void handleFetchedLink(String link) throws Exception {
        // An empty link is how requestJoinLink reports a missing or unreadable response, so the
        // error page shows and nothing opens.
        if (link.isEmpty()) {
            showErrorPage();
        } else {
            showLoadingPage();
            View view = binding.getRoot();
            view.postDelayed(() -> saveAndOpenLink(link), 1000);
        }
    }

    private void loadJoinLink() {
        showResultPage();
        String localLink = Prefs.getInstance().getString("WAGROUP_JOIN_LINK");
        // Any non-empty cached value is used; the network request starts only when the cached
        // value is null or empty.
        if (!TextUtils.isEmpty(localLink)) {
            View view = binding.getRoot();
            view.postDelayed(() -> openLinkDelayed(localLink), 1000);
        } else {
            // The disposable is kept so dismiss can cancel it; a retry replaces it with a new
            // subscription.
            subscription = createLinkObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleFetchedLink, this::onFetchError);
        }
    }


    private void showOnlyPage(View page) {
        binding.closeButton.setVisibility(View.GONE);
        // Cancelling here stops a timer left by an earlier error page from firing after a retry.
        handler.removeCallbacks(dismissRunnable);
        FrameLayout container = binding.layerContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only the child identical to page becomes visible; a view that is not a direct child
            // of layerContainer leaves every layer hidden.
            child.setVisibility(child == page ? View.VISIBLE : View.GONE);
        }
    }


    private void bindClickListeners() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
        // Tapping the failed layer's title reruns the whole load, including the cache check.
        binding.failedLayer.titleView.setOnClickListener(this::onRetryClick);
    }

    public void showErrorPage() {
        showOnlyPage(binding.failedLayer.getRoot());
        scheduleAutoDismiss();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (subscription != null) {
            // Disposing the subscription means a fetch still in flight never calls
            // handleFetchedLink or onFetchError on a closed sheet.
            subscription.dispose();
        }
        // Any exception thrown by the framework dismissal is printed and swallowed rather than
        // passed to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the sheet; only the dismiss paths can.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = WagroupJoinDialogBinding.inflate(inflater, container, false);
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadJoinLink();
    }

    private void requestJoinLink(SingleEmitter<String> emitter) throws Exception {
        GroupJoinApi.joinWaGroup(new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // Stays empty when result is null, its content is empty, the JSON lacks "waLink"
                // or parsing throws; for example, content {"other":1} emits "", which leads to the
                // error page.
                String joinLink = "";
                try {
                    if (result != null) {
                        String rspStr = result.getContent();
                        if (!TextUtils.isEmpty(rspStr)) {
                            JSONObject jsonObject = new JSONObject(rspStr);
                            joinLink = jsonObject.optString("waLink", "");
                        }
                    }
                } catch (Exception ignored) {
                }
                emitter.onSuccess(joinLink);

            }

            @Override
            public void onFailure(Result result) {
                // A bare exception reaches onFetchError, which shows the error page; the failure
                // result is never inspected.
                emitter.onError(new Exception());
            }
        });
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onRetryClick(View v) {
        loadJoinLink();
    }

    private void onFetchError(Throwable throwable) throws Exception {
        showErrorPage();
    }

    private void stopAnimation() {
        LoadingAnimator.show(binding.closeButton, null);
    }

    private void scheduleAutoDismiss() {
        handler.postDelayed(dismissRunnable, 1000);
    }

    private Single<String> createLinkObservable() {
        return Single.create(this::requestJoinLink);
    }

    public void setDismissListener(JoinGroupBottomSheet.DismissListener dismissListener) {
        this.listener = dismissListener;
    }

    public void showLoadingPage() {
        // Shows successfulLayer, which stays up during the 1 s wait before a link opens.
        showOnlyPage(binding.successfulLayer.getRoot());
    }

    public void showResultPage() {
        // Shows loadingLayer, which loadJoinLink calls first while it looks for a link.
        showOnlyPage(binding.loadingLayer.getRoot());
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
