/*
 * Feeds avatar images to a list view, where each item is a drawable resource id shown in a
 * circular image view. getView reuses row views through a holder stored as the view's tag. When a
 * branding configuration was given, getView also restyles each image with the configuration's
 * avatar selector mapper.
 */
package com.almero.humiditrak.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;

public class AvatarAdapter extends CustomBaseAdapter<Integer> {
    /**
     * May be null; getView then skips branding.
     */
    InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration = null;

    public AvatarAdapter(InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration,Context context) {
        super(context);
        this.instrumentDetailsBrandingConfiguration = instrumentDetailsBrandingConfiguration;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        Integer ID = getItemData(position);
        ViewHoler viewHoler = null;
        // A new row is inflated and bound only when there is no recycled view to reuse. Recycled
        // rows carry their holder as the tag, which avoids repeating the view lookups.
        if (convertView == null) {
            convertView = getItemView(R.layout.item_avatar, parent);
            viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        // The image is set on every call, because a recycled row still shows the avatar of its
        // previous position.
        viewHoler.ctm_cirle_image_view_avatar.setImageResource(ID);

        if(instrumentDetailsBrandingConfiguration != null) {
            instrumentDetailsBrandingConfiguration.getAvatarImageSelectorMapper().applyBranding(viewHoler.ctm_cirle_image_view_avatar);
        }

        return convertView;
    }

    static class ViewHoler {
        public ViewHoler(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.ctm_cirle_image_view_avatar)
        BSCircleImageView ctm_cirle_image_view_avatar;

    }
}
