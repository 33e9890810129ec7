/*
 * Binds the Mine tab's layout: header views, several entry texts, a Lottie animation view and the
 * row list. The constructor finds each once by id, and a field is null if the layout lacks that
 * id. Tests drive the screen through these fields, tapping loginInfo, touxiang, rlDataSta, aaa and
 * ddd, and reading rvMine's rows.
 */
package com.selredex.app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.selredex.app.R;

public final class FragmentMineBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView name;
  public final ImageView touxiangImage;
  public final FrameLayout touxiang;
  public final LinearLayout loginInfo;
  public final TextView tvDate;
  public final TextView rlDress;
  public final TextView rlDataSta;
  public final TextView aaa;
  public final TextView bbb;
  public final TextView ccc;
  public final TextView ddd;
  public final LottieAnimationView line;
  public final RecyclerView rvMine;

  private FragmentMineBinding(LinearLayout rootView) {
    this.rootView = rootView;
    name = rootView.findViewById(R.id.name);
    touxiangImage = rootView.findViewById(R.id.touxiang_image);
    touxiang = rootView.findViewById(R.id.touxiang);
    loginInfo = rootView.findViewById(R.id.login_info);
    tvDate = rootView.findViewById(R.id.tv_date);
    rlDress = rootView.findViewById(R.id.rl_dress);
    rlDataSta = rootView.findViewById(R.id.rl_data_sta);
    aaa = rootView.findViewById(R.id.aaa);
    bbb = rootView.findViewById(R.id.bbb);
    ccc = rootView.findViewById(R.id.ccc);
    ddd = rootView.findViewById(R.id.ddd);
    line = rootView.findViewById(R.id.line);
    rvMine = rootView.findViewById(R.id.rv_mine);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass false for attachToParent, as BaseFragment does. With true, inflate returns
   * the parent rather than the layout root, so the LinearLayout cast would fail or bind the wrong
   * view.
   */
  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new FragmentMineBinding((LinearLayout) inflater.inflate(R.layout.fragment_mine, parent, attachToParent));
  }
}
