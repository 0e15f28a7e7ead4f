/*
 * A centred dialog with a progress panel and an error panel, inflated in the constructor but not
 * shown there. setProgress and error each show the dialog when it is hidden, make their own panel
 * the only visible one and set cancelability, so callers can switch between the two states in any
 * order.
 */
package com.velrivik.base.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velrivik.base.R

class ConnectDeviceDialog(context: Context) : Dialog(context) {
    private val dialogView: View

    init {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_connect_device, null)
        setContentView(dialogView)
        val window = window
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Scale_center)
            window.setGravity(Gravity.CENTER)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * While progress is displayed, the dialog cannot be dismissed by back press or outside touch;
     * a value of 42 shows the text 42% and is passed unchanged to the circular progress view.
     */
    fun setProgress(progress: Int) {
        if (!isShowing) {
            super.show()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val cl_progress = findViewById<ConstraintLayout>(R.id.cl_progress)
        cl_progress.visibility = View.VISIBLE
        val cl_error = findViewById<ConstraintLayout>(R.id.cl_error)
        cl_error.visibility = View.GONE

        val textProgress = findViewById<TextView>(R.id.text_progress)
        textProgress.text = progress.toString() + "%"
        val progressBar = findViewById<com.velrivik.base.view.CircularProgressView>(R.id.progressBar)
        progressBar.setProgress(progress)
    }

    /**
     * The error state makes the dialog cancelable again, by back press or a touch outside.
     */
    fun error() {
        if (!isShowing) {
            super.show()
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val cl_progress = findViewById<ConstraintLayout>(R.id.cl_progress)
        cl_progress.visibility = View.GONE
        val cl_error = findViewById<ConstraintLayout>(R.id.cl_error)
        cl_error.visibility = View.VISIBLE
    }
}
