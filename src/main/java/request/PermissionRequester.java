package request;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.ReplaySubject;
import permissions.UserPackItemViewHolder;
import xi.RequestListener;

/**
 * Asks for runtime permissions and answers through an Observable: true when every permission asked
 * for is granted.
 */
public class PermissionRequester {
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        ReplaySubject<Boolean> result = ReplaySubject.create();
        UserPackItemViewHolder.from(activity).permissions(permissions).request(new RequestListener() {
            @Override
            public void onGranted(@NonNull List<String> granted, boolean all) {
                if (all) {
                    result.onNext(true);
                    result.onComplete();
                }
            }

            @Override
            public void onDenied(@NonNull List<String> denied, boolean never) {
                result.onNext(false);
                result.onComplete();
            }
        });
        return result;
    }
}
