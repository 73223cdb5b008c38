/*
 * Shows shop items as a two-column grid. Presenters are fetched in onCreate, and the shop
 * presenter is started on each onStart. The list only gets an adapter and layout manager when
 * applyBranding runs, so the grid stays empty until branding arrives.
 */
package com.almero.humiditrak.ui.shop.views;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.ui.shop.ShopActivity;
import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;
import com.almero.humiditrak.ui.shop.adapters.ShopListAdapter;
import com.almero.humiditrak.ui.shop.base.IShopActivity;
import com.almero.humiditrak.ui.shop.base.IShopFragment;
import com.almero.humiditrak.ui.shop.base.IShopPresenter;

public class ShopLocalListFragment extends BaseFragment implements IShopFragment {

    @Bind(R.id.recyclerView)

    RecyclerView recyclerView;
    private IPurchasingPresenter purchasingPresenter;

    private ShopListAdapter shopListAdapter;

    private IShopPresenter presenter;

    public ShopLocalListFragment() {
        // Required empty public constructor
    }


    public static ShopLocalListFragment newInstance( ) {

        // The instance gets an empty arguments Bundle; nothing is read from it here.
        Bundle args = new Bundle();

        ShopLocalListFragment fragment = new ShopLocalListFragment();



        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_list_fragment, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Assigned before super.onCreate, so both presenters exist before base creation and
        // onStart.
        presenter = fragmentComponent().provideShopPresenter();
        purchasingPresenter = applicationComponent().providePurchasingPresenter();

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();


    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void applyBranding(ShopBrandingConfiguration shopBrandingConfiguration) {

        // Only a ShopActivity host is asked to apply the same branding.
        if(getActivity() instanceof ShopActivity){
            ((IShopActivity) getActivity()).applyBranding(shopBrandingConfiguration);
        }

        // Each call builds a new adapter and layout manager, replacing the previous ones.
        // recyclerView must already be bound, so the view has to exist first. A span count of 2
        // gives two columns.
        shopListAdapter = new ShopListAdapter(getActivity(), shopBrandingConfiguration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setAdapter(shopListAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

    }


}
