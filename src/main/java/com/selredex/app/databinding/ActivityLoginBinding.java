/*
 * Binds the login layout. inflate builds it with no parent, so the root's XML layout params stay
 * unused until setContentView adds it. The constructor looks up the phone field and login button
 * once, leaving null for an absent id. The root must be a LinearLayout, or the cast throws.
 */
package com.selredex.app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.selredex.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final EditText phone;
  public final Button login;

  private ActivityLoginBinding(LinearLayout rootView) {
    this.rootView = rootView;
    phone = rootView.findViewById(R.id.phone);
    login = rootView.findViewById(R.id.login);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return new ActivityLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_login, null, false));
  }
}
