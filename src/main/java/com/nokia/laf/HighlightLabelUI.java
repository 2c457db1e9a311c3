/*
 * Paints and sizes Swing labels through one shared UI delegate that extends the Metal label
 * delegate with multi-line text, optional vertical and repeated-column layouts, clipping, range
 * highlighting, icon transforms and an indicator. createUI gives every label the same instance, so
 * the scratch rectangles and insets held in fields are overwritten by each paint or
 * getPreferredSize call, and the mnemonic matcher is shared by all labels. installDefaults must
 * run before paint, because it loads the matcher from UIManager and creates the component
 * installer that installUI and propertyChange use. Layout goes through layoutText into
 * LafUtils.layoutCompoundLabel. paint then draws the icon, the text lines and the indicator from
 * the filled rectangles, and the look-and-feel's static branchFlag decides at several points
 * whether a later step also runs.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.table.TablePainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.IconTransforms;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Highlight label UI delegate for Nokia L&F.
 */
public class HighlightLabelUI extends MetalLabelUI {

    /**
     * Fallback orientation for isVerticalText when a label has no orientation property; a label
     * counts as vertical when this equals STRINGS[12]. It is static, so setDefaultOrientation
     * affects every label. It must not be null, because isVerticalText calls equals on it.
     */
    private static String defaultOrientation;
    /**
     * Fallback for isClipped when the label has no clipping property; it is compared against
     * STRINGS[21]. The same static, non-null rule as the orientation default applies.
     */
    private static String defaultAlignment;
    /**
     * Fallback for getSuffix. In repeated mode the suffix's pixel width is the box each character
     * is centered in.
     */
    private static String defaultSuffix;
    /**
     * Fallback for getPrefix. It is a single space until setDefaultPrefix replaces it, and
     * buildRepeatedText puts it between columns.
     */
    private static String defaultPrefix;
    /**
     * Scratch geometry used only by getPreferredSize. It is reset and refilled on every call, so
     * values from an earlier label never carry over.
     */
    private Rectangle prefTextRect;
    private Rectangle prefIconRect;
    private Rectangle prefViewRect;
    private Insets prefInsets;
    /**
     * Scratch geometry for paint. Before each layout, paint zeroes iconRect and textRect and
     * recomputes viewRect from the insets.
     */
    private Rectangle iconRect;
    private Rectangle textRect;
    private Rectangle viewRect;
    private Insets viewInsets;
    /**
     * Per-line layout results for vertical text. They are reset before each layoutText call so
     * that paint's main iconRect and textRect stay untouched.
     */
    private Rectangle altIconRect;
    private Rectangle altTextRect;
    /**
     * The one delegate that createUI returns for every label, so its instance fields act as state
     * shared by all labels it paints.
     */
    protected static final HighlightLabelUI sharedInstance;
    /**
     * Created lazily in installDefaults and dropped in uninstallDefaults. installUI and
     * propertyChange call install on it only while it is non-null.
     */
    private ComponentInstaller highlightHandler;
    /**
     * Read from UIManager on the first installDefaults. When the label supplies no range, paint
     * runs the matcher over each line to find a highlight range.
     */
    private Pattern mnemonicPattern;
    protected Matcher mnemonicMatcher;
    /**
     * Property and UIManager keys, looked up only by index throughout the class, so the order of
     * the initializer must not change.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        defaultOrientation = decode("");
        defaultAlignment = decode("");
        defaultSuffix = "";
        defaultPrefix = " ";
        // sharedInstance is created last, after every other static has been assigned.
        sharedInstance = new HighlightLabelUI();
    }

    // XOR-decodes an encoded string with a repeating five-value key
    private static String decode(final String encoded) {
        // The character's position, not its value, picks the key: index 0 uses 85 and index 5
        // wraps back to 85. Empty input gives empty output, and interning lets equal results share
        // one instance.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(final JComponent jComponent) {
        // The argument is ignored. Every label gets the same delegate, so per-label data has to
        // live in client properties, not in fields.
        return HighlightLabelUI.sharedInstance;
    }

    /**
     * Protected so subclasses can build their own instance. All scratch rectangles start empty and
     * both insets start at zero.
     */
    protected HighlightLabelUI() {
        this.prefTextRect = new Rectangle();
        this.prefIconRect = new Rectangle();
        this.prefViewRect = new Rectangle();
        this.prefInsets = new Insets(0, 0, 0, 0);
        this.iconRect = new Rectangle();
        this.textRect = new Rectangle();
        this.viewRect = new Rectangle();
        this.viewInsets = new Insets(0, 0, 0, 0);
        this.altIconRect = new Rectangle();
        this.altTextRect = new Rectangle();
    }

