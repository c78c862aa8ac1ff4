/*
 * Dagger scope whose bindings exist once per ApplicationComponent instance.
 */
package com.amazon.afe.app.dependencies;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationScope {
}
