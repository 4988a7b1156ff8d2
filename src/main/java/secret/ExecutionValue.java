package secret;

/**
 * Immutable holder for the five parts, exposed through the single-letter accessors.
 */
public final class ExecutionValue extends om.e.d.a.b {

  public final hc0<om.e.d.a.b.d_2> threads;
  public final om.e.d.a.b.b_2 exception;
  public final om.a appExitInfo;
  public final om.e.d.a.b.c signal;
  public final hc0<om.e.d.a.b.a_2> binaries;

  public ExecutionValue(
      hc0<om.e.d.a.b.d_2> threads,
      om.e.d.a.b.b_2 exception,
      om.a appExitInfo,
      om.e.d.a.b.c signal,
      hc0<om.e.d.a.b.a_2> binaries) {
    this.threads = threads;
    this.exception = exception;
    this.appExitInfo = appExitInfo;
    this.signal = signal;
    this.binaries = binaries;
  }

  @Override
  public hc0<om.e.d.a.b.d_2> e() {
    return threads;
  }

  @Override
  public om.e.d.a.b.b_2 c() {
    return exception;
  }

  @Override
  public om.a a() {
    return appExitInfo;
  }

  @Override
  public om.e.d.a.b.c d() {
    return signal;
  }

  @Override
  public hc0<om.e.d.a.b.a_2> b() {
    return binaries;
  }

  @Override
  public String toString() {
    return "Execution{"
        + "threads="
        + threads
        + ", exception="
        + exception
        + ", appExitInfo="
        + appExitInfo
        + ", signal="
        + signal
        + ", binaries="
        + binaries
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any om.e.d.a.b through its accessors, not only against this class.
    if (o instanceof om.e.d.a.b) {
      om.e.d.a.b that = (om.e.d.a.b) o;
      // threads, exception and appExitInfo may be null. signal and binaries are dereferenced, so
      // equals and hashCode require them to be non-null.
      return (this.threads == null ? that.e() == null : this.threads.equals(that.e()))
          && (this.exception == null ? that.c() == null : this.exception.equals(that.c()))
          && (this.appExitInfo == null ? that.a() == null : this.appExitInfo.equals(that.a()))
          && (this.signal.equals(that.d()))
          && (this.binaries.equals(that.b()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and then XORs each field, in the same field order as equals. A null
    // field contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= (threads == null) ? 0 : threads.hashCode();
    h *= 1000003;
    h ^= (exception == null) ? 0 : exception.hashCode();
    h *= 1000003;
    h ^= (appExitInfo == null) ? 0 : appExitInfo.hashCode();
    h *= 1000003;
    h ^= signal.hashCode();
    h *= 1000003;
    h ^= binaries.hashCode();
    return h;
  }
}
