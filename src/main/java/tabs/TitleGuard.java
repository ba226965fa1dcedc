/*
 * Holds a page title that setTitle changes only while unlocked. getTitle falls back to "Main" when
 * the title is null or empty, and clearTitle ignores the lock.
 */
package tabs;

import android.text.TextUtils;

public class TitleGuard {

    private boolean locked = false;
    private String title = null;

    public String getTitle(){
        if (TextUtils.isEmpty(title)){
            return "Main";
        }else {
            return title;
        }
    }

    public void setTitle(String title) {
        if (locked){
            return;
        }
        this.title = title;
    }

    public void clearTitle(){
        title = null;
    }

    public void unlock(){
        locked = false;
    }

    public void lock(){
        locked = true;
    }

}
