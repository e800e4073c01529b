/*
 * Wires the two buttons of the exit overlay: action 0 finishes the MainActivity owner and removes
 * its task, action 1 hides the RelativeLayout owner, and any other action code throws.
 */
package com.brivovel.comoconquistaraunamujer.activities

import android.view.View
import android.widget.RelativeLayout

class ExitDialogClickListener(
    private val action: Int,
    private val owner: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> // Exit APP
                (owner as MainActivity).finishAndRemoveTask()
            1 -> (owner as RelativeLayout).visibility = View.INVISIBLE
            else -> throw NullPointerException()
        }
    }

}
