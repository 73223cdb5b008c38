/*
 * Feeds impact records to a list view in the reverse of ImpactData's natural order. Each row shows
 * impactData.getG() and the record's time, formatted into the impact_alert string. Rendering a row
 * also passes the record's identifier and date to DatabaseUtil.updateImpact, so displaying a row
 * writes to the database.
 */
package com.almero.humiditrak.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.DatabaseUtil;

import java.util.Collections;
import java.util.List;

public class ImpactIncidentAdapter extends CustomBaseAdapter<ImpactData> {
    private String containerName = null;

    public ImpactIncidentAdapter(Context context) {
        super(context);
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    @Override
    public void setData(List<ImpactData> items) {
        super.setData(items);
        // The sort runs after super.setData so that it applies to the list the base keeps in
        // datas. reverseOrder needs the ImpactData elements to be mutually comparable, or the sort
        // throws ClassCastException.
        Collections.sort(datas, Collections.reverseOrder());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImpactData impactData = getItemData(position);
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = getItemView(R.layout.item_impact_incident, parent);
            viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        // Fills impact_alert's format arguments with getG() and with the stored date after parsing
        // and UTCToDate. The stored date must match yyyy-MM-dd HH:mm:ss for getDateByFormat to
        // parse it.
        viewHoler.tv_impact_incident.setText(mContext.getString(R.string.impact_alert, impactData.getG(),
                CalendarUtil.UTCToDate(CalendarUtil.getDateByFormat(impactData.getDate(), "yyyy-MM-dd HH:mm:ss"))));
        // Runs on every getView call, including re-renders while scrolling, so updateImpact can be
        // called many times for the same record.
        DatabaseUtil.getInstance(getContext()).updateImpact(impactData.getIdentifier(), impactData.getDate());

        return convertView;
    }

    /**
     * Returns the given name, or a fixed default name when it is null or empty.
     */
    private String fixName(String name) {
        if (name == null || name.length() == 0) {
            name = "your humiditrak";
        }
        return name;
    }

    static class ViewHoler {
        public ViewHoler(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_impact_incident)
        TextView tv_impact_incident;

    }
}
