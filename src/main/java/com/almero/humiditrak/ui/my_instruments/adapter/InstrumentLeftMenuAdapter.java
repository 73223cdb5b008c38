/*
 * Drives a RecyclerView side menu whose rows come from the branding configuration's menu item
 * list. getItemViewType maps each item's cellType string to a layout resource id, and that id is
 * also the view type. onCreateViewHolder inflates the layout and picks the matching holder class,
 * and onBindViewHolder calls the holder's bind, which styles its views through the configuration's
 * mappers. The adapter fields units, brandingConfiguration, presenter and listener are shared by
 * every holder. setUnits and setBrandingConfiguration update them and force a full rebind, and the
 * units row writes AppConfig.in_celsius whenever it applies units.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.branding.BrandingMenuItem;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.my_instruments.IMyInstrumentBriefListPresenter;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentLeftMenuBrandingConfiguration;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class InstrumentLeftMenuAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Each value is matched case-insensitively against BrandingMenuItem.cellType in
     * getItemViewType, so "FAQ", "faq" and "Faq" all select the FAQ row.
     */
    static class CellTypes {
        static final String UNITS = "units";
        static final String ACCOUNT = "account";
        static final String SHOP = "shop";
        static final String FAQ = "faq";
        static final String CONTACT_SUPPORT = "contactSupport";
        static final String WHATS_NEW = "whatsNew";
        static final String LOGOUT = "logout";

    }

    /**
     * Supplies both the row list and every branding mapper. It is not final because
     * setBrandingConfiguration replaces it. getItemCount dereferences it, so it must be non-null
     * before the RecyclerView queries the adapter.
     */
    private MyInstrumentLeftMenuBrandingConfiguration brandingConfiguration;

    //region Fields
    private final IMyInstrumentBriefListPresenter presenter;
    /**
     * Receives every switch change that the units row forwards, before that row recolors its
     * labels.
     */
    private final CompoundButton.OnCheckedChangeListener listener;
    /**
     * Read only as zero versus non-zero. Each units holder compares it with its own appliedUnits
     * to decide whether to reset the switch on bind.
     */
    private int units;
    // endregion

    public InstrumentLeftMenuAdapter(int units,
                                     CompoundButton.OnCheckedChangeListener listener,
                                     IMyInstrumentBriefListPresenter presenter,
                                     MyInstrumentLeftMenuBrandingConfiguration brandingConfiguration) {
        // Only stores the collaborators. No views exist until the RecyclerView asks for holders.
        this.brandingConfiguration = brandingConfiguration;
        this.presenter = presenter;
        this.units = units;
        this.listener = listener;
    }

    /**
     * Triggers a full rebind. ViewHolderUnits reapplies units on bind when they differ from the
     * value it last applied.
     */
    public void setUnits(int units) {
        // If no units row is currently bound, AppConfig.in_celsius keeps its old value until a
        // units holder is created or rebound. For example, setUnits(1) takes effect on in_celsius
        // only at that units row's next bind.
        this.units = units;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createView(parent, viewType);
        // The tag holds the same layout resource id that serves as the view type, so the row kind
        // can be read from the view itself.
        itemView.setTag(viewType);

        BaseViewHolder holder;
        // Because the view type is the layout id, one constant selects both the inflated layout
        // and the holder class. Any id not listed here, including unknown_item, falls to
        // ViewHolderUnknown, whose bind does nothing.
        switch (viewType) {
            case R.layout.units_item:
                holder = new ViewHolderUnits(itemView);
                break;
            case R.layout.account_item:
                holder = new ViewHolderAccount(itemView);
                break;
            case R.layout.shop_item:
                holder = new ViewHolderShop(itemView);
                break;
            case R.layout.faq_item:
                holder = new ViewHolderFAQ(itemView);
                break;
            case R.layout.suppor_item:
                holder = new ViewHolderSupport(itemView);
                break;
            case R.layout.whats_new_item:
                holder = new ViewHolderWhatIsNew(itemView);
                break;
            case R.layout.logout_item:
                holder = new ViewHolderLogout(itemView);
                break;
            default:
                holder = new ViewHolderUnknown(itemView);
        }
        return holder;
    }

    public void setBrandingConfiguration(MyInstrumentLeftMenuBrandingConfiguration brandingConfiguration) {
        // Item count and view types are recomputed from the new menu list on the rebind that
        // notifyDataSetChanged triggers, so rows can appear, vanish or change kind.
        this.brandingConfiguration = brandingConfiguration;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is not passed on, because holders read only adapter fields. Rows of the
        // same kind therefore bind identically, and the menu item at the position affects only the
        // view type.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // One row per configured menu item, and an empty list yields an empty menu.
        return brandingConfiguration.getMenuItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<BrandingMenuItem> configItems = brandingConfiguration.getMenuItems();
        // The first match wins, checked in CellTypes order. For example, cellType "contactSupport"
        // fails the first four tests and yields suppor_item, while an unrecognised string such as
        // "settings" reaches unknown_item. A null cellType throws NullPointerException, since
        // equalsIgnoreCase is called on it.
        return configItems.get(position).cellType.equalsIgnoreCase(CellTypes.UNITS)
                ? R.layout.units_item
                : configItems.get(position).cellType.equalsIgnoreCase(CellTypes.ACCOUNT)
                ? R.layout.account_item
                : configItems.get(position).cellType.equalsIgnoreCase(CellTypes.SHOP)
                ? R.layout.shop_item
                : configItems.get(position).cellType.equalsIgnoreCase(CellTypes.FAQ)
                ? R.layout.faq_item
                : configItems.get(position).cellType.equalsIgnoreCase(CellTypes.CONTACT_SUPPORT)
                ? R.layout.suppor_item
                : configItems.get(position).cellType.equalsIgnoreCase(CellTypes.WHATS_NEW)
                ? R.layout.whats_new_item
                : configItems.get(position).cellType.equalsIgnoreCase(CellTypes.LOGOUT)
                ? R.layout.logout_item
                : R.layout.unknown_item;
    }

    private View createView(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params from it, and attachToRoot is false
        // because the RecyclerView attaches the view itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
    }

    //region View Holders


    class ViewHolderUnknown extends BaseViewHolder {
        ViewHolderUnknown(View itemView) {
            super(itemView);
        }

        /**
         * The unknown row shows its inflated layout as is, with no branding applied.
         */
        @Override
        void bind() {
        }
    }

    /**
     * Mirrors the adapter's units on the switch and the two unit labels, and forwards user toggles
     * to the adapter's listener.
     */
    class ViewHolderUnits extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {
        @Bind(R.id.ctm_sb_units)
        protected SwitchButton ctm_sb_units;

        @Bind(R.id.tv_units)
        protected TextView tv_units;

        @Bind(R.id.tv_units_f)
        protected TextView tv_units_f;

        @Bind(R.id.tv_units_c)
        protected TextView tv_units_c;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;

        /**
         * The units value last pushed into the views. bind compares it with units so the switch is
         * reset only when units actually changed.
         */
        private int appliedUnits;

        ViewHolderUnits(View itemView) {
            super(itemView);

            // Views are read right after super(itemView), so the @Bind fields must be set by then.
            applyUnits();

            // Registered only after applyUnits, so the initial programmatic setting of the switch
            // is not reported to the listener as a change.
            ctm_sb_units.setOnCheckedChangeListener(this);
        }

        private void applyUnits() {
            // units 0 checks the switch and sets in_celsius true; any other value unchecks it and
            // sets in_celsius false.
            appliedUnits = units;
            if (units == 0) {
                ctm_sb_units.setCheckedImmediately(true);
                // With units 0 the Fahrenheit label takes the presenter's selected color and the
                // Celsius label the unselected one; the else branch swaps them.
                tv_units_f.setTextColor(presenter.getUnitsSelectedColor());
                tv_units_c.setTextColor(presenter.getUnitsUnselectedColor());
                // Global side effect: every application of units overwrites
                // AppConfig.in_celsius.
                AppConfig.in_celsius = true;
            } else {
                ctm_sb_units.setCheckedImmediately(false);
                tv_units_f.setTextColor(presenter.getUnitsUnselectedColor());
                tv_units_c.setTextColor(presenter.getUnitsSelectedColor());
                AppConfig.in_celsius = false;
            }
        }

        @Override
        void bind() {
            // For example, setUnits(1) after creation with 0 makes appliedUnits 0 differ from 1.
            // The listener is detached, applyUnits unchecks the switch and sets in_celsius false,
            // and the listener is reattached, so the outer listener never sees this programmatic
            // change.
            if (units != appliedUnits) {
                ctm_sb_units.setOnCheckedChangeListener(null);
                applyUnits();
                ctm_sb_units.setOnCheckedChangeListener(this);
            }
            // Branding runs on every bind, not only when units change, so a configuration swapped
            // in by setBrandingConfiguration reaches holders that already exist. Both unit labels
            // share getUnitMapper.
            brandingConfiguration.getMenuUnitsMapper().applyBranding(tv_units);
            brandingConfiguration.getUnitMapper().applyBranding(tv_units_c);
            brandingConfiguration.getUnitMapper().applyBranding(tv_units_f);
            brandingConfiguration.getSwitchButtonMapper().applyBranding(ctm_sb_units);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The outer listener is told first, then the labels are recolored. Checked gives
            // Fahrenheit the selected color, matching applyUnits for units 0. This path does not
            // write AppConfig.in_celsius; only applyUnits does.
            listener.onCheckedChanged(buttonView, isChecked);

            if (isChecked) {
                tv_units_f.setTextColor(presenter.getUnitsSelectedColor());
                tv_units_c.setTextColor(presenter.getUnitsUnselectedColor());
            } else {
                tv_units_f.setTextColor(presenter.getUnitsUnselectedColor());
                tv_units_c.setTextColor(presenter.getUnitsSelectedColor());
            }
        }
    }

    class ViewHolderAccount extends BaseViewHolder {

        @Bind(R.id.tv_my_account)
        protected TextView tv_my_account;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;

        ViewHolderAccount(View itemView) {
            super(itemView);
        }

        @Override
        void bind() {
            // Each simple row brands its label with a row-specific mapper and its separator with
            // the shared getSeparatorMapper. The shop, FAQ, support, what's-new and logout holders
            // below follow the same pattern.
            brandingConfiguration.getMenuMyAccountMapper().applyBranding(tv_my_account);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }
    }

    class ViewHolderShop extends BaseViewHolder {

        @Bind(R.id.tv_shop)
        protected TextView tv_shop;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;

        ViewHolderShop(View itemView) {
            super(itemView);
        }

        @Override
        void bind() {
            // The shop label's styling comes only from getMenuShopMapper; no adapter state beyond
            // the configuration is read.
            brandingConfiguration.getMenuShopMapper().applyBranding(tv_shop);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }
    }

    class ViewHolderFAQ extends BaseViewHolder {

        @Bind(R.id.tv_help)
        protected TextView tv_help;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;

        ViewHolderFAQ(View itemView) {
            super(itemView);
        }

        @Override
        void bind() {
            // The FAQ row's label field is tv_help, styled by getMenuFaqMapper.
            brandingConfiguration.getMenuFaqMapper().applyBranding(tv_help);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }
    }

    class ViewHolderSupport extends BaseViewHolder {

        @Bind(R.id.tv_contact_support)
        protected TextView tv_contact_support;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;

        ViewHolderSupport(View itemView) {
            super(itemView);
        }

        @Override
        void bind() {
            // The support row's label is styled by getMenuContactSupportMapper and its separator
            // by the shared separator mapper.
            brandingConfiguration.getMenuContactSupportMapper().applyBranding(tv_contact_support);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }
    }

    class ViewHolderWhatIsNew extends BaseViewHolder {

        @Bind(R.id.tv_whats_new)
        protected TextView tv_whats_new;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;

        ViewHolderWhatIsNew(View itemView) {
            super(itemView);
        }

        @Override
        void bind() {
            // The what's-new label is styled through getMenuWhatsNewtMapper, called by that exact
            // name.
            brandingConfiguration.getMenuWhatsNewtMapper().applyBranding(tv_whats_new);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }
    }

    class ViewHolderLogout extends BaseViewHolder {

        @Bind(R.id.tv_logout)
        protected TextView tv_logout;

        @Bind(R.id.tv_underline)
        protected BSUnderline tv_underline;


        ViewHolderLogout(View itemView) {
            super(itemView);
        }

        @Override
        void bind() {
            // The logout row's label is styled by getMenuLogoutMapper. As with the other rows, the
            // separator shares getSeparatorMapper, so one mapper change restyles every divider on
            // the next bind.
            brandingConfiguration.getMenuLogoutMapper().applyBranding(tv_logout);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_underline);
        }
    }
    //endregion

    public MyInstrumentLeftMenuBrandingConfiguration getBrandingConfiguration() {
        // Returns whichever configuration was last passed to the constructor or to
        // setBrandingConfiguration.
        return brandingConfiguration;
    }
}
