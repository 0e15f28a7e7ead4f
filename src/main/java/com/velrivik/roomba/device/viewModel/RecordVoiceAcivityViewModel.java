/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.velrivik.roomba.device.viewModel;

import com.velrivik.base.BaseViewModel;

public class RecordVoiceAcivityViewModel extends BaseViewModel {
}
