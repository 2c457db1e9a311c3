/*
 * Builds one shared instance of each border the look and feel installs, and defines the border
 * classes behind them. Each static getter creates its border on the first call, keeps it in a
 * static field (colour borders go in a map keyed by colour) and returns that same object
 * afterwards. Many getters wrap a painted outer border and a margin border in a compound border.
 * The border classes read colours from UIManager under keys held in XOR-encoded tables and branch
 * on the look-and-feel's branchFlag. Grouped buttons read client properties for position and
 * orientation, and several borders cast the component to one Swing type, so they belong only on
 * that type.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

import com.nokia.laf.borders.ButtonBorder;
import com.nokia.laf.borders.ButtonOutlineBorder;
import com.nokia.laf.borders.ContentBorder;
import com.nokia.laf.borders.ListInactiveSelectionBorder;
import com.nokia.laf.borders.ListSelectionBorder;
import com.nokia.laf.borders.PaddedBorder;
import com.nokia.laf.borders.RaisedEdgeBorder;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.DialogBorders;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.toggle.ToggleButtonBorder;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 *
 * Provides lazily created, shared instances of the borders used by the look and feel.
 *
 */
public class Borders
{
    /**
     * Grouped button border that stays invisible on toolbar buttons until they are hovered,
     * pressed or selected; on any other button it paints exactly as its parent class does.
     */
    public static class ToolBarButtonBorder extends GroupedButtonBorder
    {

        public ToolBarButtonBorder()
        {
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            // Non-buttons get nothing painted, which also guards the cast on the next line.
            if(!(component instanceof AbstractButton))
                return;
            AbstractButton button = (AbstractButton)component;
            // Boolean.TRUE.equals treats a missing or non-Boolean client property as false, so
            // only an explicit TRUE gives toolbar behaviour to a button outside a JToolBar.
            boolean toolBarStyle = Boolean.TRUE.equals(button.getClientProperty(strings));
            if(toolBarStyle || (component.getParent() instanceof JToolBar))
            {
                ButtonModel buttonModel = button.getModel();
                // Pressed counts only while the model is also armed, so a held button that the
                // mouse has dragged off no longer shows as pressed.
                boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();
                boolean rollover = buttonModel.isRollover();
                boolean selected = buttonModel.isSelected();
                if(rollover || pressed || selected)
                    super.paintBorder(component, g, x, y, width, height);
            } else
            {
                super.paintBorder(component, g, x, y, width, height);
            }
        }

        /**
         * Five entries, matching the index mod 5 that decode cycles through.
         */
        private static final int[] KEY = {92, 32, 114, 97, 31};
        /**
         * Client-property key checked in paintBorder, decoded once when the class initialises.
         */
        private static final String strings = decode("", KEY);
    }


    /**
     * Private, so the class is used only through its static getters.
     */
    private Borders()
    {
    }

