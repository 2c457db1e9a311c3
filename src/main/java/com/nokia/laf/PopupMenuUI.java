package com.nokia.laf;

import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * The look and feel's popup-menu delegate; popups with their own look (the combo box's search
 * popup) extend it.
 */
public class PopupMenuUI extends BasicPopupMenuUI {
}
