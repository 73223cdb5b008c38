/*
 * Holds the branding for one tab, read from a JSON node: its position, name, normal and selected
 * image ids, and the view shown under it. The constructor only delegates to update, so an existing
 * tab can be refreshed in place from a new node. compareTo orders tabs by index, smallest first.
 */
package com.almero.humiditrak.ui.branding;

import org.json.JSONObject;

public class BrandingTab extends BrandingConfigurationType implements Comparable<BrandingTab> {
   public int          index          = 0;
   public String       name;
   public int          image        = -1;
   public int          selectedImage=-1;
   public BrandingView subView;

   @Override
   public int compareTo( BrandingTab other ) {
      return ( this.index < other.index ) ? -1 : ( this.index > other.index ) ? 1 : 0;
   }

   public BrandingTab( BrandingConfiguration configuration, JSONObject node,
            int tabIndex ) {
      this.update( configuration, node, tabIndex );
   }

   public void update( BrandingConfiguration configuration, JSONObject node,
            int tabIndex ) {
      this.index = tabIndex;
      // The current name is passed as the fallback, so a node without a name key keeps the earlier
      // name; on first construction that fallback is null.
      this.name = getStringOrDefault( node, BrandingStrings.USER_INTERFACE_TAB_VIEW_NAME, this.name );
      this.image = configuration.getImageResourceId( node, BrandingStrings.USER_INTERFACE_TAB_VIEW_IMAGE );
      this.selectedImage = configuration.getImageResourceId( node, BrandingStrings.USER_INTERFACE_TAB_VIEW_SELECTED_IMAGE );
      this.subView = configuration.getSubViewFragment( node );
   }

}
