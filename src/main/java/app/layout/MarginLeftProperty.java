/*
 * Applies a margin-left value: its length is resolved against the base, converted from points to
 * twips, and stored under key 2280.
 */
package app.layout;

import app.render.DocumentUtils;

public final class MarginLeftProperty extends StyleProperty
{
  public MarginLeftProperty()
  {
    super("margin-left", 0);
  }

  @Override
  public final void apply(final PropertyValue value, final AnimationValues properties)
  {
    value.check();
    final Integer twips = DocumentUtils.pointsToTwips(StyleProperty.resolveLength(value.getValue(), properties.getBase()));

    properties.values.put(2280, twips);
  }
}
