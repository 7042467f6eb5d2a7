// Stand-in for BoomMenu's PiecePlaceEnum: how the dots sit on the closed menu button (kept by BoomMenuButton).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_1, DOT_2_2, DOT_3_3, DOT_4_2, DOT_5_3, DOT_6_3, DOT_7_3, DOT_8_3, DOT_9_3
}
