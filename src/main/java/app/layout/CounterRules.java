/*
 * Holds an array of CounterRule objects plus one shared NameSet built from three fixed names.
 */
package app.layout;

import app.codec.NameSet;

public final class CounterRules {
  public static final NameSet COUNTER_NAMES = new NameSet("attr", "counter", "counters");
  public CounterRule[] rules;
  public CounterRules(CounterRule[] rules) {
    this.rules = rules;
  }
}
