/*
 * Binds the plans screen layout: a back text, the rl_add text, and the included vip_top_hy block,
 * which gets its own VipTopHyBinding over that sub-tree.
 */
package com.selredex.app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.selredex.app.R;

public final class ActivityVip2Binding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView back;
  public final TextView rlAdd;
  public final VipTopHyBinding vipTopHy;

  private ActivityVip2Binding(LinearLayout rootView) {
    this.rootView = rootView;
    back = rootView.findViewById(R.id.back);
    rlAdd = rootView.findViewById(R.id.rl_add);
    // The view with id vip_top_hy is cast to LinearLayout for the nested binding, so the included
    // layout's root must be one.
    vipTopHy = new VipTopHyBinding(rootView.findViewById(R.id.vip_top_hy));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityVip2Binding inflate(LayoutInflater inflater) {
    return new ActivityVip2Binding((LinearLayout) inflater.inflate(R.layout.activity_vip2, null, false));
  }
}
