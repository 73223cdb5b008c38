/*
 * Base class for the app's fragments. onCreateView gets the layout from initContentView and binds
 * views with ButterKnife, then onViewCreated calls initView, initListener and initPresenter in
 * that order, and onDestroyView unbinds the views. The Dagger fragment component is built lazily
 * from the hosting BaseActivity's application component, so the host must be a BaseActivity. Three
 * progress indicators (ProgressDialog, LoadingDialog, KProgressHUD) are created on first use,
 * reused, and dismissed in onDestroy; cancelling either dialog reaches onDialogCancel through
 * onCancel. The class also provides navigation helpers, toasts sharing one Toast field, and the
 * IBaseView progress and toast callbacks.
 */
package com.almero.humiditrak.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ralrovo.SystemManager;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.injection.component.ActivityComponent;
import com.almero.humiditrak.injection.component.ApplicationComponent;
import com.almero.humiditrak.injection.component.DaggerFragmentComponent;
import com.almero.humiditrak.injection.component.FragmentComponent;
import com.almero.humiditrak.injection.component.FragmentSingletonsComponent;
import com.almero.humiditrak.injection.module.FragmentModule;
import com.almero.humiditrak.ui.custom.LoadingDialog;
import com.almero.humiditrak.ui.view.IBaseView;
import com.almero.humiditrak.utils.Constant;
import com.almero.humiditrak.utils.DensityUtil;
import com.almero.humiditrak.utils.Permissions;
import com.freshdesk.hotline.FaqOptions;
import com.freshdesk.hotline.Hotline;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener, View.OnFocusChangeListener, IBaseView {

    private ApplicationComponent mApplicationComponent;
    private ActivityComponent mActivityComponent;
    private FragmentComponent mFragmentComponent;
    private FragmentSingletonsComponent mFragmentSingletonsComponent;

    protected Permissions humiPermissions = new Permissions(this);
    protected LoadingDialog loadingDialog;
    protected ProgressDialog baseDialog;
    protected KProgressHUD kProgressHUD;
    /**
     * Shared by both toast families: showShortToast replaces it on every call, while
     * showCustomToast reuses whatever instance is already here and swaps in its own view.
     */
    private Toast mToast;

    /**
     * @param -
     * @return void
     * @description show the FAQ article matching the given tag
     */
    protected void openHotlineArticle(String category) {
        // Any failure is printed and swallowed, including a NullPointerException from
        // getActivity() when the fragment is detached.
        try {
            List<String> tags = new ArrayList<>();
            tags.add(category);
            FaqOptions faqOptions = new FaqOptions()
                    .showFaqCategoriesAsGrid(true)//set false to show categories as a List
                    .showContactUsOnAppBar(false)//set false to hide contact us option on app bar
                    .showContactUsOnFaqScreens(false)//set false to hide contact us option from faq screens
                    .showContactUsOnFaqNotHelpful(false);//set false to hide contact us on "Was this Helpful" screen

            // The single category string is the only tag and also the second argument, so the FAQ
            // screen is filtered to articles carrying that tag.
            faqOptions = faqOptions.filterByTags(tags, category, FaqOptions.FilterType.ARTICLE);
            Hotline.showFAQs(getActivity().getBaseContext(), faqOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and cached. The first call must happen while attached, because
     * applicationComponent() returns null when getActivity() is null.
     */
    public FragmentComponent fragmentComponent(){
        if (mFragmentComponent == null) {
            mFragmentComponent = DaggerFragmentComponent.builder()
                    .applicationComponent(applicationComponent())
                    .fragmentModule(new FragmentModule(this))
                    .build();
        }
        return mFragmentComponent;
    }

    /**
     * The cast assumes the host is a BaseActivity; a different host throws ClassCastException.
     * Returns null when detached.
     */
    public ActivityComponent activityComponent(){
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).activityComponent();
        }
        return null;
    }

    public ApplicationComponent applicationComponent(){
        if (getActivity() != null) {
            return ((BaseActivity) getActivity()).applicationComponent();
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initContentView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Applied to the host window every time the view is created, so the window pans rather
        // than resizes when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener runs after initView so listeners attach to views that are already set up.
        initView();
        initListener();
        // init presenter after init view
        initPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after super.onDestroyView, because the view hierarchy
        // is no longer used once it is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses every indicator before super.onDestroy so none stays on screen after the
        // fragment is gone.
        cancelBaseDialog();
        cancelLoadingDialog();
        cancelProgressHUD();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void setStatusBar() {
        ((BaseActivity) getActivity()).setStatusBar();
    }

    /**
     * Only on API 19 exactly, pads the top of root by Constant.STATUS_BAR_HEIGHT; every other
     * version leaves the padding unchanged.
     */
    protected void fixLayout(ViewGroup root) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            root.setPadding(0, Constant.STATUS_BAR_HEIGHT, 0, 0);
        }
    }

    protected void setBackground(ViewGroup root) {
        // On API 19 and above, paints root with the white color resource; older versions keep
        // their background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            root.setBackgroundColor(DensityUtil.getColor(getActivity(), R.color.white));
        }
    }

    protected void setTitle(TextView tv) {
        try {
            // Reads the host activity's manifest entry and shows its label resource in tv; a
            // NameNotFoundException is printed and ignored.
            ActivityInfo info = getActivity().getPackageManager().getActivityInfo(getActivity().getComponentName(), PackageManager.GET_ACTIVITIES);
            tv.setText(info.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hooks. initContentView runs first, from onCreateView, and its view is bound before
     * initView, initListener and initPresenter run in onViewCreated.
     */
    public abstract View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initListener();

    public abstract void initPresenter();

    /**
     * dialog cancel
     */
    public abstract void onDialogCancel();

    /**
     * @param -
     * @return boolean
     * @description prevent system manager is null
     */
    @Override
    public boolean safeCheck() {
        // Callers check this before using SystemManager.shared(); on null it shows the generic
        // error toast and returns false.
        if (SystemManager.shared() == null) {
            showToast(R.string.something_wrong);
            return false;
        }
        return true;
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity
     */
    protected void finishAndOpenActivity(Class<?> clazz) {
        if (getActivity() != null) {
            // finish() only schedules the close, so the fragment is still attached when
            // openActivity uses getActivity() as the intent's context.
            getActivity().finish();
        }
        openActivity(clazz);
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity
     */
    protected void finishAndOpenActivity(Class<?> clazz, Bundle bundle) {
        getActivity().finish();
        openActivity(clazz, bundle);
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity
     */
    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity
     */
    protected void openActivity(Class<?> clazz, Bundle bundle) {
        // Launch failures such as a missing activity are printed and swallowed, so callers get no
        // signal.
        try {
            Intent intent = new Intent();
            if (bundle != null) intent.putExtras(bundle);
            intent.setClass(getActivity(), clazz);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity for result
     */
    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        // Passes a fresh Intent with the class, so the class branch below runs and also adds the
        // requestCode extra.
        openActivityForResult(clazz, new Intent(), requestCode);
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity for result
     */
    protected void openActivityForResult(Intent action, int requestCode) {
        // A null class makes the three-argument overload start the given intent as is, without the
        // requestCode extra.
        openActivityForResult(null, action, requestCode);
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity for result
     */
    protected void openActivityForResult(Class<?> clazz, Intent intent, int requestCode) {
        try {
            // Only when a class is given, the target is set explicitly and requestCode is also
            // copied into the "requestCode" extra for the started activity to read.
            if (clazz != null) {
                intent.setClass(getActivity(), clazz);
                intent.putExtra("requestCode", requestCode);
            }
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param -
     * @return void
     * @description jump to next activity for result
     */
    protected void openActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        // Unlike the Intent overload, adds no "requestCode" extra, and exceptions are dropped
        // without printing.
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), clazz);
            if (bundle != null) intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * @param -
     * @return void
     * @description show the progress dialog
     */
    protected void showBaseDialog(boolean isCancelable, String message) {
        try {
            // Created once and reused. Cancel events are routed to onCancel, which forwards to
            // onDialogCancel.
            if (baseDialog == null) {
                baseDialog = new ProgressDialog(getActivity());
                baseDialog.setCanceledOnTouchOutside(false);
                baseDialog.setOnCancelListener(this);
            }
            // A call while already showing changes nothing. For example, showBaseDialog(false,
            // "Saving") over a visible "Loading" dialog keeps "Loading" and its old cancelable
            // flag. A null or empty message keeps the message from an earlier show.
            if (!baseDialog.isShowing()) {
                baseDialog.setCancelable(isCancelable);
                if (!TextUtils.isEmpty(message)) {
                    baseDialog.setMessage(message);
                }
                baseDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param -
     * @return void
     * @description show the progress dialog
     */
    protected void showBaseDialog() {
        // Defaults to cancelable with no new message.
        showBaseDialog(true, null);
    }

    /**
     * @param -
     * @return void
     * @description show the progress dialog
     */
    protected void showBaseDialog(String message) {
        showBaseDialog(true, message);
    }

    /**
     * @param -
     * @return void
     * @description show the progress dialog
     */
    protected void showBaseDialog(boolean isCancelable) {
        showBaseDialog(isCancelable, null);
    }

    /**
     * @param -
     * @return void
     * @description dismiss the progress dialog
     */
    protected void cancelBaseDialog() {
        // Exceptions are swallowed, for example a dismiss after the host window is gone.
        try {
            if (baseDialog != null && baseDialog.isShowing()) {
                baseDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param -
     * @return void
     * @description show the loading dialog
     */
    protected void showLoadingDialog(boolean isCancelable, String message) {
        try {
            // Same lazy creation and cancel routing as baseDialog, so cancelling either dialog
            // reaches onDialogCancel.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(this);
            }

            // A call while already showing is ignored, and an empty message keeps the previous
            // one, as with showBaseDialog.
            if (!loadingDialog.isShowing()) {
                loadingDialog.setCancelable(isCancelable);
                if (!TextUtils.isEmpty(message)) {
                    loadingDialog.setMessage(message);
                }
                loadingDialog.start(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param -
     * @return void
     * @description show the loading dialog
     */
    protected void showLoadingDialog(boolean isCancelable) {
        showLoadingDialog(isCancelable, null);
    }

    /**
     * @param -
     * @return void
     * @description show the loading dialog
     */
    protected void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * @param -
     * @return void
     * @description dismiss the loading dialog
     */
    protected void cancelLoadingDialog() {
        // Unlike cancelBaseDialog this has no try/catch, so an exception from dismiss propagates,
        // including from onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * @param
     * @return void
     * @description show the progress HUD
     */
    protected void showProgressHUD(boolean cancelable, String title, String message) {
        try {
            // Built once with a spinning style, animation speed 2 and no background dimming, then
            // reused.
            if (kProgressHUD == null) {
                kProgressHUD = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setAnimationSpeed(2)
                        .setDimAmount(0f);
            }

            if (!kProgressHUD.isShowing()) {
                // Null leaves the previous label in place, but an empty string is applied, unlike
                // the TextUtils.isEmpty check in the dialogs.
                if (title != null) {
                    kProgressHUD.setLabel(title);
                }

                if (message != null) {
                    kProgressHUD.setDetailsLabel(message);
                }
                // No cancel listener is set on the HUD here, so cancelling it does not call
                // onDialogCancel.
                kProgressHUD.setCancellable(cancelable).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param -
     * @return void
     * @description show the progress HUD
     */
    protected void showProgressHUD(boolean cancelable) {
        showProgressHUD(cancelable, null, null);
    }

    /**
     * @param -
     * @return void
     * @description show the progress HUD
     */
    protected void showProgressHUD() {
        showProgressHUD(true, null, null);
    }

    /**
     * @param -
     * @return void
     * @description dismiss the progress HUD
     */
    protected void cancelProgressHUD() {
        // Dismisses only when the HUD exists and is showing, so calling it before any show or
        // twice is harmless.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface d) {
        onDialogCancel();
    }

    protected void showShortToast(String msg) {
        // All four wrappers go through the three-argument method; only gravity and duration
        // differ. showLongToast passes LENGTH_LONG despite the method name.
        showShortToast(msg, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    protected void showLongToast(String msg) {
        showShortToast(msg, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    protected void showCenterShortToast(String msg) {
        showShortToast(msg, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    protected void showCenterLongToast(String msg) {
        showShortToast(msg, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    protected void showShortToast(String msg, int gravity, int duration) {
        try {
            // setText only works on a toast built by makeText, so each message gets a new one.
            mToast = Toast.makeText(getActivity().getApplicationContext(), msg, duration);
            mToast.setText(msg);
            mToast.setDuration(duration);
            mToast.setGravity(gravity, 0, 0);
            mToast.show();
        } catch (Exception e) {
        }
    }

    protected void showCustomShortToast(String msg) {
        showCustomToast(msg, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    protected void showCustomLongToast(String msg) {
        showCustomToast(msg, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    protected void showCustomCenterShortToast(String msg) {
        showCustomToast(msg, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    protected void showCustomCenterLongToast(String msg) {
        showCustomToast(msg, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    protected void showCustomToast(String msg, int gravity, int duration) {
        // No try/catch here, so calling this while detached throws from getActivity().
        View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_toast, (ViewGroup)getActivity().findViewById(R.id.ll_toast));
        // set the text in the view
        TextView tv = (TextView)layout.findViewById(R.id.tv_toast);
        tv.setText(msg);

        // Reuses the existing toast, which may be one built by makeText, and replaces its content
        // with the custom layout through setView.
        if (mToast == null) {
            mToast = new Toast(getActivity().getApplicationContext());
        }
        mToast.setDuration(duration);
        mToast.setGravity(gravity, 0, 0);
        mToast.setView(layout);
        mToast.show();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    public void showNonCancelableProgress() {
        showLoadingDialog(false);
    }

    @Override
    public void hideProgress() {
        cancelLoadingDialog();
    }

    @Override
    public void showToast(int messageResourceId) {
        showCustomCenterShortToast(getString(messageResourceId));
    }

    @Override
    public void showToast(String message) {
        showCustomCenterShortToast(message);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the hint while an EditText has focus by storing it in the view's tag. For example,
        // hint "Email": on focus the tag becomes "Email" and the hint is cleared; on blur the hint
        // is restored from the tag. Any other tag set on the field is overwritten.
        if (v instanceof EditText) {
            EditText txtHint = (EditText) v;
            if (hasFocus) {
                if (txtHint.getHint() != null) {
                    txtHint.setTag(txtHint.getHint().toString());
                    txtHint.setHint("");
                }
            } else {
                if (txtHint.getTag() != null) {
                    txtHint.setHint(txtHint.getTag().toString());
                }
            }
        }
    }
}
