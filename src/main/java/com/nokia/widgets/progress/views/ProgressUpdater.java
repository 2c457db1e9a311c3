/*
 * Copies the current state of a ProgressBarView's SimpleProgressModel into the view's widgets; the
 * view queues an instance from scheduleUpdate. Label style copies the text and lets the view set
 * the bar's state. Indeterminate bar style sets spinning, text and fill from the state, and
 * determinate bar style copies the range, the value and an optional text. Each run ends by
 * reapplying the enabled rule and repainting.
 */
package com.nokia.widgets.progress.views;

class ProgressUpdater implements Runnable {
    /**
     * Shared with the view; each run reads and writes the view's model, bar and label fields
     * directly.
     */
    final ProgressBarView view;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // Decodes an encoded string constant.
    private static String decode(String encoded) {
        // Uses the same index-modulo-5 XOR as ProgressBarView, but with its own five keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    ProgressUpdater(ProgressBarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.model.isLabelStyle()) {
            if ((this.view.textLabel != null) && (this.view.model != null)) {
                this.view.textLabel.setText(this.view.model.getText());
            }

            this.view.updateProgressState();
        } else if (this.view.model.isIndeterminate()) {
            // The bar spins only in state 0; otherwise it rests empty at its minimum in states 2
            // and 3, and full at its maximum in all other states.
            this.view.progressBar.setIndeterminate(this.view.model.getState() == 0);
            this.view.progressBar
                    .setStringPainted(this.view.model.isStringPainted());
            this.view.progressBar
                    .setString(this.view.model.getText());
            this.view.progressBar
                    .putClientProperty(STRINGS[0],
                            this.view.model.getStringPaintedOnTrack());

            if ((this.view.model.getState() == 2)
                    || (this.view.model.getState() == 3)) {
                this.view.progressBar.setValue(this.view.progressBar
                        .getMinimum());
            } else {
                this.view.progressBar.setValue(this.view.progressBar
                        .getMaximum());
            }
        } else {
            this.view.progressBar.putClientProperty(STRINGS[1], this.view.model
                    .getStringPaintedOnTrack());

            int minimumValue = this.view.model.getMinimum();
            int maximumValue = this.view.model.getMaximum();
            int value = this.view.model.getValue();

            // Setting the minimum and maximum before the value lets the bar accept a value inside
            // the new range.
            this.view.progressBar.setMinimum(minimumValue);
            this.view.progressBar.setMaximum(maximumValue);
            this.view.progressBar.setValue(value);
            this.view.progressBar.setStringPainted(this.view.model.isStringPainted());

            if (this.view.model.isStringPainted()) {
                String text = this.view.model.getText();

                // Null or empty text falls back to the percentage of the range, truncated toward
                // zero: minimum 0, maximum 200 and value 50 give 50 / 200 * 100 = 25, shown as 25.
                if ((text == null) || (text.length() == 0)) {
                    text = (int) ((float) (value - minimumValue) / (maximumValue - minimumValue) * 100.0F) + "";
                }

                this.view.progressBar.setString(text);
            }
        }

        // State 2 disables the view; setEnabled returns early when nothing changes.
        if (this.view.model != null) this.view.setEnabled(this.view.model.getState() != 2);

        this.view.repaint();
    }

}
