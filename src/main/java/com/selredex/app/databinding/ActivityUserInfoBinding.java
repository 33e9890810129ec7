/*
 * Binds the user info layout for UserInfoActivity. The root is inflated without a parent and must
 * be a LinearLayout. The constructor finds the avatar image and the info text once by id, and a
 * field stays null when the layout has no such id.
 */
package com.selredex.app.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.selredex.app.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView avatar;
  public final TextView info;

  private ActivityUserInfoBinding(LinearLayout rootView) {
    this.rootView = rootView;
    avatar = rootView.findViewById(R.id.avatar);
    info = rootView.findViewById(R.id.info);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityUserInfoBinding inflate(LayoutInflater inflater) {
    return new ActivityUserInfoBinding((LinearLayout) inflater.inflate(R.layout.activity_user_info, null, false));
  }
}
