/*
 * Action-mode callback that refuses every action mode: onCreateActionMode returns false, which
 * makes the platform abandon the mode before a menu shows, so BufferedEditText gets no selection
 * toolbar.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class SelectionCallback implements android.view.ActionMode.Callback
{
    private BufferedEditText editText;

    SelectionCallback(BufferedEditText editText)
    {
    }

    /**
     * Returning false reports that no item was handled.
     */
    public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
    {
        return false;
    }

    public final boolean onCreateActionMode(ActionMode actionmode, Menu menu)
    {
        return false;
    }

    public final void onDestroyActionMode(ActionMode actionmode)
    {
    }

    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
    {
        return false;
    }
}
