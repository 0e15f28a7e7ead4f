package com.velrivik.setupnet.vm

import com.velrivik.base.BaseViewModel

/**
 * The bind-success page shows a message and closes itself; it has no data of its own.
 */
class NetBindSuccessVM : BaseViewModel()
