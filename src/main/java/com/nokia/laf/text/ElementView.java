package com.nokia.laf.text;

import javax.swing.text.Element;
import javax.swing.text.FieldView;

/**
 * Single-line view of a field's text: one line, centred vertically, scrolled horizontally to
 * keep the caret visible.
 */
public class ElementView extends FieldView {

    public ElementView(Element element) {
        super(element);
    }
}
