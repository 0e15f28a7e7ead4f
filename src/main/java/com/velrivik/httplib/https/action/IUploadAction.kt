/*
 * Upload action whose submit returns itself as IUploadAction, so calls can chain.
 */
package com.velrivik.httplib.https.action

interface IUploadAction : IAction {
    /**
     * execute action.
     */
    fun submit(): IUploadAction
}
