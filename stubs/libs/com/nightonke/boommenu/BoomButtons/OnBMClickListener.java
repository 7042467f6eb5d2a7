// Stand-in for BoomMenu's OnBMClickListener: told the index of the tapped menu button.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
