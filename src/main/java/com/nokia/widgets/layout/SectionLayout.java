/*
 * Lays out a container's children in one row split into named sections: one section is packed from
 * the left edge, one from the right edge working backwards, and one is centred in the parent and
 * pushed past the left section's end when they would overlap. Components join a section through
 * addLayoutComponent, keyed by their constraint string or a default name. A child flagged by a
 * boolean client property becomes the special component, which is placed at its own preferred size
 * and left out of uniform sizing. When uniform size is on, measureUniformSize must run over a
 * section before applyUniformSize, since both share the uniformWidth and uniformHeight fields.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SectionLayout implements LayoutManager2 {
    /**
     * Delegates with uniform sizing off, unlike the three-argument constructor and the
     * constructors that use default spacing, which turn it on unless told otherwise.
     */
    public SectionLayout(int gap, int horizontalMargin, int verticalMargin, Dimension minimumSize, Dimension maximumSize) {
        this(gap, horizontalMargin, verticalMargin, minimumSize, maximumSize, false);
    }
    
    public SectionLayout(int gap, int horizontalMargin, int verticalMargin, Dimension minimumSize, Dimension maximumSize, boolean uniformSize) {
        // Keyed by section name; getSection creates entries lazily, so a section with no entry
        // here is skipped by layout and sizing.
        this.sections = new HashMap<Object, List<Component>>();
        
        this.gap = gap;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        this.setUniformSize(uniformSize);
    }
    
    /**
     * Null bounds make clampSize leave sizes unchanged.
     */
    public SectionLayout(int gap, int horizontalMargin, int verticalMargin) {
        this(gap, horizontalMargin, verticalMargin, null, null, true);
    }
	
	public SectionLayout() {
		// Default gap of 5 and horizontal margin of 17; the vertical margin depends on
		// PlatformUtil.useCompactSpacing.
		this(5, 17, defaultVerticalMargin);
	}
	
	public SectionLayout(Dimension minimumSize, Dimension maximumSize) {
	    this(5, 17, defaultVerticalMargin, minimumSize, maximumSize, true);
	}

	public SectionLayout(Dimension minimumSize, Dimension maximumSize, boolean uniformSize) {
	    this(5, 17, defaultVerticalMargin, minimumSize, maximumSize, uniformSize);
	}
	
	/**
	 * When true, which is the default, preferredLayoutSize takes 3 pixels off the vertical
	 * padding, and only when some component has a nonzero height.
	 */
	public void setTrimPadding(boolean trimPadding) {
	    this.trimPadding = trimPadding;
	}
	
	/**
	 * Only SwingConstants.CENTER changes placement, centring each child in the row height from
	 * getMaxChildHeight; any other value keeps children at the top margin.
	 */
	public void setAlignment(int alignment) {
	    this.alignment = alignment;
	}
	
	/**
	 * AWT passes the name first; it becomes the constraints, so a non-null name chooses the
	 * section.
	 */
	public void addLayoutComponent(String name, Component comp) {
	    addLayoutComponent(comp, name);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	    // Default section, used when there are no constraints and the property is not set.
	    String sectionName = stringTable[5];
	    
	    // A JComponent with the boolean property set is tracked as the one special component; a
	    // later flagged component replaces the earlier one in the field, though both stay in their
	    // section lists.
	    if (comp instanceof JComponent) {
	        if (PropertyUtil.getBooleanProperty((JComponent)comp, stringTable[6])) {
	            sectionName = stringTable[4];
	            specialComponent = comp;
	        }
	    }
	    
	    // Constraints override the property's section, yet the component stays recorded as
	    // special; any object works because its toString is the key.
	    if (constraints != null) {
	        sectionName = constraints.toString();
	    }
	    
	    List<Component> section = getSection(sectionName);
	    
	    section.add(comp);
	}

	/**
	 * Stops at the first section that held the component, so a component added to two sections
	 * stays in the other one.
	 */
	public void removeLayoutComponent(Component comp) {
	    for (List<Component> section : this.sections.values()) {
	        if (section.remove(comp)) {
	            break;
	        }
	    }
	    
	    // The special reference is cleared only when the removed component's property under
	    // stringTable[3] is true.
	    if (comp instanceof JComponent) {
            if (PropertyUtil.getBooleanProperty((JComponent)comp, stringTable[3])) {
                specialComponent = null;
            }
        }
	}

	/**
	 * Returns the existing list or creates and stores an empty one, so callers can add without
	 * checking.
	 */
	private List<Component> getSection(Object name) {
	    List<Component> section = null;
	    if (sections.containsKey(name)) {
	        section = sections.get(name);
	    } else {
	        section = new ArrayList<Component>();
	        sections.put(name, section);
	    }
	    
	    return section;
	}

	/**
	 * Row height for vertical centring: the tallest raw preferred height among all children except
	 * the special one, so uniform sizing and clamping do not affect it; 0 for an empty container.
	 */
	private int getMaxChildHeight(Container parent) {
	    Component[] children = parent.getComponents();
	    int maxHeight = 0;
	    for (int index = 0; index < children.length; index++) {
	        if (children[index] != specialComponent) {
	            maxHeight = Math.max(maxHeight, children[index].getPreferredSize().height);
	        }
	    }
	    
	    return maxHeight;
	}
	
	/**
	 * Sections are placed left, right, then centre, because the centre's start depends on where
	 * the left section ended.
	 */
	public void layoutContainer(Container parent) {
	    Insets insets = parent.getInsets();
	    int top = insets.top + verticalMargin;
	    int left = insets.left + horizontalMargin;
	    int right = parent.getWidth() - insets.right - horizontalMargin;
	    int height = getMaxChildHeight(parent);
        // End x of the left section, trailing gap included; stays 0 when there is no left section.
        int previusLeftSectionWidth = 0;
	    
	    List<Component> leftSection = sections.get(stringTable[1]);
	    if (leftSection != null) {
	        int x = left;
	        int y = top;
	        measureUniformSize(leftSection);
	        // Placed first, at its raw preferred size, neither uniform nor clamped.
	        if (specialComponent != null) {
	            specialComponent.setSize(specialComponent.getPreferredSize());
	            y = top;
	            if (alignment == SwingConstants.CENTER) {
	                y += (height - specialComponent.getHeight()) / 2;
	            }
	            specialComponent.setLocation(x, y);
	            x += specialComponent.getWidth() + gap;
	        }
	        
	        for (Iterator<Component> iterator = leftSection.iterator(); iterator.hasNext();) {
	            Component child = iterator.next();
	            // Skipped here so the special component is not placed twice.
	            if (child == specialComponent) {
	                continue;
	            }
	            
	            
	            Dimension size = applyUniformSize(child.getPreferredSize());
	            
	            y = top;
                if (alignment == SwingConstants.CENTER) {
                    y += (height - size.height) / 2;
                }
	            
	            child.setBounds(x, y, size.width, size.height);
	            
	            x += size.width + gap;
	        }
	        // Example: left margin 17, two children 80 wide, gap 5: x becomes 17 + 85 + 85 = 187.
	        previusLeftSectionWidth = x;
	    }
	    
	    List<Component> rightSection = sections.get(stringTable[0]);
	    if (rightSection != null) {
            int x = right;
            measureUniformSize(rightSection);
            // Walks backwards from the right edge so the list's last child ends at the margin.
            // Example: edge 400, widths 60 then 80, gap 5: the second child lands at 320, the
            // first at 255.
            for (int index = rightSection.size() - 1; index >= 0; index--) {
                Component child = rightSection.get(index);
                Dimension size = applyUniformSize(child.getPreferredSize());
                
                int y = top;
                if (alignment == SwingConstants.CENTER) {
                    y += (height - size.height) / 2;
                }
                
                x -= size.width;
                
                child.setBounds(x, y, size.width, size.height);
                
                // Invisible children still use their width but add no gap.
                if (child.isVisible()) {
                    x -= gap;
                }
            }
        }
	    
	    List<Component> center = sections.get(stringTable[2]);
	    if (center != null) {
            // Total centre width with gaps only between children, needed before the start x can be
            // found.
            int width = 0;
            measureUniformSize(center);
            for (Iterator<Component> iterator = center.iterator(); iterator.hasNext();) {
                Component child = iterator.next();
                Dimension size = applyUniformSize(child.getPreferredSize());
                width += size.getWidth();
                if (iterator.hasNext()) {
                    width += gap;
                }
            }
            
            // Centred on the full parent width, ignoring insets and margins; e.g. parent 600 and
            // width 150 give x 225.
            int x = parent.getWidth() / 2 - width / 2;
            // If that start would cut into the left section, it moves to the left section's end.
            if (x < previusLeftSectionWidth && leftSection != null) {
            	x = previusLeftSectionWidth;
            }
            
            for (Iterator<Component> iterator = center.iterator(); iterator.hasNext();) {
                Component child = iterator.next();
                Dimension size = applyUniformSize(child.getPreferredSize());
                
                int y = top;
                if (alignment == SwingConstants.CENTER) {
                    y += (height - size.height) / 2;
                }
                
                child.setBounds(x, y, size.width, size.height);
                
                x += size.width + gap;
            }
	    }
	}

	/**
	 * Adds the left, right and centre widths plus one gap for each non-empty left or right width,
	 * and takes the tallest component as the height.
	 */
	public Dimension preferredLayoutSize(Container parent) {
	    Insets insets = parent.getInsets();
	    int extraWidth = insets.left + insets.right + horizontalMargin * 2;
	    // Vertical padding, less 3 pixels when trimPadding is set.
	    int extraHeight = insets.top + insets.bottom + verticalMargin * 2 - (trimPadding ? 3 : 0);
	    int w = 0;
	    int h = 0;
	    int leftWidth = 0;
	    int centerWidth = 0;
	    int rightWidth = 0;
	    List<Component> leftSection = sections.get(stringTable[8]);
	    if (leftSection != null) {
	        measureUniformSize(leftSection);
	        
	        for (Iterator<Component> iterator = leftSection.iterator(); iterator.hasNext();) {
	            Component comp = iterator.next();
	            Dimension size = comp.getPreferredSize();
	            // The special component counts at its raw preferred size.
	            if (comp != specialComponent) {
	                size = applyUniformSize(size);
	            }
	            
	            h = Math.max(h, size.height);
	            leftWidth += size.width;
	            if (iterator.hasNext()) {
	                leftWidth += gap;
	            }
	        }
	    }
	    w += leftWidth;
	    
	    List<Component> rightSection = sections.get(stringTable[9]);
	    if (rightSection != null) {
	        measureUniformSize(rightSection);
	        
	        for (Iterator<Component> iterator = rightSection.iterator(); iterator.hasNext();) {
	            Component comp = iterator.next();
	            Dimension size = applyUniformSize(comp.getPreferredSize());
                h = Math.max(h, size.height);
	            rightWidth += size.width;
	            if (iterator.hasNext()) {
	                rightWidth += gap;
	            }
	        }
	    }
	    w += rightWidth;
	    
	    List<Component> centerSection = sections.get(stringTable[7]);
	    if (centerSection != null) {
	        measureUniformSize(centerSection);
	        
	        for (Iterator<Component> iterator = centerSection.iterator(); iterator.hasNext();) {
	            Component comp = iterator.next();
	            Dimension size = applyUniformSize(comp.getPreferredSize());
	            h = Math.max(h, size.height);
	            
	            centerWidth += size.width;
	            if (iterator.hasNext()) {
	                centerWidth += gap;
	            }
	        }
	    }
	    w += centerWidth;
	    
	    // Example: left 100, right 60, centre 150, gap 5, margin 17, no insets: 100 + 60 + 150 + 5
	    // + 5 + 34 = 354.
	    if (leftWidth > 0) {
	        w += gap;
	    }
	    
	    if (rightWidth > 0) {
	        w += gap;
	    }
	    
	    w += extraWidth;
	    
	    // An empty layout reports height 0 instead of just the padding, though the width still
	    // includes it.
	    if (h > 0) {
	        h += extraHeight;
	    }
	    
	    return new Dimension(w, h);
	}
	
	/**
	 * Sets the shared uniform fields to the largest clamped preferred width and height in the
	 * section, skipping the special component; an empty section leaves both at 0.
	 */
	private void measureUniformSize(List<Component> section) {
	    if (!uniformSize) {
	        return;
	    }
	    
	    uniformWidth = 0;
	    uniformHeight = 0;
	    
	    for (Iterator<Component> iterator = section.iterator(); iterator.hasNext();) {
	        Component child = iterator.next();
	        if (child == specialComponent) {
	            continue;
	        }
	        
	        Dimension size = clampSize(child.getPreferredSize());
	        uniformWidth = Math.max(size.width, uniformWidth);
	        uniformHeight = Math.max(size.height, uniformHeight);
	    }
	}
	
	/**
	 * Overwrites the given Dimension with the measured maximum when uniform sizing is on, then
	 * clamps it and returns that same object.
	 */
	private Dimension applyUniformSize(Dimension size) {
	    if (uniformSize) {
	        size.width = uniformWidth;
	        size.height = uniformHeight;
	    }
	    
	    return clampSize(size);
	}

	/**
	 * Maximum is applied before minimum, so the minimum wins when they conflict; e.g. width 300
	 * with max 200 and min 250 ends at 250.
	 */
	private Dimension clampSize(Dimension size) {
	    if (maximumSize != null) {
            size.width = Math.min(size.width, maximumSize.width);
            size.height = Math.min(size.height, maximumSize.height);
        }
        
        if (minimumSize != null) {
            size.width = Math.max(size.width, minimumSize.width);
            size.height = Math.max(size.height, minimumSize.height);
        }
        
        return size;
	}
	
	/**
	 * Equal to the preferred size, so the container never reports a smaller usable size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
	
	public Dimension maximumLayoutSize(Container parent) {
	    return unboundedSize;
	}
	
	public float getLayoutAlignmentX(Container parent) {
		return 0.5F;
	}
	
	public float getLayoutAlignmentY(Container parent) {
		return 0.5F;
	}
	/**
	 * Sizes are recomputed on every layout and size call, so nothing needs discarding.
	 */
	public void invalidateLayout(Container parent) {}
	
	public void setGap(int gap) {
	    this.gap = gap;
	}
	
	public int getGap() {
	    return gap;
	}
	
	public void setHorizontalMargin(int horizontalMargin) {
	    this.horizontalMargin = horizontalMargin;
	}
	
	public int getHorizontalMargin() {
	    return horizontalMargin;
	}
	
	public void setVerticalMargin(int verticalMargin) {
	    this.verticalMargin = verticalMargin;
	}
	
	public int getVerticalMargin() {
	    return verticalMargin;
	}
	
	public void setUniformSize(boolean uniform) {
	    this.uniformSize = uniform;
	}
	
	public boolean isUniformSize() {
	    return this.uniformSize;
	}
	
	/**
	 * Section names callers can pass as constraints; assigned in the static block.
	 */
	public static final String CENTER;
	public static final String RIGHT;
	public static final String LEFT;
	
	/**
	 * Compact spacing gives a vertical margin of 11 instead of 18.
	 */
	private static final int defaultVerticalMargin = PlatformUtil.useCompactSpacing() ? 11 : 18;
	private static final Dimension unboundedSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	
	private int gap;
	private int horizontalMargin;
	private int verticalMargin;
	private Map<Object, List<Component>> sections;
	private Dimension minimumSize;
	private Dimension maximumSize;
	private boolean uniformSize;
	/**
	 * Scratch values written by measureUniformSize and read by applyUniformSize; they hold the
	 * last section measured.
	 */
	private int uniformWidth = 0;
	private int uniformHeight = 0;
	// 0 centers components vertically within the row
	private int alignment = SwingConstants.CENTER;
	/**
	 * Placed ahead of the left section's other children and left out of the row-height and uniform
	 * measurements.
	 */
	private Component specialComponent;
	private boolean trimPadding = true;
	
	/**
	 * Section keys and client-property names read by the layout methods, filled once in the static
	 * block.
	 */
	private static final String[] stringTable;
	
	// Section names are stored encoded and decoded when the class is loaded.
	private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    for (int index = 0; index < chars.length; index++) {
	        int mask;
	        // Each character is XORed with one of five masks picked by its position modulo 5, so
	        // applying the routine twice restores the input.
	        switch (index % 5) {
	            case 0:
	                mask = 67;
	                break;
	            case 1:
	                mask = 63;
	                break;
	            case 2:
	                mask = 23;
	                break;
	            case 3:
	                mask = 18;
	                break;
	            default:
	                mask = 118;
	                break;
	        }
	        chars[index] = (char) (chars[index] ^ mask);
	    }
	    // Interned so names equal in content are also the same instance.
	    return new String(chars).intern();
	}
	
	static {
	    LEFT = decode("");
	    RIGHT = decode("");
	    CENTER = decode("");
	    // Filled when the class loads, before any layout method can index the table.
	    String[] table =  new String[10];
	    table[0] = decode("");
	    table[1] = decode("");
	    table[2] = decode("");
	    table[3] = decode("");
	    table[4] = decode("");
	    table[5] = decode("");
	    table[6] = decode("");
	    table[7] = decode("");
	    table[8] = decode("");
	    table[9] = decode("");
	    stringTable = table;
	}
}
