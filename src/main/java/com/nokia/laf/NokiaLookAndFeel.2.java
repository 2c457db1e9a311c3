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
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

  public static final String defaultsPrefix;
  private static boolean initialized;
  private static int counter;
  private static JFrame frame;

  private static RenderingHints desktopHints;

  private static SwingPropertyChangeSupport propertyChangeSupport;
  private static PropertyChangeListener themeListener;

  // when set, handled branches go on to the following checks instead of returning
  public static boolean fallThrough;

  private void loadThemeProperties() {
    try {
      InputStream stream_to_read_from = LocalizedText.class.getResourceAsStream(strings[1389]);
      Properties localized = new Properties();

      localized.load(stream_to_read_from);
      stream_to_read_from.close();
      LocalizedText.register(localized);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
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
      Component defaultButton = super.getDefaultComponent(container);
      inDefaults = false;
      return defaultButton;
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
      Object source = UIManager.get(keyName);

      if (!(source instanceof UIResource)) {
        // Key is absent or has non-UIResource value, replace/install
        NokiaLookAndFeel.this.installIconDefaults();
      }
    }
  }

  private static class LuminanceRangeFilter extends RGBImageFilter {
    private float offset;
    private float scale;

    LuminanceRangeFilter(int minLum, int maxLum) {
      canFilterIndexColorModel = true;
      offset = minLum;
      scale = (maxLum - minLum) / 255f;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
      // Weighted luminance of the pixel, mapped into the range
      int lum =
          (int) ((0.2125f * ((rgb >> 16) & 0xFF) + 0.7154f * ((rgb >> 8) & 0xFF)
              + 0.0721f * ((rgb >> 0) & 0xFF) + 0.5f) * scale + offset);

      return ((rgb & 0xFF000000) | ((Math.min(255, lum) << 16) | (Math.min(
          255, lum) << 8) | (Math.min(255, lum))));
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
          counter);
    }
  }

  private static final String[] strings;
}
