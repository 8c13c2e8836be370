/*
 * Click listener that resets the owning SignView's inputPanel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
  final SignView owner;

  ResetClickListener(SignView signView)
  {
    this.owner = signView;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.inputPanel.reset();
  }
}
