package base;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the app's fragments: the names a tab or page is known by, and back handling.
 */
public class BaseFragment extends Fragment {

    private String name;
    private String title;
    private String tabKey;
    private String portalName;
    private String pageName;
    private Object pageExtra;
    private String pageId;
    private String fragmentTag;

    /**
     * Called by the host activity on back.
     *
     * @return true when the fragment consumed back
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Whether back is consumed here, so the host stays open. */
    public boolean shouldCloseOnBack() {
        return onBackPressed();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The title its tab shows. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The key its tab is tracked and selected by. */
    public String getTabKey() {
        return tabKey;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public String getKey() {
        return tabKey;
    }

    public void setKey(String key) {
        this.tabKey = key;
    }

    /** Sets the title its tab shows, also where a subclass gives setTitle another meaning. */
    public void setTabTitle(String title) {
        this.title = title;
    }

    /** The portal its events and configs name: the one set, else its tab key. */
    public String getPortal() {
        return portalName != null ? portalName : tabKey;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Object getPageExtra() {
        return pageExtra;
    }

    public void setPageExtra(Object pageExtra) {
        this.pageExtra = pageExtra;
    }

    /** The page id, or the page name when none was set. */
    public String getPageId() {
        return pageId != null ? pageId : pageName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /** The tag the fragment is added under. */
    public String getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /**
     * Runs block on the main thread whenever the content under uri changes, until this fragment's
     * view is destroyed. Call it once the view exists.
     */
    protected void observeMediaChanges(Uri uri, Runnable block) {
        ContentResolver resolver = requireContext().getContentResolver();
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                block.run();
            }
        };
        resolver.registerContentObserver(uri, true, observer);
        getViewLifecycleOwner().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                resolver.unregisterContentObserver(observer);
            }
        });
    }
}
