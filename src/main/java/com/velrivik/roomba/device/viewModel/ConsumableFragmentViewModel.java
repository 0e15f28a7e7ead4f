/*
 * An empty view model whose behavior all comes from BaseViewModel.
 */
package com.velrivik.roomba.device.viewModel;

import com.velrivik.base.BaseViewModel;

public class ConsumableFragmentViewModel extends BaseViewModel {
}
