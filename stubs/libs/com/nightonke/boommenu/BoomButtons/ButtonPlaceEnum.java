// Stand-in for BoomMenu's ButtonPlaceEnum: how the opened buttons are placed (kept by BoomMenuButton).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_1, SC_2_2, SC_3_3, SC_4_2, SC_5_3, SC_6_3, SC_7_3, SC_8_3, SC_9_3
}
