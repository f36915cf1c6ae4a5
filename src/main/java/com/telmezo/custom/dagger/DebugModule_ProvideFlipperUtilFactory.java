/*
 * Wraps DebugModule.provideFlipperUtil as a Factory. It needs no providers because the module
 * already holds the Application, so get() just calls the module through the static helper. Each
 * call builds a new FlipperUtil, and a null result becomes a NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.flipper.FlipperUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugModule_ProvideFlipperUtilFactory implements Factory<FlipperUtil> {
  private final DebugModule module;

  public DebugModule_ProvideFlipperUtilFactory(DebugModule module) {
    this.module = module;
  }

  @Override
  public FlipperUtil get() {
    return provideFlipperUtil(module);
  }

  public static DebugModule_ProvideFlipperUtilFactory create(DebugModule module) {
    return new DebugModule_ProvideFlipperUtilFactory(module);
  }

  public static FlipperUtil provideFlipperUtil(DebugModule instance) {
    return Preconditions.checkNotNull(instance.provideFlipperUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
