/*
 * Turns ActivityModule.provideTextViewPresenter into a Factory for ITextViewPresenter. get()
 * fetches the current AppContext and BrandingManager from the stored providers, passes them to the
 * module, and throws NullPointerException if the module hands back null. There is no caching here;
 * each call yields whatever new presenter the module builds.
 */
package com.almero.humiditrak.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.activity.ITextViewPresenter;
import com.almero.humiditrak.ui.branding.BrandingManager;

import javax.inject.Provider;

public final class ActivityModule_ProvideTextViewPresenterFactory
    implements Factory<ITextViewPresenter> {
  private final ActivityModule module;
  private final Provider<AppContext> appContextProvider;
  private final Provider<BrandingManager> brandingManagerProvider;

  public ActivityModule_ProvideTextViewPresenterFactory(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert brandingManagerProvider != null;
    this.brandingManagerProvider = brandingManagerProvider;
  }

  @Override
  public ITextViewPresenter get() {
    return Preconditions.checkNotNull(
        module.provideTextViewPresenter(
            appContextProvider.get(), brandingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, typed as Factory so it can be used wherever a Provider
   * of ITextViewPresenter is wanted.
   */
  public static Factory<ITextViewPresenter> create(
      ActivityModule module,
      Provider<AppContext> appContextProvider,
      Provider<BrandingManager> brandingManagerProvider) {
    return new ActivityModule_ProvideTextViewPresenterFactory(
        module, appContextProvider, brandingManagerProvider);
  }
}
