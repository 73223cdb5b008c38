/*
 * Fragment in the purchasing flow that shows a payment information screen. onCreate takes the
 * purchasing presenter from the application component, initView then reads the branding
 * configuration from that presenter and finds the container matching AppConfig.selectedIdentifier,
 * and initPresenter registers the fragment with the presenter. applyBranding, the
 * IPurchasingFragment callback, styles the root layout, title, separators, labels and value fields
 * found by marker text, then fills the card fields with their captions. createField builds one
 * branded row per BrandingPurchasingItem according to its field type and records it in
 * paymentInformationFieldMap. Switch rows report changes through onCheckedChanged.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingPurchasingItem;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchasingPaymentInformationFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IPurchasingFragment {

	/**
	 * Root of the inflated layout, filled by the generated view binder. applyBranding searches
	 * every view it styles from this root, so it must be bound before branding runs.
	 */
	@Bind(R.id.activity_purchasing)
	RelativeLayout activity_purchasing;
	private IPurchasingPresenter presenter;
	/**
	 * Maps each item handled by createField to the row layout inflated for it. Selection, string,
	 * switch and instruction rows are stored here; spacer rows are not.
	 */
	private HashMap<BrandingPurchasingItem, LinearLayout> paymentInformationFieldMap;
	PurchasingBrandingConfiguration purchasingBrandingConfiguration;
    /**
     * Starts at 0 and is set to -1 each time initView runs.
     */
    private int currentUIState = 0;
    private Container mContainer = null;
    /**
     * This initializer runs when the object is constructed, before the fragment is attached, so
     * getActivity gives no activity yet; initView assigns the field again once the view exists.
     */
    private Activity mActivity = getActivity();
	
	public static PurchasingPaymentInformationFragment newInstance() {
		PurchasingPaymentInformationFragment fragment = new PurchasingPaymentInformationFragment();
		
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Inject components.
         */
        presenter = applicationComponent().providePurchasingPresenter();

    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchasing_payment_info, container, false);
    }

    @Override
    public void initView() {

        fixLayout(activity_purchasing);
        // The configuration is kept in a field so that loadFields can check whether one was
        // loaded.
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();
        // Linear search over the containers: the first one whose identifier equals the selected
        // identifier wins. If none matches, mContainer stays null, a short toast is shown, and the
        // rest of initView still runs.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }
        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }
        currentUIState = -1;
        mActivity = getActivity();
    }

    @Override
    public void initPresenter() {
        // Hands this fragment to the presenter as the fragment it works with.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    private void loadFields() {
		if(purchasingBrandingConfiguration==null)
	    {
	    	return;
	    }
	 }
	/**
	 * Picks the row layout by comparing item.fieldType, ignoring case, with five branding type
	 * strings; any other type inflates nothing. Inflation uses the application context with no
	 * parent, so the row is detached until a caller adds it. Branding and text run inside a try,
	 * so a failing mapper or font lookup is logged and the rest of that block is skipped. The row
	 * is still stored, because the map put sits outside the try.
	 */
	private void createField(BrandingPurchasingItem item, PurchasingBrandingConfiguration configuration, BrandingCell cell) {

		LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
		
		if(item.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_SELECTION))
		{
			LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.instrument_settings_field_text, null, false);
			BSKerningTextView fieldLabel = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_text_label);
			BSUnderline bs_underline = (BSUnderline) viewLayout.findViewById(R.id.bs_underline);
			LinearLayout menuItem = (LinearLayout) viewLayout.findViewById(R.id.ll_menu_item);
			BSKerningTextView tipLabel = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_text_tip);

			BSKerningTextView fieldValue = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_text_value);
			// Selection rows are clickable and carry item.cellType as their tag, so a click
			// handler can tell which row was tapped.
			menuItem.setOnClickListener(this);
			menuItem.setTag(item.cellType);
			
			try {
				// The value view is branded twice, first by the value mapper and later by the
				// right-aligned mapper. Where both set the same property, the second one wins.
				configuration.getCellValueTextViewMapper(cell).applyBranding(fieldValue);
				configuration.getSeparatorMapper().applyBranding(bs_underline);
				configuration.getCellMapper().applyBranding(menuItem);
				configuration.getCellLabelMapper(cell).applyBranding(fieldLabel);
				configuration.getCellValueRightAlignedTextViewMapper(cell).applyBranding(fieldValue);
				configuration.getCellTipLabelMapper(cell).applyBranding(tipLabel);


				// Font, caps and kerning for the label come from the item's titleFont rather than
				// from the configuration's mappers.
				fieldLabel.setTypeface(item.titleFont.getFontTypeface(getActivity().getApplicationContext()));
				fieldLabel.setAllCaps(item.titleFont.capitalizeText);
				fieldLabel.setKerning(item.titleFont.kerning);
				fieldLabel.setText(configuration.getStringByName(item.title));

				// The value and the tip both show the subtitle string looked up by name.
				fieldValue.setText(configuration.getStringByName(item.subtitle));
				tipLabel.setText(configuration.getStringByName(item.subtitle));
				// An empty subtitle hides the tip, so the row shows only the label and the value.
				if(item.subtitle.isEmpty() || item.subtitle.equals(""))
				{
					tipLabel.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
			}

			paymentInformationFieldMap.put(item, viewLayout);
			
		}else if(item.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING))
		{
			// Built the same way as a selection row, except that the row gets no click listener
			// and cannot be tapped.
			LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.instrument_settings_field_text, null, false);
			BSKerningTextView fieldLabel = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_text_label);
			BSUnderline bs_underline = (BSUnderline) viewLayout.findViewById(R.id.bs_underline);
			LinearLayout menuItem = (LinearLayout) viewLayout.findViewById(R.id.ll_menu_item);
			BSKerningTextView tipLabel = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_text_tip);

			BSKerningTextView fieldValue = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_text_value);
			menuItem.setTag(item.cellType);
			
			try {
				configuration.getCellValueTextViewMapper(cell).applyBranding(fieldValue);
				configuration.getSeparatorMapper().applyBranding(bs_underline);
				configuration.getCellMapper().applyBranding(menuItem);
				configuration.getCellLabelMapper(cell).applyBranding(fieldLabel);
				configuration.getCellValueRightAlignedTextViewMapper(cell).applyBranding(fieldValue);
				configuration.getCellTipLabelMapper(cell).applyBranding(tipLabel);


				fieldLabel.setTypeface(item.titleFont.getFontTypeface(getActivity().getApplicationContext()));
				fieldLabel.setAllCaps(item.titleFont.capitalizeText);
				fieldLabel.setKerning(item.titleFont.kerning);
				fieldLabel.setText(configuration.getStringByName(item.title));

				fieldValue.setText(configuration.getStringByName(item.subtitle));
				tipLabel.setText(configuration.getStringByName(item.subtitle));
				if(item.subtitle.isEmpty() || item.subtitle.equals(""))
				{
					tipLabel.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
			}

			paymentInformationFieldMap.put(item, viewLayout);
			
		}else if(item.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SWITCH))
		{
			LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.instrument_settings_field_switch_button, null, false);
			BSKerningTextView fieldLabel = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_switch_label);
			BSUnderline bs_underline = (BSUnderline) viewLayout.findViewById(R.id.bs_underline);
			LinearLayout menuItem = (LinearLayout) viewLayout.findViewById(R.id.ll_menu_item);
			BSKerningTextView tipLabel = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_switch_tip);
			SwitchButton fieldValue = (SwitchButton) viewLayout.findViewById(R.id.ctm_field_switch_value);
			
			try {
				// The listener is set before branding, so a mapper that changes the checked state
				// would already report that change to onCheckedChanged.
				fieldValue.setOnCheckedChangeListener(this);
				// The tag is cellType, which onCheckedChanged reads to name the switch in its
				// toast.
				fieldValue.setTag(item.cellType);
				configuration.getSwitchButtonMapper().applyBranding(fieldValue);
				configuration.getSeparatorMapper().applyBranding(bs_underline);
				configuration.getCellMapper().applyBranding(menuItem);
				configuration.getCellLabelMapper(cell).applyBranding(fieldLabel);
				configuration.getCellTipLabelMapper(cell).applyBranding(tipLabel);


				fieldLabel.setTypeface(item.titleFont.getFontTypeface(getActivity().getApplicationContext()));
				fieldLabel.setAllCaps(item.titleFont.capitalizeText);
				fieldLabel.setKerning(item.titleFont.kerning);
				fieldLabel.setText(configuration.getStringByName(item.title));

				tipLabel.setText(configuration.getStringByName(item.subtitle));
				if(item.subtitle.isEmpty() || item.subtitle.equals(""))
				{
					tipLabel.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
			}
			
			paymentInformationFieldMap.put(item, viewLayout);
		}
		else if(item.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SPACER))
		{
			LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.instrument_settings_field_type_spacer, null, false);
			FrameLayout spacer = (FrameLayout) viewLayout.findViewById(R.id.fl_spacer);
			BSUnderline bs_underline = (BSUnderline) viewLayout.findViewById(R.id.bs_underline);
			
			try {
                ViewGroup.LayoutParams spacerLayoutParams = spacer.getLayoutParams();
                DisplayMetrics metrics = getResources().getDisplayMetrics();

                // item.height is scaled by the screen height in pixels and divided by the density
                // factor (densityDpi / 160). For example, heightPixels 1920 and densityDpi 480
                // give a factor of 3, so item.height 1 gives 1920 * 1 / 3 = 640.
                float multiplyFactor = ( metrics.heightPixels) * item.height / (metrics.densityDpi / 160f);

                // Rounds to whole pixels: 640.4 becomes 640.
                spacerLayoutParams.height = Math.round(multiplyFactor);
                spacer.setLayoutParams(spacerLayoutParams);

				configuration.getSeparatorMapper().applyBranding(bs_underline);

				
			} catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
			}
		}
		else if(item.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_INSTRUCTION))
		{
			// Instruction rows show only the item's title text, styled with the cell and
			// cell-label mappers. There is no value or tip.
			LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.instrument_settings_field_type_instructions, null, false);
			LinearLayout instructionLayout = (LinearLayout) viewLayout.findViewById(R.id.ll_menu_item);
			BSKerningTextView instructions = (BSKerningTextView) viewLayout.findViewById(R.id.tv_field_instructions);
			
			try {
				
				configuration.getCellMapper().applyBranding(instructionLayout);
				configuration.getCellLabelMapper(cell).applyBranding(instructions);
				instructions.setText(configuration.getStringByName(item.title));

				
			} catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
			}

			paymentInformationFieldMap.put(item, viewLayout);
		}
	}

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDialogCancel() {

    }
    
	public void onBackPressed() {
		
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void onRestart() {

    }
    
    @Override
    public void onPause() {
        super.onPause();


    }
    
    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter is asked to show its screen on every resume, not only on first display.
        presenter.showUIScreen();

    }

	/*
	 * (non-Javadoc)
	 * @see com.almero.humiditrak.ui.purchasing.IPurchasingFragment#applyBranding(com.almero.humiditrak.ui.purchasing.PurchasingBrandingConfiguration)
	 */
	@Override
	public void applyBranding(PurchasingBrandingConfiguration branding) {
		try
		{
			// Activity branding applies only when the host is a PurchasingActivity; any other host
			// gets just the fragment's own styling.
			if(getActivity() instanceof PurchasingActivity) {
                ((IPurchasingActivity) getActivity()).applyBranding(branding);
            }
			branding.getRelativeCellMapper().applyBranding(activity_purchasing);
			branding.getFragmentTitleMapper().applyBranding((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title));
			((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText(R.string.fragment_title_payment_information);

			ArrayList<View> underlines = new ArrayList<View>();
			// Collects descendants that report the extras_view_line marker text, then styles only
			// those that are BSUnderline separators. Views of other types are ignored.
			activity_purchasing.findViewsWithText(underlines, getString(R.string.extras_view_line), View.FIND_VIEWS_WITH_TEXT);
			for(View v: underlines) {
                if (v instanceof BSUnderline) {
                    branding.getStoreListSeparatorMapper().applyBranding((BSUnderline) v);
                }
            }
			// The list is emptied so it can be reused later for the value fields.
			underlines.clear();

			ArrayList<View> fieldLabels = new ArrayList<View>();
			// The same marker search with the field_label string; only BSKerningTextView matches
			// get the field-label branding.
			activity_purchasing.findViewsWithText(fieldLabels, getString(R.string.field_label), View.FIND_VIEWS_WITH_TEXT);
			for(View v: fieldLabels) {
                if (v instanceof BSKerningTextView) {
                    BSKerningTextView fl = (BSKerningTextView) v;
                    branding.getFieldLabelMapper().applyBranding(fl);
                }
            }
			underlines.clear();
			// The underlines list is reused to collect the field_value matches, and only EditText
			// views among them are styled. The captions set on the card fields afterwards replace
			// those fields' current text.
			activity_purchasing.findViewsWithText(underlines, getString(R.string.field_value), View.FIND_VIEWS_WITH_TEXT);
			for(View v: underlines) {
                if (v instanceof EditText) {
                    EditText fl = (EditText) v;
                    branding.getFieldValueMapper().applyBranding(fl);
                }
            }
			((EditText)activity_purchasing.findViewById(R.id.tv_card_type)).setText("Card Type");
			((EditText)activity_purchasing.findViewById(R.id.et_card_number)).setText("Card Number");
			((EditText)activity_purchasing.findViewById(R.id.tv_expiration_month)).setText("Expiration Month");
			((EditText)activity_purchasing.findViewById(R.id.tv_expiration_year)).setText("Expiration Year");
			((EditText)activity_purchasing.findViewById(R.id.et_cvv)).setText("CVV");

		}
		catch(Exception ex)
		{
            // Any failure, such as a missing view or a failed cast, ends branding at that step;
            // the steps before it stay applied.
            Log.BSLog("Error applying branding", ex);
		}

	}

	@Override
	public boolean onNextOrDoneClicked() {
		// Returns true without reading or checking any field.
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Every switch built by createField carries a cellType tag, so getTag gives a value here.
		// The toast shows that tag and the new checked state.
		showLongToast(buttonView.getTag().toString() + " Clicked. Value = " + isChecked);
	}
	
}
