// Stand-in for Kongzue DialogV3's OnMenuItemClickListener: the text and index of the tapped BottomMenu entry.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {

    void onClick(String text, int index);
}