    /**
     * Reverses the XOR encoding of the string constants, using the key in turn for each character.
     */
    private static String decode(String encoded, int[] key)
    {
        // Works on a character array and replaces each character in place with its XOR against
        // key[index % 5]. Character 0 and character 5 both use key[0], and any key entries past
        // the fifth are never read.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            chars[index] = (char)(chars[index] ^ key[index % 5]);
            index++;
        } while(index < chars.length);
        // Interning returns the canonical String instance, so equal keys decoded by different
        // tables are the same object.
        return new String(chars).intern();
    }

    /**
     * Built on the first call and shared afterwards. The CompoundBorderUIResource wrapper marks it
     * as supplied by the look and feel, so Swing's border installers may replace it on a
     * look-and-feel change. The inner MarginBorder adds the button's margin inside the painted
     * edge.
     */
    public static Border getPaddedButtonBorder()
    {
        if(paddedButtonBorder == null)
            paddedButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(), new BasicBorders.MarginBorder());
        return paddedButtonBorder;
    }

    /**
     * Not wrapped in a UIResource, so Swing treats a component holding it as having an
     * application-set border.
     */
    public static Border getLightBorder()
    {
        if(lightBorder == null)
            lightBorder = new BlackOutlineBorder();
        return lightBorder;
    }

    /**
     * Wraps InternalFrameBorder, whose paint method casts the component to JInternalFrame, so only
     * internal frames can carry this border.
     */
    public static Border getTextBorder()
    {
        if(textBorder == null)
            textBorder = new BorderUIResource(new InternalFrameBorder());
        return textBorder;
    }

    /**
     * Returns a FocusBorder: a one-pixel rectangle in the theme's focus colour with wide padding
     * inside it.
     */
    public static Border getDisabledBorder()
    {
        if(disabledBorder == null)
            disabledBorder = new FocusBorder();
        return disabledBorder;
    }

    /**
     * Grouped button border outside, button margin inside. The outer part casts the component to
     * AbstractButton when painting.
     */
    public static Border getPanelBorder()
    {
        if(panelBorder == null)
        {
            GroupedButtonBorder outsideBorder = new GroupedButtonBorder();
            panelBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return panelBorder;
    }

    /**
     * Same compound shape as the panel border, with ToggleButtonBorder as the outer part.
     */
    public static Border getToggleBorder()
    {
        if(toggleBorder == null)
        {
            ToggleButtonBorder outsideBorder = new ToggleButtonBorder();
            toggleBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return toggleBorder;
    }

    /**
     * The UIResource wrapper lets the look and feel swap this border out on reinstall.
     */
    public static Border getRaisedBorder()
    {
        if(raisedBorder == null)
            raisedBorder = new BorderUIResource(new RaisedEdgeBorder());
        return raisedBorder;
    }

    /**
     * Returns a ProgressBarBorder, whose inset calculation casts to JProgressBar, so only progress
     * bars can carry it.
     */
    public static Border getTabBorder()
    {
        if(tabBorder == null)
            tabBorder = new ProgressBarBorder();
        return tabBorder;
    }

    /**
     * A plain CompoundBorder rather than a UIResource. PressableButtonBorder casts to JButton when
     * painting, so only JButtons can use it.
     */
    public static Border getPressedBorder()
    {
        if(pressedBorder == null)
            pressedBorder = new CompoundBorder(new PressableButtonBorder(), new BasicBorders.MarginBorder());
        return pressedBorder;
    }

    /**
     * Focus ring outside and button margin inside; not a UIResource either.
     */
    public static Border getEmptyPressedBorder()
    {
        if(emptyPressedBorder == null)
            emptyPressedBorder = new CompoundBorder(new FocusRingBorder(), new BasicBorders.MarginBorder());
        return emptyPressedBorder;
    }

    /**
     * The border colour is read once, here. Later changes to the palette's border colour do not
     * reach the cached border.
     */
    public static Border getFieldBorder()
    {
        if(fieldBorder == null)
            fieldBorder = new BorderUIResource(DialogBorders.createBorder(ColorPalette.getBorderColor()));
        return fieldBorder;
    }

    /**
     * Zero-inset EmptyBorder, also reused as the inner part of the icon border.
     */
    public static Border getEmptyBorder()
    {
        if(emptyBorder == null)
            emptyBorder = BorderFactory.createEmptyBorder();
        return emptyBorder;
    }

    /**
     * Cache keyed by Color and relying on Color.equals, so two equal colours share one border.
     * Each distinct colour passed in gets its own entry, which stays for the life of the class.
     */
    public static Border getColorBorder(Color c)
    {
        if(!borderCache.containsKey(c))
            borderCache.put(c, new BorderUIResource(DialogBorders.createBorder(c)));
        return (Border)borderCache.get(c);
    }

    /**
     * List-selection painting outside the button margin.
     */
    public static Border getHighlightBorder()
    {
        if(highlightBorder == null)
        {
            ListSelectionBorder outsideBorder = new ListSelectionBorder();
            highlightBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return highlightBorder;
    }

    /**
     * Inactive-selection counterpart of the highlight border, with the same margin inside.
     */
    public static Border getShadowBorder()
    {
        if(shadowBorder == null)
        {
            ListInactiveSelectionBorder outsideBorder = new ListInactiveSelectionBorder();
            shadowBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return shadowBorder;
    }

    /**
     * Button outline painted outside the margin.
     */
    public static Border getOutlineBorder()
    {
        if(outlineBorder == null)
        {
            ButtonOutlineBorder outsideBorder = new ButtonOutlineBorder();
            outlineBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return outlineBorder;
    }

    /**
     * The outer part has zero width, so the result's insets are exactly those of the button
     * margin.
     */
    public static Border getSpacerBorder()
    {
        if(spacerBorder == null)
        {
            Border outsideBorder = BorderFactory.createEmptyBorder();
            spacerBorder = new CompoundBorder(outsideBorder, new BasicBorders.MarginBorder());
        }
        return spacerBorder;
    }

    /**
     * Built with BorderFactory, so it is a plain CompoundBorder and not a UIResource.
     */
    public static Border getCompoundBorder()
    {
        if(compoundBorder == null)
            compoundBorder = BorderFactory.createCompoundBorder(new ContentBorder(), new BasicBorders.MarginBorder());
        return compoundBorder;
    }

    /**
     * Constructing IconBorder also sets the shared WindowShadow's size to 3. The empty inner
     * border adds nothing to the insets.
     */
    public static Border getIconBorder()
    {
        if(iconBorder == null)
            iconBorder = new CompoundBorder(new IconBorder(), getEmptyBorder());
        return iconBorder;
    }

    /**
     * MenuBorder casts the component to JMenu in both its inset and paint methods, so only menus
     * may carry this border.
     */
    public static Border getFrameBorder()
    {
        if(frameBorder == null)
        {
            MenuBorder outsideBorder = new MenuBorder();
            frameBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return frameBorder;
    }

    /**
     * Only a UIResource wrapper around Swing's margin border, with no painted edge.
     */
    public static Border getMarginBorder()
    {
        if(marginBorder == null)
            marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
        return marginBorder;
    }

    /**
     * Not wrapped, so it stays in place when the look and feel reinstalls component defaults.
     */
    public static Border getSeparatorBorder()
    {
        if(separatorBorder == null)
            separatorBorder = new SeparatorBorder();
        return separatorBorder;
    }

    /**
     * Wraps the bevelled panel edge in a UIResource.
     */
    public static Border getThemeBorder()
    {
        if(themeBorder == null)
            themeBorder = new BorderUIResource(new PanelEdgeBorder());
        return themeBorder;
    }

    /**
     * ToggleBorder outside, which on toolbars paints only while the button is hovered or pressed.
     */
    public static Border getRoundBorder()
    {
        if(roundBorder == null)
        {
            ToggleBorder outsideBorder = new ToggleBorder();
            roundBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return roundBorder;
    }

    /**
     * Uses this file's MarginBorder instead of Swing's. Compact components get 3-pixel insets, and
     * buttons without an application-set margin get 6.
     */
    public static Border getMenuBarBorder()
    {
        if(menuBarBorder == null)
        {
            ToolBarButtonBorder outsideBorder = new ToolBarButtonBorder();
            menuBarBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new MarginBorder());
        }
        return menuBarBorder;
    }

    /**
     * TabBorder only reports insets (top 1, left and right 2) and draws nothing, so this border
     * just spaces the content.
     */
    public static Border getTabPanelBorder()
    {
        if(tabPanelBorder == null)
        {
            TabBorder outsideBorder = new TabBorder();
            tabPanelBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new BasicBorders.MarginBorder());
        }
        return tabPanelBorder;
    }

    /**
     * Inside the 2-pixel raised edge sit 3 more pixels on each side. Total insets are 2 at top and
     * bottom and 5 at left and right.
     */
    public static Border getTableCellBorder()
    {
        if(tableCellBorder == null)
        {
            RaisedBorder outsideBorder = new RaisedBorder();
            tableCellBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new EmptyBorder(0, 3, 0, 3));
        }
        return tableCellBorder;
    }

    /**
     * One WindowShadow is shared by every IconBorder and by any caller that captures a window
     * through it.
     */
    public static WindowShadow getWindowShadow()
    {
        if(shadow == null)
            shadow = new WindowShadow();
        return shadow;
    }

    /**
     * TableBorder is already a UIResource, so it is returned without a wrapper.
     */
    public static Border getTableBorder()
    {
        if(tableBorder == null)
            tableBorder = new TableBorder();
        return tableBorder;
    }

    /**
     * PanelBorder paints with the parent's background, so the component needs a parent when
     * painted. Its 2-pixel insets plus 3 more at the sides give 2 vertically and 5 horizontally.
     */
    public static Border getPanelOutlineBorder()
    {
        if(panelOutlineBorder == null)
        {
            PanelBorder outsideBorder = new PanelBorder();
            panelOutlineBorder = new BorderUIResource.CompoundBorderUIResource(outsideBorder, new EmptyBorder(0, 3, 0, 3));
        }
        return panelOutlineBorder;
    }

    /**
     * Each field caches the instance built by the getter of the same name and stays null until
     * that getter first runs.
     */
    private static Border paddedButtonBorder;
    private static Border panelBorder;
    private static Border toggleBorder;
    private static Border raisedBorder;
    private static Border outlineBorder;
    private static Border highlightBorder;
    private static Border shadowBorder;
    private static Border spacerBorder;
    private static Border compoundBorder;
    private static Border iconBorder;
    private static Border emptyBorder;
    private static Border fieldBorder;
    private static Border pressedBorder;
    private static Border emptyPressedBorder;
    private static Border disabledBorder;
    private static Border themeBorder;
    private static Border tabBorder;
    private static Border separatorBorder;
    private static Border frameBorder;
    private static Border marginBorder;
    private static Border menuBarBorder;
    private static Border tabPanelBorder;
    private static Border tableCellBorder;
    private static Border roundBorder;
    private static Border tableBorder;
    private static Border panelOutlineBorder;
    private static Border lightBorder;
    private static Border textBorder;
    /**
     * Raw map from Color to its BorderUIResource, filled only by getColorBorder.
     */
    private static Map borderCache = new HashMap();
    /**
     * Created by getWindowShadow on first use and shared from then on.
     */
    private static WindowShadow shadow;


    /**
     * Two-pixel frame: an outer rectangle in the border colour and, one pixel in, a 3D rectangle
     * lit white at top-left and dark at bottom-right.
     */
    private static class RaisedBorder extends PaddedBorder
    {
        public RaisedBorder()
        {
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
        {
            LafUtils.drawRect(g, ColorPalette.getBorderColor(), x, y, w - 1, h - 1);
            // The inner rectangle starts one pixel in and is two pixels smaller, so the two rings
            // sit side by side inside the 2-pixel insets.
            LafUtils.draw3DRect(g, NokiaLookAndFeel.getWhite(), ColorPalette.darkShadow, x + 1, y + 1, w - 3, h - 3);
        }
    }


    /**
     * Table frame that drops its top side when a usable header is present and disappears
     * completely when the table sits directly in a JViewport.
     */
    private static class TableBorder extends AbstractBorder
        implements UIResource
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Fills the caller's Insets instead of allocating one. Sides and bottom start at 1 and top
         * at 0, and every field is written on every call.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;
            insets.top = 0;
            // Components other than tables keep the default, with no top line.
            if(!(c instanceof JTable))
                return insets;
            // Inside a JViewport the border takes no space, and paintBorder skips drawing in the
            // same case, so layout and painting agree.
            if(c.getParent() instanceof JViewport)
            {
                insets.bottom = insets.top = insets.left = insets.right = 0;
                return insets;
            }
            JTable table = (JTable)c;
            if(table.getTableHeader() == null)
            {
                insets.top = 1;
                return insets;
            }
            JTableHeader header = table.getTableHeader();
            // A missing, hidden, zero-sized or undisplayable header leaves the table's top
            // unframed, so the border reserves its own top row. A header of height 0 gives
            // (1,1,1,1); a displayed 20-pixel header gives (0,1,1,1).
            if(!header.isVisible() || header.getHeight() <= 0 || header.getWidth() <= 0 || !header.isDisplayable())
            {
                insets.top = 1;
                return insets;
            }
            insets.top = 0;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            if(c.getParent() instanceof JViewport)
                return;
            // Translating lets drawing use 0-based coordinates. The translation, antialiasing and
            // colour are all restored at the end.
            g.translate(x, y);
            Object aa = LafUtils.enableAntialiasing(g);
            Color savedColor = g.getColor();
            g.setColor(UIManager.getColor(strings[2]));
            g.fillRect(0, height - 1, 1, 1);
            g.fillRect(width - 1, height - 1, 1, 1);
            // Side lines run the full height of the border area.
            g.setColor(UIManager.getColor(strings[1]));
            g.drawLine(0, 0, 0, height - 1);
            g.drawLine(width - 1, 0, width - 1, height - 1);
            // Reuses the shared static Insets rather than allocating on each paint. The top line
            // is drawn only when getBorderInsets reserved a row for it, keeping painting in step
            // with layout.
            Insets insets = getBorderInsets(c, tableInsets);
            if(insets.top > 0)
                g.drawLine(0, 0, width - 1, 0);
            JTable table = (JTable)c;
            // An empty table has no last grid row, so the border draws the bottom edge itself. The
            // colour depends on whether the table reports a left inset.
            if(table.getRowCount() == 0)
            {
                if(table.getInsets().left > 0)
                {
                    g.setColor(UIManager.getColor(strings[3]));
                    // With branchFlag set, the colour falls back to the one used when there is no
                    // left inset.
                    if(NokiaLookAndFeel.branchFlag)
                        g.setColor(UIManager.getColor(strings[0]));
                } else
                {
                    g.setColor(UIManager.getColor(strings[0]));
                }
                g.drawLine(0, height - 1, width - 1, height - 1);
            }
            g.translate(-x, -y);
            LafUtils.restoreAntialiasing(g, aa);
            g.setColor(savedColor);
        }

        private static final int[] KEY = {85, 122, 106, 8, 112};
        private static final String[] strings = {
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY)
        };
        /**
         * Scratch Insets shared by every TableBorder paint. getBorderInsets overwrites all four
         * fields each time, so values never carry over between calls.
         */
        private static Insets tableInsets = new Insets(0,0,0,0);
    }


    /**
     * One-pixel black outline with insets of 1 on every side.
     */
    private static class BlackOutlineBorder extends AbstractBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            g.setColor(Color.BLACK);
            // Coordinates start at (1, 1) from the Graphics origin rather than from x and y, and
            // width and height are each reduced by 2.
            LafUtils.drawOutline(g, 1, 1, width - 2, height - 2);
        }

        /**
         * Private, so only Borders creates instances.
         */
        private BlackOutlineBorder()
        {
        }

    }

    /**
     * Bevelled edge tinted from the parent's background colour, so the component needs a non-null
     * parent at paint time.
     */
    private static class PanelBorder extends PaddedBorder
    {

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            LafUtils.paintBevelBorder(g, c.getParent().getBackground(), x, y, width, height);
        }
      
        public PanelBorder()
        {
            // Padding of 2 on every side leaves room for the bevel.
            super(new Insets(2, 2, 2, 2));
        }
    }

    /**
     * Button border that on toolbars shows only while the button is hovered or pressed. Unlike
     * ToolBarButtonBorder, a selected toggle with no hover stays unframed.
     */
    public static class ToggleBorder extends ButtonBorder
    {

        public ToggleBorder()
        {
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            if(!(component instanceof AbstractButton))
                return;
            AbstractButton button = (AbstractButton)component;
            // An unset or non-Boolean client property counts as false.
            boolean toolBarStyle = Boolean.TRUE.equals(button.getClientProperty(strings));
            if(toolBarStyle || (component.getParent() instanceof JToolBar))
            {
                ButtonModel buttonModel = button.getModel();
                boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();
                boolean rollover = buttonModel.isRollover();
                if(rollover || pressed)
                    super.paintBorder(component, g, x, y, width, height);
            } else
            {
                super.paintBorder(component, g, x, y, width, height);
            }
        }


        private static final int[] KEY = {9, 37, 49, 72, 23};
        /**
         * Key for the toolbar-style client property, decoded once at class initialisation.
         */
        private static final String strings = decode("", KEY);
    }

    /**
     * Border for menus. Submenus get zero insets and no painting; an open top-level menu gets a
     * shadow and a filled rounded corner.
     */
    private static class MenuBorder extends AbstractBorder
    {

        public MenuBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            // The cast assumes the component is a JMenu.
            JMenu menu = (JMenu)c;
            if(menu.isTopLevelMenu())
            {
                // Top ends at 2 and bottom at 0. With menuInset at 14, left becomes 7 and right
                // 14, which leaves room on the right for the shadow.
                insets.bottom = insets.top = 2;
                insets.bottom = 0;
                insets.left = menuInset / 2;
                insets.right = menuInset;
            } else
            {
                insets.top = insets.bottom = insets.right = insets.left = 0;
            }
            return insets;
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            JMenu menu = (JMenu)component;
            ButtonModel buttonModel = menu.getModel();
            // Paints only for a top-level menu whose popup is visible and that is armed, selected
            // or hovered. Every other state returns with nothing drawn.
            if(!menu.isTopLevelMenu() || !buttonModel.isArmed() && !buttonModel.isSelected() && !buttonModel.isRollover() || !menu.isPopupMenuVisible())
                return;
            Object state = LafUtils.enableAntialiasing(g);
            Color colors[];
            // The UIManager value must be a Color array, or this cast throws.
            colors = (Color[])UIManager.get(strings[0]);
            // The shadow width is (width - 14) + 7, that is width minus 7. The height has 1000
            // added, so the shadow runs far below the menu item's own bounds.
            LafUtils.paintShadow((Graphics2D) g, colors, new Insets(1, 4, 8, 4), x, y, (width - menuInset) + menuInset / 2, height + 1000, menuInset);
            g.setColor(menu.getBackground());
            // Corner shape in local coordinates 0 to 14: down the left side, along the bottom,
            // then a quadratic curve back to the origin with control point (0, 14).
            GeneralPath corner = new GeneralPath();
            corner.moveTo(0.0F, 0.0F);
            corner.lineTo(0.0F, menuInset);
            corner.lineTo(menuInset, menuInset);
            corner.quadTo(0.0F, menuInset, 0.0F, 0.0F);
            // Moves the corner's origin to (width - 11, height - 14). For a 60 by 20 menu item
            // that is (49, 6).
            AffineTransform toCorner = AffineTransform.getTranslateInstance((width - menuInset) + 3, height - menuInset);
            corner.transform(toCorner);
            Color cornerColors[] = (Color[])UIManager.get(strings[1]);
            // A 16 by 9 gradient patch at (width - 11, height - 7), painted before the corner so
            // the filled corner lies over part of it.
            ComponentPainter.paintGradient(menu, g, cornerColors, width - 11, height - 7, 16, 9);
            Graphics2D g2 = (Graphics2D) g;
            g2.fill(corner);
            LafUtils.restoreAntialiasing(g, state);
        }

        private static final int[] KEY = {28, 87, 107, 82, 1};
        private static final String[] strings = {
            decode("", KEY), decode("", KEY)
        };
        /**
         * Drives the insets, the shadow width and the corner size alike, so changing it moves all
         * three together.
         */
        private static int menuInset = 14;
    }

    /**
     * Two-tone horizontal rule drawn along the bottom edge.
     */
    private static class SeparatorBorder extends PaddedBorder
    {

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            // Colours are looked up on the first paint of each instance and then kept. A later
            // UIManager change does not reach an instance that has already painted.
            if(topColor == null)
            {
                topColor = UIManager.getColor(strings[1]);
                bottomColor = UIManager.getColor(strings[0]);
            }
            Color color = g.getColor();
            g.translate(x, y);
            g.setColor(topColor);
            // Two one-pixel lines fill the 2-pixel bottom inset: the top colour at height - 2 and
            // the bottom colour at height - 1.
            g.drawLine(0, height - 2, width - 1, height - 2);
            g.setColor(bottomColor);
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.translate(-x, -y);
            g.setColor(color);
        }

        public SeparatorBorder()
        {
            // Bottom 2 holds the two lines. Right 16 reserves space that is never painted.
            super(new Insets(0, 0, 2, 16));
        }

        private Color topColor;
        private Color bottomColor;
        private static final int[] KEY = {80, 85, 101, 107, 28};
        private static final String strings[] = {
            decode("", KEY), decode("", KEY)
        };
    }

    /**
     * 3D button frame that looks sunken while pressed and raised otherwise.
     */
    private static class PressableButtonBorder extends PaddedBorder
    {

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            // The cast limits this border to JButtons.
            ButtonModel model = ((JButton)component).getModel();
            boolean isPressed = model.isPressed() && model.isArmed();
            ColorUIResource topColor;
            ColorUIResource bottomColor;
            ColorUIResource white;
            white = NokiaLookAndFeel.getWhite();
            // Pressed and armed swaps the lighting to dark top-left and white bottom-right, so the
            // button looks sunken. Otherwise it is white top-left and dark bottom-right, so it
            // looks raised. With branchFlag set, a pressed button keeps the raised colours.
            if(isPressed)
            {
                topColor = NokiaLookAndFeel.getControlDarkShadow();
                bottomColor = white;
                if(NokiaLookAndFeel.branchFlag)
                {
                    topColor = white;
                    bottomColor = ColorPalette.darkShadow;
                }
            } else
            {
                topColor = white;
                bottomColor = ColorPalette.darkShadow;
            }
            // The 3D rectangle covers the whole area less one pixel, within the 1-pixel insets.
            LafUtils.draw3DRect(g, topColor, bottomColor, x, y, width - 1, height - 1);
            // Adds one pixel in the bottom colour at (0, height - 1), measured from the Graphics
            // origin.
            g.setColor(bottomColor);
            g.drawLine(0, height - 1, 0, height - 1);
        }

        public PressableButtonBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }
    }

    /**
     * Frame for internal frames that shows an active look only while the frame is selected and
     * enabled.
     */
    private static class InternalFrameBorder extends AbstractBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Fixed insets: 2 on left, right and bottom, and 1 on top.
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The cast assumes the component is a JInternalFrame.
            JInternalFrame frame = (JInternalFrame)c;
            g.translate(x, y);
            Color color = g.getColor();
            // A selected, enabled frame gets the border-colour outline, a highlight line down the
            // left and a shadow line along the bottom. Any other frame gets only the
            // disabled-colour outline.
            if(frame != null && frame.isSelected() && frame.isEnabled())
            {
                // The cached colour border is painted at (0, 0) because the Graphics is already
                // translated to x, y.
                Borders.getColorBorder(ColorPalette.getBorderColor()).paintBorder(c, g, 0, 0, width, height);
                g.setColor(ColorPalette.highlight);
                g.drawLine(1, 1, 1, height - 2);
                g.setColor(ColorPalette.shadow);
                g.drawLine(2, height - 2, width - 2, height - 2);
                // With branchFlag set, the disabled-colour outline is also painted over the active
                // one.
                if(NokiaLookAndFeel.branchFlag)
                    Borders.getColorBorder(ColorPalette.getDisabledColor()).paintBorder(c, g, 0, 0, width, height);
            } else
            {
                Borders.getColorBorder(ColorPalette.getDisabledColor()).paintBorder(c, g, 0, 0, width, height);
            }
            g.translate(-x, -y);
            g.setColor(color);
        }
    }

    /**
     * Focus rectangle whose padding shrinks for compact components.
     */
    private static class FocusBorder extends PaddedBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            // Compact components get 4 top and bottom and 6 left and right. Others fall back to
            // PaddedBorder, which was constructed with (6, 9, 6, 11).
            if(ComponentUtil.isCompact((JComponent) c))
            {
                insets.top = 4;
                insets.left = 6;
                insets.bottom = 4;
                insets.right = 6;
                return insets;
            } else
            {
                return super.getBorderInsets(c, insets);
            }
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            // Drawn to width - 1 and height - 1 so the rectangle stays within the width by height
            // area.
            g.drawRect(x, y, width - 1, height - 1);
        }

        public FocusBorder()
        {
            super(new Insets(6, 9, 6, 11));
        }
    }

    /**
     * Insets-only border. AbstractBorder's paintBorder draws nothing, and this class does not
     * override it.
     */
    private static class TabBorder extends AbstractBorder
    {

        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    }

    /**
     * Focus ring drawn as a rounded shape along the top, bottom and right of enabled components.
     */
    private static class FocusRingBorder extends PaddedBorder
    {

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            JComponent c = (JComponent)component;
            // Disabled components get no ring.
            if(c.isEnabled())
            {
                g.setColor(UIManager.getColor(strings));
                // The shape starts 1000 pixels left of x and is 1000 wider, so its right end still
                // falls at x + width - 1 while its left end lies far outside the component.
                // Vertically it spans from 1 to height - 1.
                RectangularShape shape = LafUtils.createRoundRectangle(c, x - 1000, 1, (1000 + width) - 1, height - 2, 10);
                Graphics2D g2 = (Graphics2D) g;
                g2.draw(shape);
            }
        }

        public FocusRingBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        private static final int[] KEY = {40, 45, 96, 102, 48};
        private static final String strings = decode("", KEY);
    }

    /**
     * Drop shadow along the bottom and right. It paints the screen strips captured by the shared
     * WindowShadow, then draws fading lines over them.
     */
    public static class IconBorder extends PaddedBorder
    {

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            boolean branch = NokiaLookAndFeel.branchFlag;
            g.translate(x, y);
            // The captured strips are optional. When no capture succeeded, only the drawn lines
            // appear.
            if(getWindowShadow().getBottomImage() != null)
                g.drawImage(getWindowShadow().getBottomImage(), 0, height - iconSize, c);
            if(getWindowShadow().getRightImage() != null)
                g.drawImage(getWindowShadow().getRightImage(), width - iconSize, 0, c);
            // Starts at alpha 160. The loop replaces it whenever i drops below 4, which at the
            // default size of 3 happens before the first line.
            g.setColor(shadowColor(160));
            int j = 0;
            int i = iconSize;
            // the branch flag skips the bounds check before the first line
            boolean check = !branch;
            // Runs i from iconSize down to 0, one pass per pixel of shadow depth. The check flag
            // makes the i < 0 test run before each pass. With branchFlag set the first test is
            // skipped, so one pass runs even for a negative size.
            while(true)
            {
                if(check)
                {
                    if(i < 0)
                        break;
                    check = false;
                    continue;
                }
                // Inner rings fade with alpha 160 - 40j, clamped at 0. For size 3, i = 3, 2, 1 and
                // 0 give alphas 120, 80, 40 and 0.
                if(i < 4)
                {
                    j++;
                    int alpha = 160 - j * 40;
                    if(alpha < 0)
                        alpha = 0;
                    g.setColor(shadowColor(alpha));
                }
                // Each pass draws a horizontal line at row height - i, a two-pixel joining
                // segment, and a vertical line at column width - i. The start offset (iconSize -
                // 1) + j moves one pixel further along with each faded ring.
                g.drawLine((iconSize - 1) + j, height - i, (width - i) - 2, height - i);
                g.drawLine(width - i - 1, height - i, width - i - 1, (height - i) - 1);
                g.drawLine(width - i, (iconSize - 1) + j, width - i, (height - i) - 1);
                i--;
                check = true;
            }
            g.translate(-x, -y);
        }

        private Color shadowColor(int alpha)
        {
            return new Color(ColorPalette.dropShadow.getRed(), ColorPalette.dropShadow.getGreen(), ColorPalette.dropShadow.getBlue(), alpha);
        }


        /**
         * Bottom and right insets equal size. The constructor also resets the shared
         * WindowShadow's size, so the most recently built IconBorder sets the capture size for all
         * of them.
         */
        public IconBorder(int size)
        {
            super(new Insets(0, 0, size, size));
            iconSize = size;
            getWindowShadow().setShadowSize(size);
        }

        /**
         * Default shadow depth of 3 pixels.
         */
        public IconBorder()
        {
            this(3);
        }

        private int iconSize;
    }

    /**
     * Holds screen images captured just beneath and just right of a window, which IconBorder
     * paints as the backdrop of its shadow.
     */
    public static class WindowShadow
    {

        /**
         * After clearing, IconBorder paints only its drawn lines.
         */
        public void clear()
        {
            bottomImage = null;
            rightImage = null;
        }

        public Image getRightImage()
        {
            return rightImage;
        }

        public Image getBottomImage()
        {
            return bottomImage;
        }

        /**
         * Sets the thickness of the strips taken by the next capture call.
         */
        public void setShadowSize(int size)
        {
            shadowSize = size;
        }

        public void capture(JWindow target)
        {
            try
            {
                // Creating the Robot or capturing the screen can throw, for example when the
                // environment is headless. Any exception reaches the outer catch, which clears
                // both images.
                Robot robot = new Robot();
                int x = target.getX();
                int y = target.getY();
                // The strips are placed from the preferred size, not the current size.
                Dimension size = target.getPreferredSize();
                // Window at (100, 50) with preferred size 200 by 120 and shadowSize 3: the bottom
                // strip is (100, 167, 200, 3) and the right strip is (297, 50, 3, 117). The bottom
                // strip covers the corner and the right strip stops above it.
                bottomImage = robot.createScreenCapture(new Rectangle(x, (y + size.height) - shadowSize, size.width, shadowSize));
                rightImage = robot.createScreenCapture(new Rectangle((x + size.width) - shadowSize, y, shadowSize, size.height - shadowSize));
                Point point = new Point(x, y);
                try
                {
                    // Both images are already replaced at this point. A matching window and
                    // position only skip recording the target.
                    if(target.equals(window) && point.equals(location))
                        return;
                }catch(Exception e)
                {
                    // Rethrowing hands the exception to the outer handler, which clears both
                    // images.
                    throw e;
                }
                window = target;
                location = point;
                return;
            }
            catch(Exception e)
            {
                clear();
                return;
            }
        }
        
        /**
         * Last captured strips, or null after clear or a failed capture.
         */
        private BufferedImage bottomImage;
        private BufferedImage rightImage;
        private int shadowSize;
        /**
         * Window and position from the last capture, compared on the next call.
         */
        private Component window;
        private Point location;
    }

    /**
     * Reserves space around a horizontal progress bar for text; vertical bars get no insets.
     */
    private static class ProgressBarBorder extends AbstractBorder
        implements UIResource
    {

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
            insets.bottom = 0;
            JProgressBar bar = (JProgressBar)c;
            if(bar.getOrientation() == JProgressBar.VERTICAL)
                return insets;
            // The property defaults to true when unset.
            boolean inline = PropertyUtil.getBooleanProperty(bar, strings[0], true);
            FontMetrics metrics = bar.getFontMetrics(bar.getFont());
            // When not inline, room for one text line plus 3 pixels goes above the bar. A font 15
            // pixels high gives a top inset of 18.
            if(!inline)
                insets.top += metrics.getHeight() + 3;
            // When the second property is set and the text is inline, the right inset is 5 plus
            // the width of a fixed string, and the method returns. Otherwise a bottom band of 6
            // plus descent plus height is added: for height 15 and descent 4 that is 25. With
            // branchFlag set, the inline case adds the bottom band too.
            if(PropertyUtil.getBooleanProperty(bar, strings[2]))
            {
                if(inline)
                {
                    insets.right = 5 + bar.getFontMetrics(bar.getFont()).stringWidth(strings[1]);
                    if(!NokiaLookAndFeel.branchFlag)
                        return insets;
                }
                insets.bottom = 6 + (metrics.getDescent() + metrics.getHeight());
            }
            return insets;
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
        
        private static final int[] KEY = {116, 13, 6, 58, 89};
        private static final String strings[] = {
            decode("", KEY), decode("", KEY), decode("", KEY)
        };
    }

    /**
     * Button border that joins neighbouring buttons into one control. Client properties give the
     * button's position (first, middle, last) and the group's orientation.
     */
    private static class GroupedButtonBorder extends ButtonBorder
    {

        /**
         * Private, yet reachable by the nested subclass and the getters in Borders.
         */
        private GroupedButtonBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Starts from the parent's insets, then adjusts top or bottom for buttons in vertical
         * groups.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            boolean branch = NokiaLookAndFeel.branchFlag;
            Insets borderInsets = super.getBorderInsets(c, insets);
            if(c instanceof JComponent)
            {
                // The orientation property defaults to 0. Zero counts as horizontal and any other
                // value as vertical.
                boolean horizontal = PropertyUtil.getInteger((JComponent)c, strings[3], Integer.valueOf(0)).intValue() == 0;
                // With branchFlag set, or for components that are not JComponents, the parent's
                // insets are returned unchanged.
                if(!branch)
                {
                    // Horizontal groups keep the parent's insets; only vertical groups change by
                    // position.
                    if(horizontal)
                        return borderInsets;
                    Object position = ((JComponent)c).getClientProperty(strings[4]);
                    boolean first = strings[2].equals(position);
                    boolean middle = strings[0].equals(position);
                    boolean last = strings[1].equals(position);
                    // First gets bottom 1, middle gets top and bottom 1, and last gets top 1. The
                    // other sides keep whatever the passed Insets holds after the parent call.
                    if(first)
                    {
                        insets.bottom = 1;
                        if(!branch)
                            return insets;
                    }
                    if(middle)
                    {
                        insets.bottom = 1;
                        insets.top = 1;
                        if(!branch)
                            return insets;
                    }
                    if(last)
                        insets.top = 1;
                    return insets;
                }
            }
            return borderInsets;
        }

        /**
         * Works out the fill colour and stretches the background rectangle past shared sides. It
         * then paints focus lines, the background gradient, the outline and the separating edges,
         * in that order.
         */
        public void paintBorder(Component component, Graphics g, int x, int y, int width, 
                int height)
        {
            boolean branch = NokiaLookAndFeel.branchFlag;
            Graphics2D g2 = (Graphics2D)g;
            AbstractButton button = (AbstractButton)component;
            ButtonModel model = button.getModel();
            Object style = button.getClientProperty(strings[19]);
            boolean pressed = model.isPressed() && model.isArmed();
            boolean selected = model.isSelected();
            boolean rollover = model.isRollover();
            // Focus counts only when the button owns focus and also asks for focus to be painted.
            boolean focused = button.isFocusOwner() && button.isFocusPainted();
            boolean flat = strings[15].equals(style) || strings[18].equals(style);
            Object position = button.getClientProperty(strings[17]);
            boolean first = strings[20].equals(position);
            boolean middle = strings[12].equals(position);
            boolean last = strings[16].equals(position);
            boolean horizontal = PropertyUtil.getInteger(button, strings[14], Integer.valueOf(0)).intValue() == 0;
            UIManager.getColor(strings[11]);
            Color color;
            // Disabled buttons always use the disabled colour. Enabled ones take chooseColor's
            // result, which may be null. With branchFlag set, enabled buttons get the disabled
            // colour too.
            if(model.isEnabled())
            {
                color = chooseColor(style, pressed, selected, rollover, focused);
                if(branch)
                    color = ColorPalette.getDisabledColor();
            } else
            {
                color = ColorPalette.getDisabledColor();
            }
            int bgWidth = button.getWidth();
            int bgHeight = button.getHeight();
            int bgX = 0;
            int bgY = 0;
            int lineX = 0;
            // The line spans width - 1 by default; position in the group shifts or shortens it.
            int lineLength = width - 1;
            // Vertical groups reach 12 pixels past a shared top or bottom.
            int overlap = 12;
            // grouped buttons extend their background past the shared sides
            layout:
            {
                // First and horizontal, without branchFlag: the background grows 1000 to the right
                // and the line starts at 5 with length width - 6. First and vertical: the
                // background grows 12 downward, with the same line shift.
                if(first)
                {
                    if(horizontal)
                    {
                        bgWidth += 1000;
                        lineX = 5;
                        lineLength -= lineX;
                        if(!branch)
                            break layout;
                    }
                    bgHeight += overlap;
                    lineX = 5;
                    lineLength -= lineX;
                    if(!branch)
                        break layout;
                }
                // Middle and horizontal: the background extends 1000 past both sides. Vertical: 12
                // past both top and bottom. The line keeps x 0 and full length.
                if(middle)
                {
                    if(horizontal)
                    {
                        bgX -= 1000;
                        bgWidth += 2000;
                        if(!branch)
                            break layout;
                    }
                    bgY -= overlap;
                    bgHeight += 2 * overlap;
                    if(!branch)
                        break layout;
                }
                // Last, without branchFlag: the background extends back past the shared side, and
                // the line shortens by 5 when compact or 6 otherwise, keeping x 0.
                if(last)
                {
                    if(horizontal)
                    {
                        bgX -= 1000;
                        bgWidth += 1000;
                        lineLength -= ComponentUtil.isCompact(button) ? 5 : 6;
                        if(!branch)
                            break layout;
                    }
                    bgY -= overlap;
                    bgHeight += overlap;
                    lineLength -= ComponentUtil.isCompact(button) ? 5 : 6;
                    if(branch)
                    {
                        lineX += 6;
                        lineLength -= 12;
                    }
                } else
                {
                    lineX += 6;
                    lineLength -= 12;
                }
            }
            // paintFocus receives the stretched background width, not the border width.
            paintFocus(g, model, pressed, selected, flat, first, horizontal, bgWidth, lineX, lineLength);
            // A null colour means a pressed or selected button with no matching style. It gets the
            // UIManager gradient array; other colours give a single-colour fill.
            if(color == null)
            {
                ComponentPainter.paintGradient(button, g, (Color[])UIManager.get(strings[13]), bgX, bgY, bgWidth, bgHeight);
                if(branch)
                    ComponentPainter.paintGradient(button, g, new Color[] {
                        color
                    }, bgX, bgY, bgWidth, bgHeight);
            } else
            {
                ComponentPainter.paintGradient(button, g, new Color[] {
                    color
                }, bgX, bgY, bgWidth, bgHeight);
            }
            paintPressedState(x, y, width, height, g2, button, first, middle, last, horizontal);
            paintEdges(button, g, height, color, first, middle, last, horizontal);
        }

        /**
         * Priority is rollover, then focus, then pressed or selected, then the normal colour. It
         * returns null only for pressed or selected buttons whose style matches neither of the two
         * styles checked.
         */
        private static Color chooseColor(Object style, boolean pressed, boolean selected, boolean rollover, boolean focused)
        {
            if(rollover)
                return ColorPalette.getRolloverColor();
            if(focused)
                return UIManager.getColor(strings[10]);
            if(pressed || selected)
            {
                if(strings[7].equals(style))
                    return UIManager.getColor(strings[9]);
                if(strings[5].equals(style))
                    return UIManager.getColor(strings[6]);
                else
                    return null;
            } else
            {
                return UIManager.getColor(strings[8]);
            }
        }

        /**
         * Draws inner lines along the top for pressed or selected buttons that are not flat. Flat
         * styles and buttons in their normal state get nothing.
         */
        private void paintFocus(Graphics g, ButtonModel model, boolean pressed, boolean selected, 
                boolean flat, boolean first, boolean horizontal, int width, int lineX, int lineLength)
        {
            boolean branch = NokiaLookAndFeel.branchFlag;
            if(!flat && (pressed || selected))
            {
                if(model.isEnabled())
                {
                    // Horizontal: one line at y 2 over the computed span, and a second at y 3
                    // starting one pixel left and ending two pixels further right.
                    if(horizontal)
                    {
                        g.setColor(UIManager.getColor(strings[24]));
                        g.drawLine(lineX, 2, lineX + lineLength, 2);
                        g.setColor(UIManager.getColor(strings[25]));
                        g.drawLine(lineX - 1, 3, (lineX + lineLength) - 1 + 3, 3);
                        if(!branch)
                            return;
                    }
                    // Vertical: two lines at y 1 and 2, or 2 and 3 for the first button, inset 2
                    // from the left (4 for first). With a background width of 60, a first button's
                    // top line ends at x 53.
                    int offsetY = first ? 1 : 0;
                    int offsetX = first ? 2 : 0;
                    g.setColor(UIManager.getColor(strings[23]));
                    g.drawLine(2 + offsetX, 1 + offsetY, width - 3 - offsetX * 2, 1 + offsetY);
                    g.setColor(UIManager.getColor(strings[26]));
                    if(first)
                    {
                        g.drawLine(2 + offsetX, 2 + offsetY, (width - 1) - offsetX * 2, 2 + offsetY);
                        if(!branch)
                            return;
                    }
                    g.drawLine(2 + offsetX, 2 + offsetY, (width - 3) - 1 - offsetX * 2, 2 + offsetY);
                    if(!branch)
                        return;
                }
                // Disabled buttons that are pressed or selected get a single line at y 2 in
                // another colour. Without branchFlag, enabled buttons return before this point.
                g.setColor(UIManager.getColor(strings[22]));
                g.drawLine(lineX, 2, lineX + lineLength, 2);
            }
        }

        /**
         * Separators for vertical groups. A trailing button gets a line on its bottom row when
         * hovered, or when focused and isOutsideTabGroup holds. A leading button gets a top-row
         * line, which switches to the first colour of a UIManager array when the button is
         * selected.
         */
        protected void paintTopEdgeLines(AbstractButton button, Graphics g, int height, boolean rollover, boolean focused, int width, boolean trailing, boolean leading)
        {
            edge:
            {
                if(trailing)
                {
                    if(rollover)
                    {
                        g.drawLine(2, height - 1, width - 3, height - 1);
                        // Without branchFlag, a hovered button skips the focus test, so the bottom
                        // line is drawn at most once.
                        if(!NokiaLookAndFeel.branchFlag)
                            break edge;
                    }
                    if(focused && isOutsideTabGroup(button))
                        g.drawLine(2, height - 1, width - 3, height - 1);
                }
            }
            if(leading)
            {
                if(button.isSelected())
                    g.setColor(((Color[])UIManager.get(strings[21]))[0]);
                g.drawLine(2, 0, width - 3, 0);
            }
        }

        /**
         * Horizontal counterpart. A trailing button's separator is a vertical line at x width - 1
         * and a leading button's is at x 0, both from y 1 to height - 4.
         */
        protected void paintLeftEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean focused, int width, boolean trailing, boolean leading)
        {
            edge:
            {
                if(trailing)
                {
                    if(rollover)
                    {
                        g.drawLine(width - 1, 1, width - 1, height - 4);
                        if(!NokiaLookAndFeel.branchFlag)
                            break edge;
                    }
                    if(focused && isOutsideTabGroup(button))
                        g.drawLine(width - 1, 1, width - 1, height - 4);
                }
            }
            if(leading)
                g.drawLine(0, 1, 0, height - 4);
        }

        /**
         * Trailing means a neighbour follows (first or middle), and leading means one comes before
         * (middle or last). An ungrouped button is neither, so it gets no separators. The colour
         * falls back to the border colour when the fill colour is null.
         */
        private void paintEdges(AbstractButton button, Graphics g, int height, Color color, boolean first, 
                boolean middle, boolean last, boolean horizontal)
        {
            boolean rollover = button.getModel().isRollover();
            boolean focused = button.isFocusOwner() && button.isFocusPainted();
            g.setColor(color == null ? ColorPalette.getBorderColor() : color);
            int width = button.getWidth();
            boolean trailing = first || middle;
            boolean leading = middle || last;
            // Horizontal groups get vertical separators and, without branchFlag, stop there.
            // Vertical groups get horizontal ones.
            if(horizontal)
            {
                paintLeftEdge(button, g, height, rollover, focused, width, trailing, leading);
                if(!NokiaLookAndFeel.branchFlag)
                    return;
            }
            paintTopEdgeLines(button, g, height, rollover, focused, width, trailing, leading);
        }

        /**
         * True only when the parent is a TabButtonPanel and this button is not its last button.
         * The cast means buttons inside such a panel must be JToggleButtons.
         */
        private boolean isOutsideTabGroup(AbstractButton button)
        {
            Container c = button.getParent();
            if(c instanceof TabButtonPanel && !((TabButtonPanel)c).isLastButton((JToggleButton)button))
                return true;
            return false;
        }

        /**
         * Outline for enabled buttons on a rectangle stretched past the shared sides, by 1000 in
         * both orientations. Only the group's outer ends of the outline fall within each button.
         */
        private void paintPressedState(int x, int y, int width, int height, Graphics2D g, AbstractButton button, boolean first, boolean middle, boolean last, boolean horizontal)
        {
            boolean branch = NokiaLookAndFeel.branchFlag;
            // Disabled buttons get no outline.
            if(!button.isEnabled())
                return;
            if(first)
            {
                if(horizontal)
                {
                    width += 1000;
                    if(!branch)
                    {
                        LafUtils.paintOutline(g, button, x, y, width, height);
                        return;
                    }
                }
                height += 1000;
                if(!branch)
                {
                    LafUtils.paintOutline(g, button, x, y, width, height);
                    return;
                }
            }
            if(middle)
            {
                if(horizontal)
                {
                    x -= 1000;
                    width += 2000;
                    if(!branch)
                    {
                        LafUtils.paintOutline(g, button, x, y, width, height);
                        return;
                    }
                }
                y -= 1000;
                height += 2000;
                if(!branch)
                {
                    LafUtils.paintOutline(g, button, x, y, width, height);
                    return;
                }
            }
            if(last)
            {
                if(horizontal)
                {
                    x -= 1000;
                    width += 1000;
                    if(branch)
                    {
                        y -= 1000;
                        height += 1000;
                    }
                } else
                {
                    y -= 1000;
                    height += 1000;
                }
            }
            // Ungrouped buttons reach here with the rectangle unchanged.
            LafUtils.paintOutline(g, button, x, y, width, height);
        }

        /**
         * Five key entries, cycled by decode.
         */
        private static final int[] KEY = {62, 34, 3, 96, 34};
        /**
         * Index-addressed table of UIManager and client-property keys. The numeric indices used in
         * the methods above depend on this entry order.
         */
        private static final String strings[] = {
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY),
            decode("", KEY), decode("", KEY)
        };
    }

    /**
     * Margin border in which an application-set button margin wins. Otherwise compact components
     * get 3 on each side and everything else gets the 6 set in the constructor.
     */
    private static class MarginBorder extends EmptyBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            boolean branch = NokiaLookAndFeel.branchFlag;
            Insets margin = null;
            if(component instanceof AbstractButton)
                margin = ((AbstractButton)component).getMargin();
            // A margin that is a UIResource came from look-and-feel defaults, so it is treated the
            // same as no margin.
            if(margin == null || margin instanceof UIResource)
            {
                // Compact components take 3 on every side and, without branchFlag, return here.
                if(ComponentUtil.isCompact(component))
                {
                    insets.left = 3;
                    insets.top = 3;
                    insets.right = 3;
                    insets.bottom = 3;
                    if(!branch)
                        return insets;
                }
                // left, top, right and bottom are EmptyBorder's protected fields, all set to 6 by
                // the constructor.
                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if(!branch)
                    return insets;
            }
            // Without branchFlag this is reached only for a non-UIResource margin, which is copied
            // side by side.
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;
            return insets;
        }

        /**
         * Private, so only Borders builds it, with 6 on every side as the fallback.
         */
        private MarginBorder()
        {
            super(6, 6, 6, 6);
        }

    }


}
