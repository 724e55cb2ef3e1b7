/*
 * Supplies ReportPeriods objects for injection. The factory itself is shared, but get() creates a
 * fresh ReportPeriods on every call.
 */
package ru.priravex.app.ui.reports;

import dagger.internal.Factory;

public final class ReportPeriods_Factory implements Factory<ReportPeriods> {
  @Override
  public ReportPeriods get() {
    return newInstance();
  }

  public static ReportPeriods_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReportPeriods newInstance() {
    return new ReportPeriods();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, and the JVM runs
   * that creation once.
   */
  private static final class InstanceHolder {
    private static final ReportPeriods_Factory INSTANCE = new ReportPeriods_Factory();
  }
}
