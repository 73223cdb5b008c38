package com.almero.humiditrak.ui.branding;

/**
 * One row of a purchasing screen: its title and subtitle string names, the kind of field
 * (compared with the BrandingStrings field types), the cell type, the row height as a share of
 * the screen, and the title font.
 */
public class BrandingPurchasingItem {

    public String title;
    public String subtitle;
    public String fieldType;
    public String cellType;
    public float height;
    public BrandingFont titleFont;
}
