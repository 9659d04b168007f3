/*
 * Builds the debug Base64 use case for Koin from one dependency found in the current scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.debug.DebugInsertBadBase64UseCase
import com.jalrilio.aisdv1.domain.usecase.debug.DebugInsertBadBase64UseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [DebugInsertBadBase64UseCaseImpl].
 */
class DebugInsertBadBase64UseCaseFactory :
    Function2<Scope, ParametersHolder, DebugInsertBadBase64UseCase> {
  /**
   * Returns a new impl per call; scope.get infers the type to look up from the constructor
   * parameter.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): DebugInsertBadBase64UseCase {
        return DebugInsertBadBase64UseCaseImpl(
            scope.get(),
        )
    }
}
