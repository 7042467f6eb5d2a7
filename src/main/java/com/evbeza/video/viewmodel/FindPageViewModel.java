/*
 * Empty ViewModel: it adds no fields or methods to ViewModel.
 */
package com.evbeza.video.viewmodel;

import androidx.lifecycle.ViewModel;

public class FindPageViewModel extends ViewModel {
}
