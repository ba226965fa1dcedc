/*
 * Fragment base bound to a Tab. setTab also sets the page name and extra, and isCurrentTab checks
 * a name against the tab and its direct children. Title changes go through a TitleGuard that is
 * locked from onResume until onPause, so setTitle is ignored while the fragment is resumed.
 */
package tabs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseFragment;

import com.bratelio.sticker.moudle.main.config.Tab;

import logging.Logger;

import java.util.List;

public class TabBaseFragment extends BaseFragment {

    protected Tab tab;
    protected final TitleGuard titleGuard = new TitleGuard();

    @Override
    public void onPause() {
        super.onPause();
        titleGuard.unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        titleGuard.lock();
    }

    /**
     * Matches only one level deep. With tab "home" whose children are "a" and "b", "b" returns
     * true, but a grandchild's name returns false. A null tab always gives false.
     */
    public final boolean isCurrentTab(String tabName) {
        if (tab == null) {
            Logger.log("TabBaseFragment", "isCurrentTab parent -> : " + tabName + " <> " + tab + " -> false");
            return false;
        } else {
            if (TextUtils.equals(tab.getName(), tabName)) {
                Logger.log("TabBaseFragment", "isCurrentTab parent -> : " + tabName + " <> " + tab.getName() + " -> true");
                return true;
            } else {
                List<Tab> children = tab.getChildren();
                if(children == null || children.isEmpty()){
                    Logger.log("TabBaseFragment", "isCurrentTab parent -> : "  + tabName + " <> " + tab.getName() + " -> false");
                    return false;
                }else {
                    for (int n = 0;n < children.size(); n++){
                        Tab child = children.get(n);
                        if (TextUtils.equals(child.getName(), tabName)){
                            Logger.log("TabBaseFragment", "isCurrentTab : child  -> " + tabName + " <> " + child.getName() + " -> true");
                            return true;
                        }
                    }
                }
                Logger.log("TabBaseFragment", "isCurrentTab : child  -> " + tabName + " <> " + "NotIn" + " -> false");
                return false;
            }
        }
    }

    public void setTab(@NonNull Tab tab) {
        this.tab = tab;
        setPageName(tab.getName());
        setPageExtra(tab.getExtra());
    }

    @Nullable
    public Tab getTab() {
        return tab;
    }

    /**
     * Both title setters go to the same guard, so calls made while the fragment is resumed are
     * dropped silently.
     */
    public void setTitle(String title) {
        titleGuard.setTitle(title);
    }

    public void setPortalTitle(String title) {
        titleGuard.setTitle(title);
    }

}
