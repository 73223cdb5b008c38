/*
 * Wraps a three-segment control for hourly, daily and monthly, inflated from a layout, and turns
 * the radio group's checked view id into a SelectorOptionsEnum for one outside listener. Segment
 * tint colors go straight to the radio group. Title text colors are only stored;
 * updateControlVisual applies them on each selection change and once when the listener is
 * installed. Children are looked up in onFinishInflate, so setters that use them without a null
 * check need inflation to be finished. The overridden View methods setVisibility and
 * setBackgroundColor act on the segmented group instead of on this layout.
 */
package com.almero.humiditrak.app.ui.history;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.history.IHistoryDateRangeSelectorView;
import com.yinli.ylsegmentedcontrol.YLSegmentedRadioButton;
import com.yinli.ylsegmentedcontrol.YLSegmentedRadioGroup;

public class HistoryDateRangeSelectorView extends LinearLayout implements IHistoryDateRangeSelectorView
{
    protected YLSegmentedRadioGroup segmentedRadioGroup;
    protected YLSegmentedRadioButton rd_hourly;
    protected YLSegmentedRadioButton rd_daily;
    protected YLSegmentedRadioButton rd_monthly;
    /**
     * The tint colors are kept here as well as being pushed to the group.
     */
    private int activeColor;
    private int normalColor;
    /**
     * Applied by updateRadioButtonVisual. Both start at 0, so set them before
     * setOnCheckedChangeListener if the first recolor should use real colors.
     */
    private int activeTextColor;
    private int normalTextColor;
    private OnCheckedChangeListener checkedChangeListener;

    public HistoryDateRangeSelectorView( Context context )
    {
        super( context );
        initializeViews( context );
    }

