/*
 * Builds the support view model from four repositories of the domain component. The requested
 * class is not checked, so create returns a SupportViewModel whatever class it is asked for.
 */
package com.ixrevan.sns.internal.features.presentation.support;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixrevan.sns.internal.core.domain.AppDomainComponent;

public final class SupportViewModelFactory implements ViewModelProvider.Factory {
    public final AppDomainComponent dependencies;

    public SupportViewModelFactory(AppDomainComponent appDomainComponent) {
        this.dependencies = appDomainComponent;
    }

    @Override
    public ViewModel create(Class cls) {
        return new SupportViewModel(this.dependencies.getCommonRepository(), this.dependencies.getSupportRepository(), this.dependencies.getDataRepository(), this.dependencies.getSettingsRepository());
    }
}
