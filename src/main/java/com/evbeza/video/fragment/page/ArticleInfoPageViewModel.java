/*
 * Empty view model that ArticleInfoPageFragment obtains through a ViewModelProvider.
 */
package com.evbeza.video.fragment.page;

import androidx.lifecycle.ViewModel;

public class ArticleInfoPageViewModel extends ViewModel {
}
