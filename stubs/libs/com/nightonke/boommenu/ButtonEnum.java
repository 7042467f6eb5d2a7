// Stand-in for BoomMenu's ButtonEnum: the kind of the menu's buttons.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextInsideCircle
}
