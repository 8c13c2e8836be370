/*
 * Runnable that reads the visible display frame of a window's decor view and stores the frame's
 * top edge in the shared ConfigManager.
 */
package cn.org.bjca.anysign.android.api.config;

import android.graphics.Rect;
import android.view.Window;

class VisibleFrameTopTask implements Runnable
{
  final Window window;
  final ConfigManager manager;

  VisibleFrameTopTask(ConfigManager paramConfigManager, Window paramWindow)
  {
    this.manager = paramConfigManager;
    this.window = paramWindow;
  }

  @Override
  public void run()
  {
    Rect localRect = new Rect();
    this.window.getDecorView().getWindowVisibleDisplayFrame(localRect);
    // Writes straight into the manager's package-visible field, so readers see the value only
    // after this task has run.
    this.manager.visibleFrameTop = localRect.top;
  }
}
