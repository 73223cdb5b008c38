/*
 * Wraps a LineView chart inside a BorderScrollView, inflated from a layout, and exposes both
 * through the IHistoryChartView interface. Every constructor inflates the layout into this view,
 * and onFinishInflate then looks up the two children, so both fields are null until inflation has
 * finished. Most setters forward to the chart or to the scroll container behind a null check,
 * which turns early calls into no-ops. The color and font setters for the chart instead use the
 * chart directly.
 */
package com.almero.humiditrak.app.ui.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BorderScrollView;
import com.almero.humiditrak.ui.custom.linechart.LineData;
import com.almero.humiditrak.ui.custom.linechart.LineView;
import com.almero.humiditrak.ui.history.IHistoryChartView;

public class HistoryChartView extends LinearLayout implements IHistoryChartView
{
    /**
     * Both fields are assigned in onFinishInflate and are null before it runs.
     */
    protected BorderScrollView borderScrollView;
    protected LineView lineView;

    public HistoryChartView( Context context )
    {
        super( context );
        initializeViews( context );
    }

    public HistoryChartView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initializeViews( context );
    }

    public HistoryChartView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        initializeViews( context );
    }

    public HistoryChartView( Context context, AttributeSet attrs, int defStyle, int defStyleRes )
    {
        super( context, attrs, defStyle, defStyleRes );
        initializeViews( context );
    }

    /**
     * Inflates the views through the XML file.
     */
    private void initializeViews( Context context )
    {
        // Passing this as the root makes the layout's views children of this LinearLayout, which
        // is what lets findViewById in onFinishInflate reach them.
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.history_chart_view, this );
    }

    /**
     * Called when inflation finished. Obtains references to UI elements.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        lineView = ( LineView ) findViewById( R.id.ctm_line_view_data );
        // Set once right after lookup, so the chart starts with value labels not drawn above the
        // image.
        lineView.setDrawValueLabelAboveImage( false );

        borderScrollView = ( BorderScrollView ) findViewById( R.id.hsv_line_view_container );
    }

    @Override
    public void setmGridWidth( int theValue )
    {
        // Before onFinishInflate the value is dropped, not queued, so a value set that early is
        // lost. The other guarded setters behave the same way.
        if ( lineView != null )
        {
            lineView.setmGridWidth( theValue );
        }
    }

    @Override
    public void setAutoScale( boolean theValue )
    {
        if ( lineView != null )
        {
            lineView.setAutoScale( theValue );
        }
    }

    @Override
    public void setIncludeLabel( boolean theValue )
    {
        if ( lineView != null )
        {
            lineView.setIncludeLabel( theValue );
        }
    }

    @Override
    public void setDrawFinishListener( LineView.OnDrawFinishListener theValue )
    {
        if ( lineView != null )
        {
            lineView.setDrawFinishListener( theValue );
        }
    }

    @Override
    public void setOnGridClickListener( LineView.OnGridClickListener theValue )
    {
        if ( lineView != null )
        {
            lineView.setOnGridClickListener( theValue );
        }
    }

    @Override
    public void setTouchDownIndex( int theValue )
    {
        if ( lineView != null )
        {
            lineView.setTouchDownIndex( theValue );
        }
    }

    @Override
    public void setData( LineData theValue )
    {
        if ( lineView != null )
        {
            lineView.setData( theValue );
        }
    }

    /**
     * Maps setMinYValue onto LineView's setmMinYValue; setMaxYValue below does the same for the
     * upper bound.
     */
    @Override
    public void setMinYValue( int theValue )
    {
        if ( lineView != null )
        {
            lineView.setmMinYValue( theValue );
        }
    }

    @Override
    public void setMaxYValue( int theValue )
    {
        if ( lineView != null )
        {
            lineView.setmMaxYValue( theValue );
        }
    }

    /**
     * These three setters act on the scroll container rather than the chart. fullScroll passes its
     * argument through unchanged.
     */
    @Override
    public void setSmoothScrollingEnabled( boolean theValue )
    {
        if ( borderScrollView != null )
        {
            borderScrollView.setSmoothScrollingEnabled( theValue );
        }
    }

    @Override
    public void setOnBorderListener( BorderScrollView.OnBorderListener theValue )
    {
        if ( borderScrollView != null )
        {
            borderScrollView.setOnBorderListener( theValue );
        }
    }

    @Override
    public void fullScroll( int theValue )
    {
        if ( borderScrollView != null )
        {
            borderScrollView.fullScroll( theValue );
        }
    }

    @Override
    public void invalidateView()
    {

    }

    /**
     * Requires onFinishInflate to have run, since lineView is used without a null check. Both the
     * temperature and the humidity color go to the same dotted-line color, so whichever is called
     * last sets the color shown.
     */
    @Override
    public void setChartViewTemperatureLineColor( int theValue )
    {
        lineView.setDottedLineColor( theValue );
    }

    @Override
    public void setChartViewHumidityLineColor( int theValue )
    {
        lineView.setDottedLineColor( theValue );
    }

    @Override
    public void setChartViewAverageTemperatureNormalIndicator( int theValue )
    {

    }

    @Override
    public void setChartViewAverageTemperatureAlertIndicator( int theValue )
    {

    }

    @Override
    public void setChartViewAverageHumidityNormalIndicator( int theValue )
    {

    }

    @Override
    public void setChartViewAverageHumidityAlertIndicator( int theValue )
    {

    }

    @Override
    public void setChartViewAverageNumberPositionTop( int theValue )
    {

    }

    /**
     * A null font leaves the current label font unchanged. Otherwise the BrandingFont is resolved
     * to a Typeface using this view's context.
     */
    @Override
    public void setChartViewAverageNumberLabelFont( BrandingFont theValue )
    {
        if ( theValue != null )
        {
            lineView.setValueLabelFont( theValue.getFontTypeface( this.getContext() ) );
        }
    }

    @Override
    public void setChartViewAverageTemperatureLabelColor( int theValue )
    {

    }

    @Override
    public void setChartViewAveragehumididtyLabelColor( int theValue )
    {

    }

    @Override
    public void setChartViewItemPrimaryBackgroundColor( int theValue )
    {

    }

    @Override
    public void setChartViewItemSecondaryBackgroundColor( int theValue )
    {

    }

    @Override
    public void setChartViewItemSelectedBackgroundColor( int theValue )
    {

    }

    @Override
    public void setChartViewFullDateInfoVisible( boolean theValue )
    {

    }

    @Override
    public void setChartViewDateInfoLabelNormalColor( int theValue )
    {

    }

    @Override
    public void setChartViewDateInfoLabelSelectedHumidityColor( int theValue )
    {

    }

    @Override
    public void setChartViewDateInfoLabelSelectedTemperatureColor( int theValue )
    {

    }

    /**
     * Follows the same null rule and context lookup for the date labels.
     */
    @Override
    public void setChartViewDateInfoLabelFont( BrandingFont theValue )
    {
        if ( theValue != null )
        {
            lineView.setDateLabelFont( theValue.getFontTypeface( this.getContext() ) );
        }
    }

    @Override
    public void setChartViewSideMargin( int theValue )
    {

    }

    @Override
    public void setChartViewItemWidth( int theValue )
    {

    }

    /**
     * invalidate only schedules a redraw of the chart; requestLayoutChart below asks for a new
     * measure and layout pass, which a redraw alone does not trigger.
     */
    @Override
    public void invalidateChart()
    {
        if ( lineView != null )
        {
            lineView.invalidate();
        }
    }

    @Override
    public void requestLayoutChart()
    {
        if ( lineView != null )
        {
            lineView.requestLayout();
        }
    }
}
