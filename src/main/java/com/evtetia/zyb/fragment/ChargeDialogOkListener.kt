/*
 * Empty button listener; the AlertDialog dismisses itself after the click anyway.
 */
package com.evtetia.zyb.fragment

import android.content.DialogInterface

internal object ChargeDialogOkListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
    }
}
