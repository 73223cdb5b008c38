/*
 * Shows impact readings in a sectioned list with pinned headers, grouped by calendar day. setData
 * sorts the readings in reverse natural order and rebuilds impactDataList: one ImpactRowData per
 * distinct header date, in order of first appearance, each holding formatted time and g strings.
 * Flat list positions run through the sections in order. getSectionForPosition,
 * getPositionForSection and getSections map between positions and date titles, which
 * bindSectionHeader and configurePinnedHeader display. setData must run before the section
 * methods, because only it builds impactDataList.
 */
package com.almero.humiditrak.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.ImpactRowData;
import com.almero.humiditrak.ui.custom.ImpactRowValues;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.DateFormat;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ImpactIncidentListAdapter extends CustomAmazingAdapter<ImpactData> {



	
	private Context mContext;

	/**
	 * Built anew on each setData call, one section a date.
	 */
	ArrayList<ImpactRowData> impactDataList;
	
	UpdateImpactButtonTextListener	mImpactButtonListener = null;

    /**
     * Optional fonts; while null, the text keeps its layout typeface. timeFont also styles the
     * date headers.
     */
    BrandingFont        timeFont = null;
    BrandingFont        valueFont = null;


    public ImpactIncidentListAdapter(Context c){
        super(c);
		mContext = c;
	}

	@Override
	public void setData(List<ImpactData> mData) {
		datas = mData;
		// datas and mData are the same list, so this sorts the caller's list in place, and
		// sections then follow this descending order.
		Collections.sort(datas, Collections.reverseOrder());
		impactDataList = new ArrayList<ImpactRowData>();
		SimpleDateFormat dateFormatWithMs = null;
		for (ImpactData impactData : mData) {
            String dateStampFromBuoy = impactData.getDate();
            String dateStamp = impactData.getDate();
            Date dateInBuoyTimeZone = CalendarUtil.getCurrentDate();
            Date dateFromBuoy = CalendarUtil.getCurrentDate();

			try{
				dateFormatWithMs = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS, Locale.getDefault());
			}catch(Exception e){
				e.printStackTrace();
			}

			// If neither pattern parses the string, dateInBuoyTimeZone keeps the value from
			// CalendarUtil.getCurrentDate().
			try{
				dateInBuoyTimeZone = dateFormatWithMs.parse(dateStampFromBuoy);
			}catch(ParseException e){
				// Fall back to the format without milliseconds
				try{
					Logger.i("Couldn't parse with Milliseconds. Attempting to parse without milliseconds.....");
					dateInBuoyTimeZone = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT, Locale.getDefault()).parse(dateStampFromBuoy);
				}catch(ParseException e1){
					e1.printStackTrace();
				}
			}

			try{
				SimpleDateFormat readableDateFormat =  new SimpleDateFormat(DateFormat.IMPACT_LIST_HEADER_FORMAT, Locale.getDefault());
				dateFromBuoy = CalendarUtil.UTCToDate(dateInBuoyTimeZone);
				// The converted date, formatted with the header pattern, is the grouping key:
				// readings whose key strings match share one section.
				dateStamp = readableDateFormat.format(dateFromBuoy);
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				if(impactDataList == null){
					impactDataList = new ArrayList<ImpactRowData>();
				}
				//See if the list has this date.
				ImpactRowData impactRowDataTemp = new ImpactRowData(dateStamp);
				// contains and indexOf compare against a fresh ImpactRowData built from the same
				// string, so grouping depends on ImpactRowData equality.
				if(!impactDataList.contains(impactRowDataTemp)){
					impactDataList.add(impactRowDataTemp);
				}
					// Gives a 12-hour time with an uppercase marker, such as 3:07 PM; the g value
					// below keeps one decimal, so 2.34 becomes 2.3g.
					String timeStamp = String.format("%1$tl:%1$tM %1$Tp", dateFromBuoy);
					
					String gStamp = String.format(Locale.getDefault(), "%1$.1fg", impactData.getG());

					int ind = impactDataList.indexOf(new ImpactRowData(dateStamp));
					ImpactRowData tempImpactData = impactDataList.get(ind);
					
					ImpactRowValues rowValue = new ImpactRowValues(timeStamp, gStamp);

					tempImpactData.rowValues.add(rowValue);

					notifyDataSetChanged();
			}catch(Exception e){
				e.printStackTrace();
			}
		
		}


	}


	/**
	 * Sums rowValues sizes over all sections; for example, sections of 3 and 2 rows give 5.
	 */
	private int getNumberOfImpacts(){
		int number = 0;

		for (ImpactRowData impactRowData: impactDataList) {
			number = number + impactRowData.rowValues.size();
		}
		return number;
	}



	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {
	
		ImpactData impactData = getItemData(position);

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RowViewHolder rowHolder;
		// A row is inflated and its holder stored as the tag only when convertView is null; a
		// reused view gives back its tagged holder.
		if(convertView == null) {
			convertView = inflater.inflate(mContext.getResources().getLayout(R.layout.layout_impact_row), null);
			rowHolder = new RowViewHolder(convertView);
			convertView.setTag(rowHolder);
		}else{
			rowHolder = (RowViewHolder)convertView.getTag();
		}

		// Odd positions get the blue background and even ones transparent. Both branches set a
		// colour because a reused view still carries its previous one.
		if(position%2 == 1){
			rowHolder.impact_row.setBackgroundColor(ContextCompat.getColor(mContext, R.color.detail_grid_select_blue));
		}else{
			rowHolder.impact_row.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
		}

        if(timeFont != null){
            rowHolder.tv_impact_time.setTypeface(timeFont.getFontTypeface(getContext()));
        }
        if(valueFont != null){
            rowHolder.tv_impact_g_value.setTypeface(valueFont.getFontTypeface(getContext()));
        }

        // Parses the raw date as UTC with the pattern that has no milliseconds; if parsing fails,
        // the value from CalendarUtil.getCurrentDate() is shown.
        String dateStringFromBuoy = impactData.getDate();
        Date convertedImpactDate = CalendarUtil.getCurrentDate();

        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(DateFormat.UTC));

        try {
            convertedImpactDate = dateFormat.parse(dateStringFromBuoy);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String timeStamp = String.format(DateFormat.IMPACT_LIST_ITEM_DATE_FORMAT, convertedImpactDate);
        rowHolder.tv_impact_time.setText(timeStamp);

        String gString = String.format(mContext.getString(R.string.impact_list_magnitude_format), impactData.getG());

        rowHolder.tv_impact_g_value.setText(gString);

		return convertView;
	}


	static class RowViewHolder {
		@Bind(R.id.tv_impact_time) TextView tv_impact_time;
		@Bind(R.id.tv_impact_g_value) TextView tv_impact_g_value;
		@Bind(R.id.impact_row) RelativeLayout impact_row;

		public int position;

		public RowViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	static class HeaderViewHolder {
		@Bind(R.id.impact_date) TextView tv_impact_date;

		public int position;

		public HeaderViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Returns the default label for a null or empty name, and otherwise the name unchanged.
	 */
	private String fixName(String name){
		String tempName = "your humiditrak";
		if(name==null||name.length()==0){
			return tempName;
		}
		return name;
	}


    public void setTimeFont(BrandingFont font){
        timeFont = font;
    }

    public void setValueFont(BrandingFont font){
        valueFont = font;
    }

	@Override
	protected void onNextPageRequested(int page) {

	}



	/**
	 * Titles the pinned header with the date of the section holding position. A section of -1
	 * leaves the header as it is, and any exception is caught and ignored.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
        try {
            TextView impactTextView = (TextView) header.findViewById(R.id.impact_date);
            int section = getSectionForPosition(position);
            if (section != -1) {
                String sectionText = getSections()[section];
                impactTextView.setText(sectionText);

                if (timeFont != null) {
                    impactTextView.setTypeface(timeFont.getFontTypeface(getContext()));
                }
                notifyDataSetChanged();
            }
        }catch(Exception e){

        }

	}
	
	/**
	 * Returns the first flat position of section after clamping it into range. With sections of 3
	 * and 2 rows, section 1 gives 3, and section 7 is clamped to 1, which also gives 3. With no
	 * sections, the clamp yields -1, the loop never runs and the result is 0.
	 */
	@Override
	public int getPositionForSection(int section) {

		if (section < 0) section = 0;
		if (section >= impactDataList.size()) section = impactDataList.size() - 1;
		int c = 0;
		for (int i = 0; i < impactDataList.size(); i++) { 
			if (section == i) {     
				return c;
			}
			c = c + impactDataList.get(i).rowValues.size();
		}
		return 0;
	}

	/**
	 * Walks running totals of rows per section. With sizes 3 and 2, positions 0 to 2 give 0,
	 * positions 3 and 4 give 1, and position 5 or any negative position gives -1.
	 */
	@Override
	public int getSectionForPosition(int position) {

		int c = 0;
		for (int i = 0; i < impactDataList.size(); i++) {
			if (position >= c && position < c + impactDataList.get(i).rowValues.size()) {
				return i;
			}
			c = c + impactDataList.get(i).rowValues.size();
		}
		return -1;
	}

	/**
	 * Returns the section titles in section order; each is the header date string that served as
	 * the grouping key.
	 */
	@Override
	public String[] getSections() {
		String[] sections = new String[impactDataList.size()];
		for(int i = 0; i<impactDataList.size(); i++){
			sections[i] = impactDataList.get(i).date;
		}
		return  sections;
	}

	/**
	 * Shows the header block with its section's date when displaySectionHeader is true; otherwise
	 * GONE collapses it so it takes no space.
	 */
	@Override
	protected void bindSectionHeader(View arg0, int pos, boolean displaySectionHeader) {
		if (displaySectionHeader) {
			arg0.findViewById(R.id.impact_row_header).setVisibility(View.VISIBLE);
			TextView test = (TextView) arg0.findViewById(R.id.impact_date);
			test.setText(getSections()[getSectionForPosition(pos)]);
            if (timeFont != null) {
                test.setTypeface(timeFont.getFontTypeface(getContext()));
            }
		} else {
			arg0.findViewById(R.id.impact_row_header).setVisibility(View.GONE);
		}
	}

	public void setUpdateImpactButtonTextListener(
			UpdateImpactButtonTextListener impactButtonListener) {
		mImpactButtonListener = impactButtonListener;
		
	}


	/**
	 * Callback that takes an impact text string; setUpdateImpactButtonTextListener stores it in
	 * mImpactButtonListener.
	 */
	public interface UpdateImpactButtonTextListener{
		void onUpdateImpactButtonText(String impactString);
	}

}
