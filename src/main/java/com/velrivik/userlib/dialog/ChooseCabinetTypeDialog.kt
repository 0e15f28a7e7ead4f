/*
 * Shows a borrow-or-return choice as soon as it is constructed, because the init block calls
 * show() itself. Each of the two options reports a Boolean to the listener and then dismisses the
 * dialog. Width is set to match the parent right after showing. Once the content has been laid
 * out, the height is reset from the view's measured height.
 */
package com.velrivik.userlib.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.userlib.R

class ChooseCabinetTypeDialog(context: Context, val listener: ResultListener) :
    Dialog(context, R.style.dialog_NoTitle) {

    private val dialogView =
        LayoutInflater.from(context).inflate(R.layout.dialog_choose_cabinet_type, null)

    init {
        window?.run {
            setWindowAnimations(R.style.Dialog_Anim_Scale_center)
        }
        setContentView(dialogView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setView(dialogView)
        // The post waits until the content view has been measured, so height is its real height
        // plus 30 pixels: a 400-pixel layout gives a 430-pixel window.
        setOnShowListener {
            dialogView.post {
                window!!.attributes.run {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = dialogView.height + 30
                    window!!.attributes = this
                }
            }
        }
        // Attributes can be changed after show() because the WRAP_CONTENT height here is replaced
        // later by the show listener's measured height.
        show()
        window!!.attributes.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }
    }

    private fun setView(dialogView: View) {
        val btnReturn = dialogView.findViewById<ItemSettingOption>(R.id.btn_return)
        val btnBorrowed = dialogView.findViewById<ItemSettingOption>(R.id.btn_borrow)
        // Borrow reports true and return reports false; the listener runs before dismiss().
        btnBorrowed.setOnClickListener {
            listener.onResult(true)
            dismiss()
        }
        btnReturn.setOnClickListener {
            listener.onResult(false)
            dismiss()
        }
    }

    interface ResultListener {
        fun onResult(isBorrow: Boolean)
    }
}
