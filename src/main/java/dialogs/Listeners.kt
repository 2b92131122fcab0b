/*
 * Click handlers for the buttons of the exit and about dialogs. Yes finds and finishes the
 * activity behind the dialog. No and Close only dismiss. The about dialog's store button opens
 * AppConfig.updateUrl.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import appconfig.AppConfig
import helpers.UpdateClickListener

/** Exit dialog's Yes: closes the screen the dialog belongs to. */
class ExitYesListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The builder wraps the screen in the dialog's theme
        var context = (dialog as Dialog).context
        // ContextWrappers are unwrapped until an Activity appears; if none does, the loop stops at
        // a plain Context and nothing is finished.
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        (context as? Activity)?.finish()
    }
}

/** Exit dialog's No: the screen stays. */
class ExitNoListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** About dialog's store button: opens the config's update URL, the app's store page. */
class AboutConfigListener(private val activity: Activity, private val config: AppConfig?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // A null config or a null updateUrl does nothing; the null view is accepted because
        // UpdateClickListener ignores its argument.
        config?.updateUrl?.let { UpdateClickListener(activity, it).onClick(null) }
    }
}

class AboutCloseListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