    @Override
    public void installDefaults(final JLabel label) {
        super.installDefaults(label);
        // Only the first call loads the pattern, and later labels reuse it. The UIManager value
        // must be a non-null Pattern, or the cast or the matcher call fails.
        if (this.mnemonicPattern == null) {
            this.mnemonicPattern = (Pattern) UIManager
                    .get(HighlightLabelUI.STRINGS[17]);
            this.mnemonicMatcher = this.mnemonicPattern.matcher("");
        }
        if (this.highlightHandler == null) {
            this.highlightHandler = new ComponentInstaller();
        }
    }

    @Override
    public void installUI(final JComponent jComponent) {
        super.installUI(jComponent);
        // The handler exists only after installDefaults, which the superclass installUI calls
        // before this point.
        if (this.highlightHandler != null) {
            this.highlightHandler.install(jComponent);
        }
    }

    @Override
    public void uninstallDefaults(final JLabel label) {
        super.uninstallDefaults(label);
        if (this.highlightHandler != null) {
            this.highlightHandler.uninstall();
        }
        // Nulling the handler makes a later installDefaults build a fresh one. Because the
        // delegate is shared, uninstalling from one label also clears the handler for every other
        // label until it is rebuilt.
        this.highlightHandler = null;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        final String propertyName = propertyChangeEvent.getPropertyName();
        // These five property names only need a repaint. With branchFlag false the method returns
        // here and the superclass listener never sees them; with it true they fall through to
        // normal handling.
        if (propertyName.equals(HighlightLabelUI.STRINGS[5])
                || propertyName.equals(HighlightLabelUI.STRINGS[8])
                || propertyName.equals(HighlightLabelUI.STRINGS[1])
                || propertyName.equals(HighlightLabelUI.STRINGS[9])
                || propertyName.equals(HighlightLabelUI.STRINGS[3])) {
            ((JLabel) propertyChangeEvent.getSource()).repaint();
            if (!NokiaLookAndFeel.branchFlag) {
                return;
            }
        }
        super.propertyChange(propertyChangeEvent);
        if (propertyChangeEvent.getSource() instanceof JComponent) {
            final JComponent jComponent = (JComponent) propertyChangeEvent
                    .getSource();
            // A change to STRINGS[6] reinstalls the handler on the label that fired the event.
            if (propertyName.equals(HighlightLabelUI.STRINGS[6])
                    && this.highlightHandler != null) {
                this.highlightHandler.install(jComponent);
            }
            // Unless the label sets STRINGS[7] to Boolean.TRUE, STRINGS[4] records whether the new
            // value has non-empty text: null or "" gives false, and "x" gives true.
            if (propertyName.equals(HighlightLabelUI.STRINGS[2])) {
                Object newValue = propertyChangeEvent.getNewValue();
                if (!Boolean.TRUE
                        .equals(jComponent.getClientProperty(HighlightLabelUI.STRINGS[7]))) {
                    jComponent.putClientProperty(HighlightLabelUI.STRINGS[4], newValue != null && !newValue.toString().isEmpty());
                }
            }
        }
    }

    @Override
    public void update(final Graphics graphics, final JComponent jComponent) {
        // Opaque labels get a background fill first; non-opaque labels only get the LafUtils
        // background pass.
        if (jComponent.isOpaque()) {
            // When STRINGS[15] is true, the table painter draws the background and
            // LafUtils.paintBackground is skipped.
            if (PropertyUtil.getBooleanProperty(jComponent,
                    HighlightLabelUI.STRINGS[15], false)) {
                TablePainter.paintBackground(graphics, jComponent);
                this.paint(graphics, jComponent);
                return;
            }
            graphics.setColor(jComponent.getBackground());
            graphics.fillRect(0, 0, jComponent.getWidth(),
                    jComponent.getHeight());
        }
        LafUtils.paintBackground(graphics, jComponent);
        this.paint(graphics, jComponent);
    }

