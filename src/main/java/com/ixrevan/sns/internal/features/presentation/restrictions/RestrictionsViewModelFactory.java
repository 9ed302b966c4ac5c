/*
 * Creates the restrictions screen's view model through the saved-state factory, with the same
 * bundle also serving as the default arguments of the SavedStateHandle. Each create call reads an
 * optional AppInfo initial state stored under "arg_initial_state". It then wires in repositories
 * from the domain component, a RestrictionsDataSource built over the data repository, the current
 * config, and a new RestrictionsAnalytics carrying the analytics key.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.BundleExtensions;
import com.ixrevan.sns.internal.core.common.ConfigProvider;
import com.ixrevan.sns.internal.core.domain.AppDomainComponent;
import com.ixrevan.sns.internal.features.data.repository.support.RestrictionsDataSource;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.AppInfo;

import androidx.savedstate.SavedStateRegistryOwner;

public final class RestrictionsViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final AppDomainComponent dependencies;
    public final Bundle arguments;
    public final ConfigProvider configProvider;
    public final String analyticsKey;

    public RestrictionsViewModelFactory(SavedStateRegistryOwner savedStateOwner, AppDomainComponent appDomainComponent, Bundle bundle, ConfigProvider configProvider, String analyticsKey) {
        super(savedStateOwner, bundle);
        this.dependencies = appDomainComponent;
        this.arguments = bundle;
        this.configProvider = configProvider;
        this.analyticsKey = analyticsKey;
    }

    @Override
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        Bundle bundle = this.arguments;
        AppInfo appInfo = null;
        // With no bundle, appInfo stays null and the view model gets a null initial state instead
        // of the factory failing.
        if (bundle != null) {
            appInfo = (AppInfo) BundleExtensions.getParcelableCompat(bundle, "arg_initial_state", AppInfo.class, null);
        }
        return new RestrictionsViewModel(appInfo, this.dependencies.getCommonRepository(), this.dependencies.getDataRepository(), this.dependencies.getSettingsRepository(), new RestrictionsDataSource(this.dependencies.getDataRepository()), this.configProvider.getConfig(), new RestrictionsAnalytics(this.analyticsKey));
    }
}
