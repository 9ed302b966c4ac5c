/*
 * Builds the MRTD read view model. It takes the MRTD document from the fragment arguments under
 * "ARGS_MRTD_DOCUMENT" and picks a reader by its subtype: MRZ-based documents get MrzMrtdReader
 * and CAN-based ones get CanMrtdReader. The view model receives the handle, a logger tagged
 * "AcmeMRTD", the document, that reader, a result interactor and the SDK state and repository.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.BundleExtensions;
import com.ixrevan.sns.internal.core.domain.AppDomainComponent;
import com.ixrevan.sns.internal.features.data.model.common.CanMrtdDocument;
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument;
import com.ixrevan.sns.internal.features.data.model.common.MrzMrtdDocument;
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.domain.mrtd.CanMrtdReader;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdReader;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdResultInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrzMrtdReader;
import com.ixrevan.sns.internal.features.domain.utils.TaggedLogger;

import androidx.savedstate.SavedStateRegistryOwner;

public final class MrtdViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final AppDomainComponent appDomainComponent;

    /**
     * The same bundle seeds the SavedStateHandle defaults through the superclass and supplies the
     * document in create.
     */
    public final Bundle arguments;

    public MrtdViewModelFactory(SavedStateRegistryOwner owner, AppDomainComponent appDomainComponent, Bundle arguments) {
        super(owner, arguments);
        this.appDomainComponent = appDomainComponent;
        this.arguments = arguments;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        TaggedLogger logger = new TaggedLogger("AcmeMRTD");
        Bundle bundle = this.arguments;
        // A null bundle or a missing key gives a null document, which matches neither subtype
        // below and so throws.
        MrtdDocument mrtdDocument = bundle != null ? BundleExtensions.getParcelableCompat(bundle, "ARGS_MRTD_DOCUMENT", MrtdDocument.class, null) : null;
        Object companion = MrtdReadViewModel.Companion;
        MrtdReader reader;
        // The reader is chosen by the document's concrete type, and that same document object is
        // also given to the view model.
        if (mrtdDocument instanceof MrzMrtdDocument) {
            reader = new MrzMrtdReader(this.appDomainComponent, (MrzMrtdDocument) mrtdDocument);
        } else {
            // Any document that is neither MRZ-based nor CAN-based, null included, throws
            // NoWhenBranchMatchedException before the view model is built.
            if (!(mrtdDocument instanceof CanMrtdDocument)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            reader = new CanMrtdReader(this.appDomainComponent, (CanMrtdDocument) mrtdDocument);
        }
        MrtdResultInteractor resultInteractor = new MrtdResultInteractor(this.appDomainComponent);
        SdkStateProvider sdkStateProvider = this.appDomainComponent.getSdkStateProvider();
        DynamicRepository dynamicRepository = this.appDomainComponent.getDynamicRepository();
        return (T) new MrtdReadViewModel(savedStateHandle, logger, mrtdDocument, reader, resultInteractor, sdkStateProvider, dynamicRepository);
    }
}