    @Override
    public void paint(final Graphics graphics, final JComponent jComponent) {
        // Copied once, so every branch decision in this paint uses the same value.
        final boolean branchFlag = NokiaLookAndFeel.branchFlag;
        NokiaLookAndFeel.applyTextHints(graphics);
        final JLabel label = (JLabel) jComponent;
        // An optional painter stored under STRINGS[24] gets the text bounds twice: paintBefore
        // now, before the early return below, and paintAfter after the last text line.
        final HighlightPainter highlightPainter = (HighlightPainter) label
                .getClientProperty(HighlightLabelUI.STRINGS[24]);
        final FontMetrics fontMetrics = graphics.getFontMetrics();
        Rectangle textHighlightBounds = null;
        if (highlightPainter != null) {
            textHighlightBounds = new Rectangle();
            LafUtils.layoutLabel(label, fontMetrics, new Rectangle(),
                    new Rectangle(), textHighlightBounds, false);
            highlightPainter.paintBefore(graphics, label, textHighlightBounds);
        }
        final String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label
                .getDisabledIcon();
        // Nothing more is drawn here, although the highlight painter's paintBefore has already
        // run.
        if (icon == null && text == null) {
            return;
        }
        final int height = fontMetrics.getHeight();
        final int ascent = fontMetrics.getAscent();
        int lineCount = 1;
        // Index of the first widest line, found by strict comparison: widths 30, 50, 50 give index
        // 1. Layout uses only this line's width, combined with the height of all the lines.
        int widestIndex = 0;
        String[] lines;
        if (text != null) {
            int maxWidth = 0;
            lines = LafUtils.splitLines(text);
            lineCount = lines.length;
            for (int index = 0; index < lineCount; index++) {
                final int lineWidth = SwingUtilities
                        .computeStringWidth(fontMetrics, lines[index]);
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                    widestIndex = index;
                }
            }
        } else {
            // A one-element array holding null keeps lines[widestIndex] valid when the label has
            // only an icon.
            lines = new String[1];
            lines[0] = null;
        }
        final boolean verticalText = this.isVerticalText(label);
        boolean clipped = this.isClipped(label);
        final boolean repeated = this.isRepeated(label);
        // The view is the label's area minus its insets: a 100x20 label with 2-pixel insets gives
        // x=2, y=2 and a size of 96x16.
        this.viewInsets = jComponent.getInsets(this.viewInsets);
        this.viewRect.x = this.viewInsets.left;
        this.viewRect.y = this.viewInsets.top;
        this.viewRect.width = jComponent.getWidth()
                - (this.viewInsets.left + this.viewInsets.right);
        this.viewRect.height = jComponent.getHeight()
                - (this.viewInsets.top + this.viewInsets.bottom);
        this.iconRect.x = this.iconRect.y = this.iconRect.width = this.iconRect.height = 0;
        this.textRect.x = this.textRect.y = this.textRect.width = this.textRect.height = 0;
        // Repeated mode lays out the joined column text with a height of the widest line's
        // character count times the line height, because characters are stacked one per row, and
        // clipping is switched off. With branchFlag true, a second layout then overwrites the
        // rectangles using the normal multi-line values.
        if (repeated && text != null) {
            final String repeatedText = this.buildRepeatedText(label, lineCount);
            clipped = false;
            this.layoutText(label, fontMetrics, repeatedText, icon,
                    this.viewRect, this.iconRect, this.textRect, lines[widestIndex].length()
                            * height, clipped);
            if (branchFlag) {
                this.layoutText(label, fontMetrics, lines[widestIndex], icon, this.viewRect,
                        this.iconRect, this.textRect, height * lineCount, clipped);
            }
        } else {
            this.layoutText(label, fontMetrics, lines[widestIndex], icon, this.viewRect,
                    this.iconRect, this.textRect, height * lineCount, clipped);
        }
        // Icons with zero width or height are not painted.
        if (icon != null && icon.getIconHeight() > 0
                && icon.getIconWidth() > 0) {
            iconEffects: {
                // The STRINGS[23] decoration runs first. With branchFlag false it excludes the
                // STRINGS[28] adaptation; with it true, both can apply in turn.
                if (PropertyUtil.getBooleanProperty(label, HighlightLabelUI.STRINGS[23])) {
                    icon = IconTransforms.decorateIcon(label, icon);
                    if (!branchFlag) {
                        break iconEffects;
                    }
                }
                if (PropertyUtil.getBooleanProperty(label, HighlightLabelUI.STRINGS[28])
                        && PlatformUtil.isAvailable()) {
                    icon = IconTransforms.adaptIcon(label, icon);
                }
            }
            icon.paintIcon(jComponent, graphics, this.iconRect.x,
                    this.iconRect.y);
        }
        textPainting: {
            if (text != null) {
                int displayedMnemonic = label.getDisplayedMnemonic();
                final int displayedMnemonicIndex = label
                        .getDisplayedMnemonicIndex();
                int x = this.textRect.x;
                // y is the baseline of the first line, the top of textRect plus the ascent, and it
                // advances by one line height per line below.
                int y = this.textRect.y + ascent;
                final int textWidth = this.textRect.width;
                final View view = (View) jComponent
                        .getClientProperty(HighlightLabelUI.STRINGS[22]);
                // A View stored under STRINGS[22] renders the text itself into textRect; with
                // branchFlag false, plain text painting is then skipped entirely.
                if (view != null) {
                    view.paint(graphics, this.textRect);
                    if (!branchFlag) {
                        break textPainting;
                    }
                }
                if (repeated) {
                    final String prefix = this.getPrefix(label);
                    final String suffix = this.getSuffix(label);
                    final int prefixWidth = fontMetrics.stringWidth(prefix);
                    final int suffixWidth = fontMetrics.stringWidth(suffix);
                    // Each line takes up a column this wide, and x moves by this amount after each
                    // line.
                    final int columnWidth = prefixWidth + suffixWidth;
                    final char[] charBuffer = new char[1];
                    // draws every line as a column, one character per row
                    for (int line = 0; line < lineCount; line++) {
                        final int length = lines[line].length();
                        // For vertical text, each column is laid out again with the prefix and its
                        // own character count, and only the resulting top edge is used.
                        if (verticalText) {
                            this.altIconRect.x = this.altIconRect.y = this.altIconRect.width = this.altIconRect.height = 0;
                            this.altTextRect.x = this.altTextRect.y = this.altTextRect.width = this.altTextRect.height = 0;
                            this.layoutText(label, fontMetrics, prefix, icon,
                                    this.viewRect, this.altIconRect, this.altTextRect,
                                    length * height, clipped);
                            y = this.altTextRect.y + ascent;
                        }
                        int charY = y;
                        for (int index = 0; index < length; index++) {
                            charBuffer[0] = lines[line].charAt(index);
                            final String s = new String(charBuffer);
                            // Centers the character inside the suffix width: a 10-pixel suffix and
                            // a 6-pixel character give an offset of 2.
                            final int offset = (suffixWidth - fontMetrics.stringWidth(s)) / 2;
                            paintChar: {
                                // After the first call that returns true, displayedMnemonic is
                                // cleared, so the mnemonic is drawn at most once. With branchFlag
                                // false, an enabled label never falls through to disabled
                                // painting.
                                if (label.isEnabled()) {
                                    if (!this.paintEnabledText(label, graphics, s, x + offset,
                                            charY, displayedMnemonic, displayedMnemonicIndex)) {
                                        break paintChar;
                                    }
                                    displayedMnemonic = 0;
                                    if (!branchFlag) {
                                        break paintChar;
                                    }
                                }
                                if (this.paintDisabledText(label, graphics, s, x + offset,
                                        charY, displayedMnemonic, displayedMnemonicIndex)) {
                                    displayedMnemonic = 0;
                                }
                            }
                            charY += height;
                        }
                        x += columnWidth;
                    }
                    // With branchFlag false, repeated labels stop after the columns; with it true,
                    // the ordinary line loop also runs.
                    if (!branchFlag) {
                        break textPainting;
                    }
                }
                final int linesHeight = height * lineCount;
                for (int line = 0; line < lineCount; line++) {
                    String lineText = lines[line];
                    clipping: {
                        // Vertical text lays out each line on its own, and the returned (possibly
                        // shortened) text and its x replace the line's values. With branchFlag
                        // false, the width clipping below is skipped.
                        if (verticalText) {
                            this.altIconRect.x = this.altIconRect.y = this.altIconRect.width = this.altIconRect.height = 0;
                            this.altTextRect.x = this.altTextRect.y = this.altTextRect.width = this.altTextRect.height = 0;
                            lineText = this.layoutText(label, fontMetrics, lineText, icon,
                                    this.viewRect, this.altIconRect, this.altTextRect,
                                    linesHeight, clipped);
                            x = this.altTextRect.x;
                            if (!branchFlag) {
                                break clipping;
                            }
                        }
                        // Otherwise, a line wider than the text rectangle is cut to textWidth by
                        // LafUtils.clipString, using the integer stored under STRINGS[25].
                        if (clipped
                                && SwingUtilities.computeStringWidth(fontMetrics, lineText) > textWidth) {
                            lineText = LafUtils.clipString(lineText, fontMetrics, textWidth,
                                    PropertyUtil.getInteger(label, HighlightLabelUI.STRINGS[25])
                                            .intValue());
                        }
                    }
                    paintLine: {
                        if (label.isEnabled()) {
                            // Range mode applies only when STRINGS[27] holds
                            // ClientProperties.RANGE_HIGHLIGHT.
                            if (ClientProperties.RANGE_HIGHLIGHT.equals(label
                                    .getClientProperty(HighlightLabelUI.STRINGS[27]))) {
                                int start = 0;
                                int end = 0;
                                final int[] range = (int[]) label
                                        .getClientProperty(HighlightLabelUI.STRINGS[29]);
                                rangeLookup: {
                                    // start is clamped to 0 through the length of the possibly
                                    // clipped line, and a one-element range runs to the end of the
                                    // line. Range {2, 10} on "hello" gives start 2 and end 5. With
                                    // branchFlag false, a supplied range ends the lookup.
                                    if (range != null && range.length > 0) {
                                        start = Math.min(Math.max(range[0], 0), lineText.length());
                                        if (range.length == 1) {
                                            end = lineText.length();
                                            if (!branchFlag) {
                                                break rangeLookup;
                                            }
                                        }
                                        end = Math.min(range[1], lineText.length());
                                        if (!branchFlag) {
                                            break rangeLookup;
                                        }
                                    }
                                    // Without a range, the first match of the mnemonic pattern
                                    // sets the range. The match runs on the unclipped line, but
                                    // end is clamped to the clipped length. No match leaves start
                                    // and end at 0, which paintTextRange treats as plain text.
                                    this.mnemonicMatcher.reset(lines[line]);
                                    if (this.mnemonicMatcher.find()) {
                                        start = this.mnemonicMatcher.start();
                                        end = Math.min(this.mnemonicMatcher.end(),
                                                lineText.length());
                                    }
                                }
                                // A false result ends this line's painting, and a true result
                                // clears the mnemonic. With branchFlag false, ranged lines skip
                                // the plain enabled pass.
                                if (!this.paintTextRange(label, graphics, lineText, x, y,
                                        displayedMnemonic, displayedMnemonicIndex,
                                        start, end)) {
                                    break paintLine;
                                }
                                displayedMnemonic = 0;
                                if (!branchFlag) {
                                    break paintLine;
                                }
                            }
                            if (!this.paintEnabledText(label, graphics, lineText, x, y,
                                    displayedMnemonic, displayedMnemonicIndex)) {
                                break paintLine;
                            }
                            displayedMnemonic = 0;
                            if (!branchFlag) {
                                break paintLine;
                            }
                        }
                        // Disabled labels are drawn in the disabled color, and with branchFlag
                        // true enabled labels are too.
                        if (this.paintDisabledText(label, graphics, lineText, x, y,
                                displayedMnemonic, displayedMnemonicIndex)) {
                            displayedMnemonic = 0;
                        }
                    }
                    // paintAfter runs once, after the last line, with the bounds computed before
                    // any painting.
                    if (highlightPainter != null && line == lineCount - 1) {
                        highlightPainter.paintAfter(graphics, label, textHighlightBounds);
                    }
                    y += height;
                }
            }
        }
        // The indicator is drawn when STRINGS[26] is true, using the icon after any transform
        // together with paint's viewRect and iconRect. It is not reached when the label had
        // neither text nor icon.
        if (PropertyUtil.getBooleanProperty(label, HighlightLabelUI.STRINGS[26])) {
            LafUtils.paintIndicator(graphics, jComponent, text,
                    icon, label.getHorizontalTextPosition(), this.viewRect,
                    this.iconRect, label.getIconTextGap());
        }
    }

    @Override
    public Dimension getPreferredSize(final JComponent jComponent) {
        final JLabel label = (JLabel) jComponent;
        final String text = label.getText();
        final Icon icon = label.getIcon();
        // Insets are written into the reused prefInsets; dx and dy are the total horizontal and
        // vertical insets.
        final Insets insets = label.getInsets(this.prefInsets);
        final Font font = label.getFont();
        final int dx = insets.left + insets.right;
        final int dy = insets.top + insets.bottom;
        // With no icon, and either no text or no font to measure it, the size is just the insets.
        if (icon == null && (text == null || (text != null && font == null))) {
            return new Dimension(dx, dy);
        }
        // Text with a font is measured here. An icon with text but no font falls through to the
        // icon-only size at the end.
        if (text != null && (icon == null || font != null)) {
            final FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
            final int height = fontMetrics.getHeight();
            final String[] lines = LafUtils.splitLines(text);
            final int lineCount = lines.length;
            // Stays empty when every line has width 0, and the first widest line wins ties.
            String widestLine = "";
            int maxWidth = 0;
            final boolean clipped = this.isClipped(label);
            final boolean repeated = this.isRepeated(label);
            for (int index = 0; index < lineCount; index++) {
                final int stringWidth = fontMetrics.stringWidth(lines[index]);
                if (stringWidth > maxWidth) {
                    widestLine = lines[index];
                    maxWidth = stringWidth;
                }
            }
            this.prefTextRect.x = this.prefTextRect.y = this.prefTextRect.width = this.prefTextRect.height = 0;
            this.prefIconRect.x = this.prefIconRect.y = this.prefIconRect.width = this.prefIconRect.height = 0;
            this.prefViewRect.x = dx;
            this.prefViewRect.y = dy;
            // Short.MAX_VALUE bounds leave the layout unconstrained, so only the content size
            // matters.
            this.prefViewRect.width = this.prefViewRect.height = Short.MAX_VALUE;
            // Uses the same height rule as paint: repeated text is sized by the widest line's
            // character count, and the clipping flag is passed only in normal mode.
            if (repeated) {
                this.layoutText(label, fontMetrics, this.buildRepeatedText(label, lineCount), icon,
                        this.prefViewRect, this.prefTextRect, this.prefIconRect,
                        widestLine.length() * height, false);
            } else {
                this.layoutText(label, fontMetrics, widestLine, icon, this.prefViewRect,
                        this.prefTextRect, this.prefIconRect, lineCount * height,
                        clipped);
            }
            // The size is the union of the text and icon rectangles plus the insets. Text at
            // (20,0,40,16) and an icon at (0,0,16,16) give 60x16, and 2-pixel insets on every side
            // make it 64x20.
            final int minX = Math.min(this.prefTextRect.x, this.prefIconRect.x);
            final int maxX = Math.max(this.prefTextRect.x + this.prefTextRect.width,
                    this.prefIconRect.x + this.prefIconRect.width);
            final int minY = Math.min(this.prefTextRect.y, this.prefIconRect.y);
            final int maxY = Math.max(this.prefTextRect.y + this.prefTextRect.height,
                    this.prefIconRect.y + this.prefIconRect.height);
            final Dimension dimension = new Dimension(maxX - minX, maxY - minY);
            dimension.width += dx;
            dimension.height += dy;
            return dimension;
        }
        // Reached with an icon and either no text or no font; the size is the icon size plus the
        // insets.
        return new Dimension(icon.getIconWidth() + dx, icon.getIconHeight() + dy);
    }

    /**
     * Static and shared by all labels; it takes effect on the next layout or paint of any label
     * without its own property.
     */
    public static void setDefaultOrientation(final String orientation) {
        HighlightLabelUI.defaultOrientation = orientation;
    }

    public static void setDefaultAlignment(final String alignment) {
        HighlightLabelUI.defaultAlignment = alignment;
    }

    public static void setDefaultPrefix(final String prefix) {
        HighlightLabelUI.defaultPrefix = prefix;
    }

    public static void setDefaultSuffix(final String suffix) {
        HighlightLabelUI.defaultSuffix = suffix;
    }

    protected boolean isVerticalText(final JLabel label) {
        // The label's own STRINGS[13] value wins, and it counts as vertical only if it equals
        // STRINGS[14]. Without that value, the static default decides.
        final String s = (String) label.getClientProperty(HighlightLabelUI.STRINGS[13]);
        if (s != null) {
            return s.equals(HighlightLabelUI.STRINGS[14]);
        }
        return HighlightLabelUI.defaultOrientation.equals(HighlightLabelUI.STRINGS[12]);
    }

    protected boolean isClipped(final JLabel label) {
        // Uses the same lookup order as isVerticalText, with STRINGS[19], STRINGS[20] and the
        // alignment default.
        final String s = (String) label.getClientProperty(HighlightLabelUI.STRINGS[19]);
        if (s != null) {
            return s.equals(HighlightLabelUI.STRINGS[20]);
        }
        return HighlightLabelUI.defaultAlignment.equals(HighlightLabelUI.STRINGS[21]);
    }

    protected boolean isRepeated(final JLabel label) {
        // There is no static default here: repeated mode is on only when STRINGS[10] equals
        // STRINGS[11].
        final String s = (String) label.getClientProperty(HighlightLabelUI.STRINGS[10]);
        return s != null && s.equals(HighlightLabelUI.STRINGS[11]);
    }

    protected String getPrefix(final JLabel label) {
        final String s = (String) label.getClientProperty(HighlightLabelUI.STRINGS[16]);
        return (s != null) ? s : HighlightLabelUI.defaultPrefix;
    }

    protected String getSuffix(final JLabel label) {
        final String s = (String) label.getClientProperty(HighlightLabelUI.STRINGS[18]);
        return (s != null) ? s : HighlightLabelUI.defaultSuffix;
    }

    protected String layoutText(final JLabel label, final FontMetrics fontMetrics,
            final String text, final Icon icon, final Rectangle viewRect,
            final Rectangle iconRect, final Rectangle textRect,
            final int linesHeight, final boolean clip) {
        // Fills iconRect and textRect in place from the label's alignments, text positions and
        // icon-text gap, and returns the text, which LafUtils.layoutCompoundLabel may shorten.
        // linesHeight is the total text height the layout reserves.
        return LafUtils.layoutCompoundLabel(label, fontMetrics, text, icon, label
                .getVerticalAlignment(), label.getHorizontalAlignment(), label
                .getVerticalTextPosition(), label.getHorizontalTextPosition(),
                viewRect, iconRect, textRect, label.getIconTextGap(), linesHeight, clip);
    }

    protected boolean paintEnabledText(final JLabel label, final Graphics graphics,
            final String text, final int x, final int y, final int mnemonic,
            final int mnemonicIndex) {
        // Returns the LafUtils result, which paint uses to decide whether to clear the mnemonic.
        return LafUtils.drawLabelString(label, graphics, text, x, y, mnemonic, mnemonicIndex);
    }

    protected boolean paintTextRange(final JLabel label, final Graphics graphics, final String text,
            final int x, final int y, final int mnemonic, final int mnemonicIndex, final int start,
            final int end) {
        // The foreground color is set before either path, so both paths draw in it.
        graphics.setColor(label.getForeground());
        // An empty or inverted range, such as 0 to 0 when nothing matched, draws the whole line
        // normally.
        if (start >= end) {
            return this.paintEnabledText(label, graphics, text, x, y, mnemonic, mnemonicIndex);
        }
        return LafUtils.drawStringRange(graphics, text, x, y, mnemonicIndex, start, end);
    }

    protected boolean paintDisabledText(final JLabel label, final Graphics graphics, final String text,
            final int x, final int y, final int mnemonic, final int mnemonicIndex) {
        // The color comes from UIManager under STRINGS[0], and -1 is passed as the index argument.
        graphics.setColor(UIManager.getColor(HighlightLabelUI.STRINGS[0]));
        return LafUtils.drawMnemonicString(graphics, text, mnemonic, x, y, -1);
    }

    protected String buildRepeatedText(final JLabel label, final int count) {
        final char[] prefix = this.getPrefix(label).toCharArray();
        final int prefixLength = prefix.length;
        final char[] suffix = this.getSuffix(label).toCharArray();
        final int suffixLength = suffix.length;
        // Joins count copies of the suffix with the prefix between them and no prefix at either
        // end. Prefix "-" and suffix "ab" with count 3 give a length of 2*3 + 1*2 = 8, producing
        // "ab-ab-ab". A count of 0 with a non-empty prefix gives a negative size and throws
        // NegativeArraySizeException.
        final char[] dest = new char[suffixLength * count + prefixLength * (count - 1)];
        for (int i = 0; i < count; i++) {
            // Each copy starts at i times the combined prefix and suffix length, which is 0, 3 and
            // 6 in the example above.
            System.arraycopy(suffix, 0, dest, i * (prefixLength + suffixLength), suffixLength);
            if (i != count - 1) {
                System.arraycopy(prefix, 0, dest, i * (prefixLength + suffixLength) + suffixLength,
                        prefixLength);
            }
        }
        return new String(dest);
    }
}
