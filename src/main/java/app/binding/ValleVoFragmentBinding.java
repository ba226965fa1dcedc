/*
 * Binds the fragment_style_mine layout. inflate creates the layout and passes its root to bind,
 * which requires six children below a FrameLayout root: a fragment container frame, two image
 * buttons, a text button, a TabLayout and a ViewPager. Lookups run in field order, and the first
 * missing one is named in the thrown NullPointerException, so callers receive either a complete
 * binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ValleVoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Each field name follows its layout id in camel case; for example, download_fragment_container
   * becomes downloadFragmentContainer, and the same holds for all six.
   */
  @NonNull
  public final FrameLayout downloadFragmentContainer;

  @NonNull
  public final ImageView mineAddedBtn;

  @NonNull
  public final TextView mySuperBtn;

  @NonNull
  public final ImageView supermanBtn;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This is the ViewPager from androidx.viewpager, not ViewPager2.
   */
  @NonNull
  public final ViewPager viewPager;

  private ValleVoFragmentBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout downloadFragmentContainer, @NonNull ImageView mineAddedBtn,
      @NonNull TextView mySuperBtn, @NonNull ImageView supermanBtn, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.downloadFragmentContainer = downloadFragmentContainer;
    this.mineAddedBtn = mineAddedBtn;
    this.mySuperBtn = mySuperBtn;
    this.supermanBtn = supermanBtn;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ValleVoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, and a given parent still supplies
    // layout params. addView attaches the root only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_style_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValleVoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.download_fragment_container;
      FrameLayout downloadFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadFragmentContainer == null) {
        break missingId;
      }

      id = R.id.mine_added_btn;
      ImageView mineAddedBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineAddedBtn == null) {
        break missingId;
      }

      id = R.id.my_super_btn;
      TextView mySuperBtn = ViewBindings.findChildViewById(rootView, id);
      if (mySuperBtn == null) {
        break missingId;
      }

      id = R.id.superman_btn;
      ImageView supermanBtn = ViewBindings.findChildViewById(rootView, id);
      if (supermanBtn == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // view_pager is the last lookup, so it is reached only when the five lookups before it all
      // succeeded.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ValleVoFragmentBinding((FrameLayout) rootView, downloadFragmentContainer,
          mineAddedBtn, mySuperBtn, supermanBtn, tabLayout, viewPager);
    }
    // The resource name makes the message readable; for example, it ends in id/tab_layout when
    // that child alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
