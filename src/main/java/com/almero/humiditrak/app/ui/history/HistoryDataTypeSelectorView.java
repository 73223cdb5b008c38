/*
 * Hosts three BSIosStyleButton toggles for humidity, temperature and impact, inflated from a
 * layout, and lets callers address each one by an AvailableButtonsEnum value. After inflation the
 * buttons are looked up, humidity starts selected and the other two unselected, and all three are
 * registered in a map. Every per-button setter resolves its target through that map and does
 * nothing when no button is found. Selecting one button here never deselects the others; callers
 * do that through setChecked.
 */
package com.almero.humiditrak.app.ui.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.history.BSIosStyleButton;
import com.almero.humiditrak.ui.history.IHistoryDataTypeSelectorView;
import com.almero.humiditrak.ui.history.OnStateChangedListener;

import java.util.HashMap;

public class HistoryDataTypeSelectorView extends LinearLayout implements IHistoryDataTypeSelectorView
{
    private BSIosStyleButton button_humidity;
    private BSIosStyleButton button_temperature;
    private BSIosStyleButton button_impact;
    /**
     * Filled in onFinishInflate; while it is null, getButton treats every type as missing.
     */
    private HashMap<AvailableButtonsEnum, BSIosStyleButton> button;

    public HistoryDataTypeSelectorView( Context context )
    {
        super( context );
        initializeViews( context );
    }

    public HistoryDataTypeSelectorView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initializeViews( context );
    }

    public HistoryDataTypeSelectorView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        initializeViews( context );
    }

    public HistoryDataTypeSelectorView( Context context, AttributeSet attrs, int defStyle, int defStyleRes )
    {
        super( context, attrs, defStyle, defStyleRes );
        initializeViews( context );
    }

    /**
     * Inflates the views through the XML file.
     */
    private void initializeViews( Context context )
    {
        // Inflation errors are caught and passed to Log.BSLog rather than thrown, so the
        // constructor returns normally.
        try
        {
            LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            inflater.inflate( R.layout.history_data_type_selector, this );
        }
        catch ( Exception e )
        {
            Log.BSLog( "Error loading layout", e );
        }
    }

    /**
     * Called when inflation finished. Obtains references to UI elements.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        button_humidity = ( ( BSIosStyleButton ) findViewById( R.id.bsbtn_humidity ) );
        // Humidity starts as the only selected button.
        button_humidity.setSelected( true );

        button_temperature = ( ( BSIosStyleButton ) findViewById( R.id.bsbtn_temperature ) );
        button_temperature.setSelected( false );

        button_impact = ( ( BSIosStyleButton ) findViewById( R.id.bsbtn_impact ) );
        button_impact.setSelected( false );

        button = new HashMap<>();
        button.put( AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY, button_humidity );
        button.put( AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE, button_temperature );
        button.put( AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, button_impact );
    }

    @Override
    public void setOnStateChangeListener( AvailableButtonsEnum type, OnStateChangedListener listener )
    {
        // getButton returns null for a type that is not in the map, or for any type before
        // inflation, so the listener is then dropped without notice.
        BSIosStyleButton targetButton = getButton( type );

        if ( targetButton != null )
        {
            targetButton.setOnStateChangedListener( listener );
        }
    }

    @Override
    public void setChecked( AvailableButtonsEnum type, boolean checked )
    {
        BSIosStyleButton targetButton = getButton( type );

        if ( targetButton != null )
        {
            targetButton.setSelected( checked );
        }
    }

    @Override
    public void setText( AvailableButtonsEnum type, String newText )
    {
        BSIosStyleButton targetButton = getButton( type );

        if ( targetButton != null )
        {
            targetButton.setValueText( newText );
        }
    }

    @Override
    public void setLabelText( AvailableButtonsEnum type, String newText )
    {
        BSIosStyleButton targetButton = getButton( type );

        if ( targetButton != null )
        {
            targetButton.setLabelText( newText );
        }
    }

    @Override
    public void setSlantedButtons( boolean theValue )
    {

    }

    @Override
    public void setSeparatorDashed( boolean theValue )
    {

    }

    @Override
    public void invalidateView()
    {
        // Uses the fields directly rather than the map, so this requires onFinishInflate to have
        // run.
        button_humidity.invalidate();
        button_impact.invalidate();
        button_temperature.invalidate();
    }

    private BSIosStyleButton getButton( AvailableButtonsEnum type )
    {
        // Returns null in two cases: the map does not exist yet, or the type is absent. For
        // example, a call made during construction gets null instead of an exception.
        return button != null && button.containsKey( type ) ? button.get( type) : null;
    }
}
