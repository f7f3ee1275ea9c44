/*
 * Shows or masks the owner's password field. Checked installs HideReturnsTransformationMethod,
 * which shows the text plainly, and unchecked restores PasswordTransformationMethod masking.
 */
package com.zenlavik.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
  final DialogLauncher owner;

  PasswordVisibilityListener(DialogLauncher parent) {
    owner = parent;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked)
      owner.passwordField.setTransformationMethod(HideReturnsTransformationMethod
          .getInstance());
    else
      owner.passwordField.setTransformationMethod(PasswordTransformationMethod
          .getInstance());
  }
}
