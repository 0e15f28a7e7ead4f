/*
 * Download action whose submit returns itself as IDownloadAction, so calls can chain.
 */
package com.velrivik.httplib.https.action

interface IDownloadAction : IAction {
    /**
     * execute action.
     */
    fun submit(): IDownloadAction
}
