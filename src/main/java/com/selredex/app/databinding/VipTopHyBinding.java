/*
 * Binds the included top block of the plans screen: three plan names with their prices, the
 * checkbox image, the rl_add2 text and the agree text. It has no inflate method.
 * ActivityVip2Binding builds it over an already inflated sub-tree, and the tests' pay helper taps
 * its checkbox before paying.
 */
package com.selredex.app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.selredex.app.R;

public final class VipTopHyBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvVipType1;
  public final TextView tvVipType2;
  public final TextView tvVipType3;
  public final TextView tvPriceNumber1;
  public final TextView tvPriceNumber2;
  public final TextView tvPriceNumber3;
  public final ImageView checkbox;
  public final TextView rlAdd2;
  public final TextView agree;

  /**
   * Package-private, so only bindings in this package create it; getRoot returns the view passed
   * in here.
   */
  VipTopHyBinding(LinearLayout rootView) {
    this.rootView = rootView;
    tvVipType1 = rootView.findViewById(R.id.tv_vip_type1);
    tvVipType2 = rootView.findViewById(R.id.tv_vip_type2);
    tvVipType3 = rootView.findViewById(R.id.tv_vip_type3);
    tvPriceNumber1 = rootView.findViewById(R.id.tv_price_number1);
    tvPriceNumber2 = rootView.findViewById(R.id.tv_price_number2);
    tvPriceNumber3 = rootView.findViewById(R.id.tv_price_number3);
    checkbox = rootView.findViewById(R.id.checkbox);
    rlAdd2 = rootView.findViewById(R.id.rl_add2);
    agree = rootView.findViewById(R.id.agree);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
