/*
 * Dagger factory for AccountService. It resolves six dependency providers and passes their values,
 * in the module method's parameter order, to MainModule.provideAccountService. The result is
 * null-checked, so no account service is supplied once the module's activity is gone. The factory
 * holds only the module and the providers, and each get() resolves all six again.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.identity.AccountService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class MainModule_ProvideAccountServiceFactory implements Factory<AccountService> {
  /**
   * Supplies the weakly held activity that the account service is built around.
   */
  private final MainModule module;

  /**
   * Each provider is held unresolved, so its value is obtained only when get() runs.
   */
  private final Provider<MAPAccountManager> mapAccountManagerProvider;

  private final Provider<EnvironmentService> environmentServiceProvider;

  private final Provider<TokenManagement> tokenManagementProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<MetricsService> metricsServiceProvider;

  /**
   * Stores the module and providers without resolving or checking any of them.
   */
  public MainModule_ProvideAccountServiceFactory(MainModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<EnvironmentService> environmentServiceProvider,
      Provider<TokenManagement> tokenManagementProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MetricsService> metricsServiceProvider) {
    this.module = module;
    this.mapAccountManagerProvider = mapAccountManagerProvider;
    this.environmentServiceProvider = environmentServiceProvider;
    this.tokenManagementProvider = tokenManagementProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.persistentStorageProvider = persistentStorageProvider;
    this.metricsServiceProvider = metricsServiceProvider;
  }

  @Override
  public AccountService get() {
    // Java evaluates these arguments left to right, so the providers are queried in this order:
    // MAP account manager, environment, token management, network, storage, metrics.
    // TokenManagement is unscoped in IdentityModule, so it is built anew on each call.
    return provideAccountService(module, mapAccountManagerProvider.get(), environmentServiceProvider.get(), tokenManagementProvider.get(), networkServiceProvider.get(), persistentStorageProvider.get(), metricsServiceProvider.get());
  }

  public static MainModule_ProvideAccountServiceFactory create(MainModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<EnvironmentService> environmentServiceProvider,
      Provider<TokenManagement> tokenManagementProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MetricsService> metricsServiceProvider) {
    // Static creator equivalent to the constructor; it performs no checks on its arguments.
    return new MainModule_ProvideAccountServiceFactory(module, mapAccountManagerProvider, environmentServiceProvider, tokenManagementProvider, networkServiceProvider, persistentStorageProvider, metricsServiceProvider);
  }

  public static AccountService provideAccountService(MainModule instance,
      MAPAccountManager mapAccountManager, EnvironmentService environmentService,
      TokenManagement tokenManagement, NetworkService networkService,
      PersistentStorage persistentStorage, MetricsService metricsService) {
    // Throws NullPointerException when the module returns null, which the module does after
    // logging once its activity has been collected.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountService(mapAccountManager, environmentService, tokenManagement, networkService, persistentStorage, metricsService));
  }
}
