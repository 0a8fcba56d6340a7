/*
 * Calls the activity's accurateOcr, then textClick, then passes updateView to runUI.
 */
package com.velritec.scanner2.ui.activity

class OnCancelOcrTask(val activity: TextActivity) {
    suspend fun run() {
        activity.accurateOcr()
        activity.textClick()
        activity.runUI { activity.updateView() }
    }

}
