/*
 * Value key of three classes compared by equals and hashed with the 31-multiplier scheme; first
 * and second must be set before equals or hashCode is used, while third may be null. Fields are
 * public and mutable, so a key must not change while stored in a hashed collection.
 */
package app.util;

public class MultiClassKey {
  public Class<?> first;
  public Class<?> second;
  public Class<?> third;

  public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public MultiClassKey() { }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || MultiClassKey.class != o.getClass()) return false;
    MultiClassKey that = (MultiClassKey) o;
    return this.first.equals(that.first) && this.second.equals(that.second) && java.util.Objects.equals(this.third, that.third);
  }

  @Override public int hashCode() {
    int result = this.first.hashCode();
    result = 31 * result + this.second.hashCode();
    // A null third contributes 0, so (A, B, null) hashes as 31 * (31 * A + B).
    result = 31 * result + (this.third != null ? this.third.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    return "MultiClassKey{" + "first=" + this.first + ", second=" + this.second + '}';
  }
}
