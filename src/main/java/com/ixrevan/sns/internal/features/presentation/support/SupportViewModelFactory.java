package com.ixrevan.sns.internal.features.presentation.support;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

import com.ixrevan.sns.internal.core.domain.AppDomainComponent;

public final class SupportViewModelFactory implements p0_2 {
    public final AppDomainComponent dependencies;

    public SupportViewModelFactory(AppDomainComponent appDomainComponent) {
        this.dependencies = appDomainComponent;
    }

    @Override
    public n0_2 create(Class cls) {
        return new SupportViewModel(this.dependencies.getCommonRepository(), this.dependencies.getSupportRepository(), this.dependencies.getDataRepository(), this.dependencies.getSettingsRepository());
    }
}
