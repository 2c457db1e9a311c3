package com.nokia.laf;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.text.TooltipHost;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconTransforms;
import com.nokia.widgets.util.LocalizedText;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.WidgetColors;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

public class NokiaLookAndFeel extends MetalLookAndFeel 
                              implements KeyEventPostProcessor, PropertyChangeListener  {
    public final static String  defaultsPrefix = "";
    private static boolean      textAntialiased;
    private static int          fontSizeOffset; 
    private static RenderingHints desktopHints = new RenderingHints(null);
    private static PropertyChangeListener themeListener;
    private static PropertyChangeListener focusPolicyListener;
    private static SwingPropertyChangeSupport propertyChangeSupport;
    private static JFrame       frame;
    public static boolean branchFlag;
    private static final String[] strings = new String[1410];

    static {
        Arrays.fill(strings, "");
    }

    /**
     *  Sets the Nokia L&F
     */
    public static void installLookAndFeel() {
        try {
            // A failure is only printed, so the caller cannot tell whether the look and feel
            // changed.
            UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the application's main frame.
     *
     * @param mainFrame JFrame object to store as the main frame.
     */
    public static void setMainFrame(JFrame mainFrame){
        frame=mainFrame;
    }

    /**
     * @return main frame set by setMainFrame method.
     */
    public static JFrame getMainFrame(){
        return frame;
    }

    /**
     * Called when the look and feel is enabled.
     */
    public void initialize() {
        super.initialize();
        if (PlatformUtil.usesThemeProperties()) {
            loadThemeProperties();
        }
        JDialog.setDefaultLookAndFeelDecorated(true);
        //
        // always add this:
        //
        this.propertyChangeSupport = new SwingPropertyChangeSupport(this);
        // The theme must be set during initialize, before the defaults are built, so that the
        // defaults use it.
        setCurrentTheme(new Platform());
        /**Add Key event listener**/
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        UIDefaults defs = UIManager.getDefaults();
        if (defs != null) {
            defs.addPropertyChangeListener(getThemeListener());
        }
        UIManager.addPropertyChangeListener(this);
        refreshDesktopHints();
        Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1408], this);
        // Fix ToolTpip delays:
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setInitialDelay(500);
        
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new ComponentFocusPolicy());
        // Kept so that uninitialize can remove it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1409],
                    focusPolicyListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent event) {
                        // Only layout-based policies other than ComponentFocusPolicy get replaced,
                        // and other policy types are kept. A ComponentFocusPolicy set here that
                        // fires this handler again fails the second test, so the handler cannot
                        // loop.
                        if (event.getNewValue() instanceof LayoutFocusTraversalPolicy && !(event.getNewValue() instanceof ComponentFocusPolicy)) {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new ComponentFocusPolicy());
                        }
                    }
                });

    }

    /**
     * Called when the look and feel is disabled.
     */
    public void uninitialize() {
        super.uninitialize();
        propertyChangeSupport = null;
        // The offset restarts from zero on the next install, but the fonts are not rescaled here.
        fontSizeOffset = 0;
        // The Metal theme is shared by every Metal-based look and feel. Restoring Metal's default,
        // Ocean, keeps a later Metal install from inheriting this theme.
        setCurrentTheme(new OceanTheme());
        /**Remove KeyEventDispatcher**/
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(strings[1409], focusPolicyListener);
        UIDefaults defs = UIManager.getDefaults();
        if (defs != null) {
            defs.removePropertyChangeListener(themeListener);
        }
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1299], this);
    }

    /**
     * Returns the look and feel name to NokiaLookAndFeel.
     *
     * @return  Name set to NokiaLookAndFeel.
     */
    public String getName() {
        return strings[1295];
    }

    /**
     * Returns the identifier of this <code>LookAndFeel</code>.
     * This identifier should be unique among all the <code>LookAndFeels</code>
     * available.
     *
     * @return a string identifes this <code>LookAndFeel</code>
     */
    public String getID() {
        return strings[1391];
    }

    /**
     * This is not a native look and feel.
     *
     * @return Always <code>false</code>.
     */
    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * Indicates whether look and feel supports the UI of JDialog or JFrame to be decorated by the
     * look and feel.
     *
     * @return Always <code>true</code>.
     */
    public boolean getSupportsWindowDecorations()  {
        return true;
    }

    /**
     * Returns a description of the Look and Feel.
     *
     * @return  Description of this LookAndFeel
     */
    public String getDescription() {
        return strings[1301];
    }

    /**
     * Returns true if this is a supported look and feel.
     *
     * @return <code>true</code> if this <code>LookAndFeel</code> is supported.
     */
    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * Get the status of Text antialias
     */
    public static boolean isTextAntialiased() {
        return textAntialiased;
    }

    /**
     * Set the status of Text antialias
     */
    public static void setTextAntialiased(boolean state) {
        // The flag is recorded even when the antialias setting is locked. In that case the desktop
        // hints stay as they were.
        textAntialiased = state;
        if (!PlatformUtil.isAntialiasLocked()) {
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, state ?
              RenderingHints.VALUE_TEXT_ANTIALIAS_ON :
              RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    /**
     * Adjust font size offset and dynamically resize all fonts.
     * @param increaseDecrease Positive or negative value to add to current offset
     */
    public static void adjustFontSizeOffset(int increaseDecrease) {
        // The offset and the fonts both move by the same delta. fireScaleChange receives the
        // offset from before the change.
        int old = fontSizeOffset;
        fontSizeOffset += increaseDecrease;
        scaleFontDefaults(increaseDecrease);
        fireScaleChange(old);
    }

    /**
     * Set font size offset and dynamically resize all fonts.
     * @param newValue New value to set offset to (not add to)
     */
    public static void setFontSizeOffset(int newValue) {
        // The offset field holds the total, but the fonts only receive the difference. For
        // example, going from 2 to -1 scales every font by -3.
        int old = fontSizeOffset;
        fontSizeOffset = newValue;
        scaleFontDefaults(newValue - old);
        fireScaleChange(old);
    }

    /**
     * Return the current font size offset.
     * @return Font size offset
     */
    public static int getFontSizeOffset() {
        return fontSizeOffset;
    }

    /**
     * Reset font size offset to zero (i.e., will not increase or decrease from defaults),
     * and update all fonts.
     */
    public static void resetFontSizeOffset() {
        setFontSizeOffset(0);
    }

    /**
     * Get the size of the reference font from the UIManager.
     * @return Current font size
     */
    public static int getFontSize() {
        return UIManager.getFont(strings[1407]).getSize();
    }

    // Scale fonts in UIDefaults: if scaleAmount is positive, fonts will get larger; if negative,
    // smaller.
    private static void scaleFontDefaults(int scaleAmount) {
        // A zero delta returns before the window refresh, so nothing is repainted.
        if (0 == scaleAmount) {
            return;
        }
        UIDefaults defs = UIManager.getLookAndFeelDefaults();
        for (Iterator it = defs.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            if (!key.toString().toLowerCase().endsWith(strings[1294])) {
                continue;
            }
            Object value = defs.get(key);
            // Fonts that are not FontUIResource are left alone, as are keys whose lower-cased name
            // lacks the strings[1294] ending.
            if (value instanceof FontUIResource) {
                Font f = (Font)value;
                // The delta is added to the current size as is, for example a size of 12 with
                // scaleAmount -2 gives 10.
                int newSize = f.getSize() + scaleAmount;
                // always use a FontUIResource to store the new fonts:
                defs.put(key, new FontUIResource(f.deriveFont((float)newSize)));
            }
        }
        // try to make all displayables resize and repaint:
        refreshAllWindows();
    }

    /**
     * Refresh all windows from scratch, so that the components pick up the current
     * UI defaults. Called by setFontSizeOffset() through the font scaling.
     */
    public static void refreshAllWindows() {
     Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
         refreshWindowTree(frames[i]);
        }
    }

    /**
     * Frame.getFrames returns only frames, so dialogs and windows owned by a frame are reached by
     * walking the owned windows recursively.
     */
    private static void refreshWindowTree(Window w) {
     SwingUtilities.updateComponentTreeUI(w);
        Window[] children = w.getOwnedWindows();
        for (int i = 0; i < children.length; i++) {
         refreshWindowTree(children[i]);
        }
    }

    /**
     * Apply the desktop rendering hints to a graphics object.
     */
    public static void applyTextHints(Graphics g) {
        // A Graphics that is not a Graphics2D is left untouched.
        if (g instanceof Graphics2D) {
            ((Graphics2D)g).addRenderingHints(desktopHints);
        }
    }
    
    /**
     * Initialize the uiClassID to BasicComponentUI mapping.
     * The JComponent classes define their own uiClassID constants
     * (see "protected final static String uiClassID").  This table must
     * map those constants to a BasicComponentUI class of the appropriate
     * type.
     *
     * @see #getDefaults
     */
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        
        String nokiaPrefix = strings[1346];
        
        // putDefaults reads this array as alternating key/value pairs. Its length must stay even;
        // it is 86 now, which makes 43 pairs.
        Object[] uiDefaults = { 
            strings[1325],strings[1347],strings[1327],strings[1378],
            strings[1387],strings[1356],strings[1336],strings[1344],
            strings[1318],strings[1316],strings[1324],strings[1307],
            strings[1355],strings[1342],strings[1328],strings[1308],
            strings[1306],strings[1338],strings[1357],strings[1337],
            strings[1348],strings[1382],strings[1304],strings[1351],
            strings[1380],strings[1310],strings[1353],strings[1345],
            strings[1384],strings[1370],strings[1305],strings[1332],
            strings[1302],strings[1339],strings[1330],strings[1349],
            strings[1319],strings[1385],strings[1388],strings[1303],
            strings[1326],strings[1329],strings[1350],strings[1364],
            strings[1374],strings[1317],strings[1334],strings[1368],
            strings[1377],strings[1341],strings[1323],strings[1312],
            strings[1354],strings[1365],strings[1314],strings[1381],
            strings[1386],strings[1343],strings[1369],strings[1359],
            strings[1361],strings[1362],strings[1311],strings[1320],
            strings[1383],strings[1352],strings[1367],strings[1363],
            strings[1373],strings[1360],strings[1309],strings[1340],
            strings[1366],strings[1335],strings[1322],strings[1372],
            strings[1315],strings[1376],strings[1333],strings[1375],
            strings[1358],strings[1371],strings[1331],strings[1313],
            strings[1379],strings[1321] };
        
        table.putDefaults(uiDefaults);
        // The flag flips on every call, so its value depends on how many times the class defaults
        // have been built.
        if (LafUtils.switchFlag) {
             branchFlag = !branchFlag;
        }
    }

    /**
     *  Simple class to create a grey scale from an image.
     *
     *  The luminance of each pixel is mapped linearly onto a range,
     *  keeping the alpha channel.
     *
     */
    private static class LuminanceRangeFilter extends RGBImageFilter{
        private float offset, scale;

        /*
         *  Map luminance 0..255 onto the range r1..r2
         */
        LuminanceRangeFilter(int r1, int r2) {
            // Index color models can be filtered through the palette because filterRGB ignores x
            // and y.
            canFilterIndexColorModel = true;
            offset = r1;
            // Example with r1=100 and r2=200: scale is about 0.392. White (luminance 255) gives
            // 255.5*0.392+100, which truncates to 200, and black gives 100.
            scale = (r2-r1) / 255.0f;
        }

        /**
         * The weights sum to 1.0, so a white pixel keeps luminance 255. The top byte carries alpha
         * through unchanged.
         */
        public int filterRGB(int x, int y, int rgb) {
            //Get the illuminance:
            float luminance = (.2125f*((rgb>>16) & 0xFF) + .7154f*((rgb>>8) & 0xFF) + .0721f*((rgb>>0) & 0xFF));
            //Round, scale and offset, limited to 255:
            int gray = Math.min(255, (int)((luminance+0.5f) * scale + offset));
            //And convert back to rgb:
            return  (rgb & 0xFF000000) | (gray<<16) | (gray<<8) | (gray<<0);
        }
    }

    // when set, handled branches go on to the following checks instead of returning
    public static boolean fallThrough;
    public static boolean alternateFlow;

    private void loadThemeProperties() {
        try (InputStream stream = LocalizedText.class.getResourceAsStream(strings[1389])) {
            Properties localized = new Properties();

            localized.load(stream);
            LocalizedText.register(localized);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        putThemeDefaults(table);
    }

    private void putThemeDefaults(UIDefaults defaults) {
        defaults.putDefaults(new Object[] {strings[1273], new Color(0xFF, 0xA4, 0x27),
                strings[1278], new Color(0xf2, 0x91, 0x30),
                strings[1252], new Color[] {LafUtils.color(strings[1267]),
                        LafUtils.color(strings[1254])},
                strings[1257], new Color[] {new Color(0x6E, 0x6E, 0x6E),
                        WidgetColors.focusShade()},
                strings[1293], 17,
                strings[1289], 8,
                strings[1270], strings[1268],
                strings[1288], new Color[] {new Color(0xf4, 0x75, 0x00, 15),
                        new Color(0xf4, 0x75, 0x00, 40),
                        new Color(0xf4, 0x75, 0x00, 80)},
                strings[1291], LafUtils.color(strings[1276]),
                strings[1277], LafUtils.color(strings[1281]),
                strings[1279], Platform.tabFont,
                strings[1266], getBlack(),
                strings[1286], new Color[] {LafUtils.color(strings[1253]),
                        LafUtils.color(strings[1263])},
                strings[1287], new ColorUIResource(LafUtils.color(strings[1256])),
                strings[1271], LafUtils.withAlpha(LafUtils.color(strings[1282]), 0x29),
                strings[1290], new Color[] {Color.decode(strings[1265]), Color.decode(strings[1262])},
                strings[1275], new ColorUIResource(0xff, 0x82, 0x00),
                strings[1292], new ColorUIResource(LafUtils.color(strings[1264])),
                strings[1255], new ColorUIResource(LafUtils.color(strings[1269])),
                strings[1272], new Color[] {WidgetColors.firstShade(),
                        WidgetColors.secondShade(),
                        WidgetColors.thirdShade()},
                strings[1261], new Color[] {LafUtils.color(strings[1274]), LafUtils.color(strings[1285])},
                strings[1259], new Color[] {LafUtils.color(strings[1258]), LafUtils.color(strings[1284])},
                strings[1283], LafUtils.withAlpha(Platform.highlightColor(), 0xAA),
                strings[1260], new Color[] {LafUtils.withAlpha(Platform.textColor(), 0x10), LafUtils.withAlpha(Platform.textColor(), 0x1e),
                        LafUtils.withAlpha(Platform.textColor(), 0x44)},
                strings[1280],
                getWhite()});
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults defaults) {
        super.initSystemColorDefaults(defaults);

        defaults.put(strings[1234], new ColorUIResource(LafUtils.color(strings[1250])));
        defaults.put(strings[1249], getCurrentTheme().getControlInfo());
        defaults.put(strings[1241], Platform.controlShadow);
        defaults.put(strings[1237], getWhite());
        defaults.put(strings[1246], getControlInfo());
        defaults.put(strings[1232], new ColorUIResource(Color.decode(strings[1233])));
        defaults.put(strings[1245], Platform.menuText);
        defaults.put(strings[1244], Platform.textColor());
        defaults.put(strings[1229], Platform.menuColor);
        defaults.put(strings[1235], Platform.desktopColor);
        defaults.put(strings[1242], Platform.highlightTextColor());
        defaults.put(strings[1240], getWhite());
        defaults.put(strings[1239], Platform.buttonColor);
        defaults.put(strings[1230], Platform.captionColor());
        defaults.put(strings[1236], Platform.selectedMenuColor);
        defaults.put(strings[1248], Platform.inactiveCaptionColor);
        defaults.put(strings[1231], Platform.highlightColor());
        defaults.put(strings[1243], PlatformUtil.prefersDarkText() ? getBlack() : getWhite());
        defaults.put(strings[1251], getCurrentTheme().getControlInfo());
        defaults.put(strings[1238], new ColorUIResource(LafUtils.color(strings[1247])));
    }

    protected void installIconDefaults() {
        Object[] iconDefaults =
                new Object[] {
                        strings[1393], new SizedIcon(16, 6, getFocusColor(), 7),
                        strings[1404], new SizedIcon(16, 6, getFocusColor(), 3),
                        strings[1396], IconFactory.expandIcon(),
                        strings[1398], NativeIconLoader
                                .load(strings[1406],
                                        strings[1395],
                                        strings[1401]),
                        strings[1402], LafUtils.loadIcon(strings[1397]),
                        strings[1405], makeIcon(getClass(), strings[1399]),
                        strings[1394], makeIcon(getClass(), strings[1403]),
                        strings[1400], IconFactory.restoreIcon(),};

        UIDefaults table = UIManager.getDefaults();

        if (table != null) {
            table.putDefaults(iconDefaults);
        }
    }

    protected PropertyChangeListener getThemeListener() {
        if (themeListener == null) {
            themeListener = new ThemeChangeListener();
        }
        return themeListener;
    }

    public static void addThemeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public static void removeThemeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public static Color[] createAlphaRamp(int startAlpha, int alphaStep, int num) {
        Color[] ramp = new Color[num];
        int i = 0;
        if (fallThrough) {
            // the first entry is filled before the length is checked
            ramp[i] = new Color(0, 0, 0, startAlpha + (i * alphaStep));
            i++;
        }
        for (; i < ramp.length; i++) {
            ramp[i] = new Color(0, 0, 0, startAlpha + (i * alphaStep));
        }

        return ramp;
    }

    /**
      * Returns a disabled version of the passed-in icon. The image of the icon is run through a
      * LuminanceRangeFilter.
      * 
      * @param component - The component the icon is being used in
      * @param icon - The icon to disable
      * @return icon - The disabled icon
      */
    @Override
    public Icon getDisabledIcon(JComponent component, Icon icon) {
        if (icon == null) {
            return null;
        }
        if (icon.getIconHeight() <= 0 || icon.getIconWidth() <= 0) {
            return icon;
        }

        Image image = null;

        if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
        } else {
            image = IconTransforms.toImage(component, icon);
        }

        FilteredImageSource filteredImageSource =
                new FilteredImageSource(image.getSource(), new LuminanceRangeFilter(180, 245));
        Image filteredImage = Toolkit.getDefaultToolkit().createImage(filteredImageSource);

        return new IconUIResource(new ImageIcon(filteredImage));
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
        return getDisabledIcon(component, icon);
    }

    @Override
    public void provideErrorFeedback(Component component) {
        if (component instanceof TooltipHost) {
            ((TooltipHost) component).indicateError();
            Toolkit.getDefaultToolkit().beep();
            if (!fallThrough) {
                return;
            }
        }
        if (component instanceof JSpinner) {
            JSpinner spinner = (JSpinner) component;
            if (!(spinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                return;
            }
            JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
            if (!(editor.getTextField() instanceof TooltipHost)) {
                return;
            }
            ((TooltipHost) editor.getTextField()).indicateError();
            Toolkit.getDefaultToolkit().beep();
            if (!fallThrough) {
                return;
            }
        }
        super.provideErrorFeedback(component);
    }

    private static class ComponentFocusPolicy extends LayoutFocusTraversalPolicy {
        private boolean inDefaults = false;
        private static final String[] strings;

        static {
            String[] encoded = {"", ""};
            String[] decoded = new String[2];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 49;
                            break;
                        case 1:
                            mask = 70;
                            break;
                        case 2:
                            mask = 79;
                            break;
                        case 3:
                            mask = 54;
                            break;
                        default:
                            mask = 2;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                }
                decoded[n] = new String(chars).intern();
            }
            strings = decoded;
        }

        @Override
        public Component getDefaultComponent(Container container) {
            inDefaults = true;
            Component defaultComponent = super.getDefaultComponent(container);
            inDefaults = false;
            return defaultComponent;
        }

        @Override
        protected boolean accept(Component aComponent) {
            if (aComponent instanceof JComponent) {
                final JComponent component = (JComponent) aComponent;
                if (Boolean.FALSE.equals(component.getClientProperty(strings[1]))) {
                    return false;
                }
                if (ComponentUtil.isFocusExcluded(component)) {
                    return false;
                }
                if (inDefaults && Boolean.TRUE.equals(component.getClientProperty(strings[0]))) {
                    return false;
                }
            }
            return super.accept(aComponent);
        }

    }

    /**
      * Reinstalls the icon defaults when the watched key does not hold a UIResource.
      */
    protected class ThemeChangeListener implements PropertyChangeListener {
        private static final String keyName;

        static {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            keyName = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            Object value = UIManager.get(keyName);

            if (!(value instanceof UIResource)) {
                // Key is absent or has non-UIResource value, replace/install
                NokiaLookAndFeel.this.installIconDefaults();
            }
        }
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent event) {
        if (event.isConsumed() || !(event.getSource() instanceof JTable)) {
            return false;
        }

        JTable table = (JTable) event.getSource();
        if (table.isVisible() && table.isEditing() && table.isFocusOwner()) {
            if (!Boolean.FALSE.equals(table.getClientProperty(strings[1300]))) {
                // Forward the key event to the text field inside a combo box or spinner editor.
                Component comp = (JComponent) table.getEditorComponent();
                if (comp instanceof JComboBox) {
                    JComboBox combo = (JComboBox) comp;
                    if (combo.isEditable()) {
                        Component editorComp = combo.getEditor().getEditorComponent();
                        if (editorComp != null) {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editorComp,
                                    event);
                        }
                    }
                }
                if (comp instanceof JSpinner) {
                    JSpinner spinner = (JSpinner) comp;
                    JComponent spinnerEditor = spinner.getEditor();
                    if (spinnerEditor instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(editor.getTextField(),
                                event);
                    }
                    if (spinnerEditor instanceof JTextField) {
                        JTextField field = (JTextField) spinnerEditor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(field, event);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (strings[1296].equals(event.getPropertyName()) && event.getNewValue() == this) {
            try {
                String value = System.getProperty(strings[1297]);

                if (value != null) {
                    setFontSizeOffset(Integer.valueOf(value).intValue());
                }
                return;
            } catch (Exception e) {
                if (!fallThrough) {
                    return;
                }
            }
        }
        if (strings[1298].equals(event.getPropertyName())) {
            refreshDesktopHints();
        }
    }

    private static void refreshDesktopHints() {
        Object value = Toolkit.getDefaultToolkit().getDesktopProperty(strings[1392]);
        if (value instanceof Map && PlatformUtil.usesDesktopHints()) {
            desktopHints.clear();
            desktopHints.putAll((Map) value);
        }
    }

    private static void fireScaleChange(int oldVal) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(strings[1390], oldVal,
                    fontSizeOffset);
        }
    }
}
