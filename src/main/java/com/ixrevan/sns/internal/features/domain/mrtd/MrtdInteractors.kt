package com.ixrevan.sns.internal.features.domain.mrtd

import com.ixrevan.sns.internal.core.domain.AppDomainComponent

// The photo previews' factories hand these on; no member of them is called in the tree.
class MrtdAvailabilityInteractor(component: AppDomainComponent)

class MrtdSettingsInteractor(component: AppDomainComponent)

class MrtdDocumentInteractor(component: AppDomainComponent)