    public HistoryDateRangeSelectorView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initializeViews( context );
    }

    public HistoryDateRangeSelectorView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        initializeViews( context );
    }

    public HistoryDateRangeSelectorView( Context context, AttributeSet attrs, int defStyle, int defStyleRes )
    {
        super( context, attrs, defStyle, defStyleRes );
        initializeViews( context );
    }

    /**
     * Inflates the views through the XML file.
     */
    private void initializeViews( Context context )
    {
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.history_date_range_selector, this );
    }

    /**
     * Called when inflation finished. Obtains references to UI elements.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        segmentedRadioGroup = ( YLSegmentedRadioGroup ) findViewById( R.id.rg_segment );

        rd_hourly = ( YLSegmentedRadioButton ) findViewById( R.id.rd_hourly );

        rd_daily = ( YLSegmentedRadioButton ) findViewById( R.id.rd_daily );

        rd_monthly = ( YLSegmentedRadioButton ) findViewById( R.id.rd_monthly );
    }

    @Override
    public void setActiveColor( int theValue )
    {
        activeColor = theValue;

        if ( segmentedRadioGroup != null )
        {
            segmentedRadioGroup.setActiveColor( theValue );
        }
    }

    @Override
    public void setVisibility( int visibility )
    {
        // Only the three standard constants are forwarded; any other value is ignored. The change
        // goes to the inner group, and this layout's own visibility stays as it was because
        // super.setVisibility is not called.
        switch ( visibility )
        {
            case View.GONE:
            case View.INVISIBLE:
            case View.VISIBLE:
                segmentedRadioGroup.setVisibility( visibility );
                break;
        }
    }

    @Override
    public void setInactiveColor( int theValue )
    {
        normalColor = theValue;

        if ( segmentedRadioGroup != null )
        {
            segmentedRadioGroup.setInactiveColor( theValue );
        }
    }

    @Override
    public void setOnCheckedChangeListener( final OnCheckedChangeListener listener )
    {
        // A null listener, or a call made before inflation, changes nothing and leaves any earlier
        // listener in place.
        if ( segmentedRadioGroup != null && listener != null )
        {
            checkedChangeListener = listener;

            segmentedRadioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged( RadioGroup group, int checkedId )
                        {
                            // Daily is the fallback when the checked id matches none of the three
                            // segments.
                            SelectorOptionsEnum selectedOption = SelectorOptionsEnum.SELECTOR_OPTIONS_DAILY;
                            switch ( checkedId )
                            {
                                case R.id.rd_hourly:
                                    selectedOption = SelectorOptionsEnum.SELECTOR_OPTIONS_HOURLY;
                                    break;
                                case R.id.rd_daily:
                                    selectedOption = SelectorOptionsEnum.SELECTOR_OPTIONS_DAILY;
                                    break;
                                case R.id.rd_monthly:
                                    selectedOption = SelectorOptionsEnum.SELECTOR_OPTIONS_MONTHLY;
                                    break;
                            }

                            // Text colors are updated before the listener is told. For example,
                            // checking rd_monthly gives monthly activeTextColor and hourly and
                            // daily normalTextColor, and only then reports
                            // SELECTOR_OPTIONS_MONTHLY.
                            updateControlVisual( selectedOption );

                            if ( listener != null )
                            {
                                listener.onCheckedChanged( selectedOption );
                            }
                        }
                    } );

            // Recolors the titles as if daily were selected, but does not check the daily segment
            // in the group.
            updateControlVisual( SelectorOptionsEnum.SELECTOR_OPTIONS_DAILY );
        }
    }

    private void updateControlVisual( SelectorOptionsEnum selectedOption )
    {
        // Exactly one of the three comparisons is true, so one segment gets the active text color
        // and the other two get the normal one.
        updateRadioButtonVisual( rd_hourly, selectedOption == SelectorOptionsEnum.SELECTOR_OPTIONS_HOURLY );
        updateRadioButtonVisual( rd_daily, selectedOption == SelectorOptionsEnum.SELECTOR_OPTIONS_DAILY );
        updateRadioButtonVisual( rd_monthly, selectedOption == SelectorOptionsEnum.SELECTOR_OPTIONS_MONTHLY );
    }

    private void updateRadioButtonVisual( YLSegmentedRadioButton button, boolean active )
    {
        if ( button != null )
        {
            if ( active )
            {
                button.setTextColor( activeTextColor );
            }
            else
            {
                button.setTextColor( normalTextColor );
            }
        }
    }

    /**
     * Selected tint is an alias for the group's active color, and normal tint below is an alias
     * for its inactive color.
     */
    @Override
    public void setSelectedTintColor( int theValue )
    {
        setActiveColor( theValue );
    }

    @Override
    public void setNormalTintColor( int theValue )
    {
        setInactiveColor( theValue );
    }

    /**
     * The humidity and temperature normal title colors share one field, so the later call sets the
     * color of every unselected segment.
     */
    @Override
    public void setTitleNormalHumidityColor( int theValue )
    {
        normalTextColor = theValue;
    }

    @Override
    public void setTitleNormalTemperatureColor( int theValue )
    {
        normalTextColor = theValue;
    }

    @Override
    public void setTitleSelectedColor( int theValue )
    {
        activeTextColor = theValue;
    }

    @Override
    public void invalidateView()
    {

    }

    /**
     * A null font is ignored. Otherwise the same Typeface goes to all three segments, which must
     * already be looked up.
     */
    @Override
    public void setTitleFont( Typeface theValue )
    {
        if ( theValue != null )
        {
            rd_hourly.setTypeface( theValue );
            rd_daily.setTypeface( theValue );
            rd_monthly.setTypeface( theValue );
        }
    }

    @Override
    public void setTitleFontAllCaps( Boolean theValue )
    {
        // Only an explicit FALSE turns capitals off; null and TRUE both give capitals.
        final boolean allCaps = !Boolean.FALSE.equals( theValue );
        rd_hourly.setAllCaps( allCaps );
        rd_daily.setAllCaps( allCaps );
        rd_monthly.setAllCaps( allCaps );
    }

    @Override
    public void setSegmentedControlSideMargin( int theValue )
    {
        // The margin is one density-independent pixel converted to pixels and truncated: 2 px at
        // density 2.0, and 1 px at density 1.5. The outer edges get no margin, since hourly gets
        // one only at its end and monthly only at its start, while daily gets both. Each pair of
        // neighbours is therefore separated by two margins.
        final int margin = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics() );

        if ( rd_hourly != null )
        {
            LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams ) rd_hourly.getLayoutParams();

            if ( params != null )
            {
                params.setMarginEnd( margin );
            }
        }

        if ( rd_daily != null )
        {
            LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams ) rd_daily.getLayoutParams();

            if ( params != null )
            {
                params.setMarginStart( margin );
                params.setMarginEnd( margin );
            }
        }

        if ( rd_monthly != null )
        {
            LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams ) rd_monthly.getLayoutParams();

            if ( params != null )
            {
                params.setMarginStart( margin );
            }
        }
    }

    @Override
    public void setBackgroundColor( int theValue )
    {
        // Routes to the inactive tint instead of painting this layout's background.
        setInactiveColor( theValue );
    }
}
