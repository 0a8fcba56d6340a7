package com.velritec.scanner2.listener

/**
 * One result handed back by a dialog (RenameDialogFragment: the new title), on the main thread.
 */
interface CallBackListener<T> {
    fun callBack(data: T)
}
